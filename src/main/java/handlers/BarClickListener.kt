package handlers

import app.misc.Delegate
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 * Title bar buttons of a list screen. Kind 19 (DeleteListActivity): left closes the screen,
 * right selects all or, when all are selected, none.
 */
class BarClickListener(target: Any, kind: Int) : OnTitleBarListener {
    private val roles = Delegate(target, kind)

    override fun onLeftClick(titleBar: TitleBar) = roles.closeActivity()

    override fun onTitleClick(titleBar: TitleBar) {}

    override fun onRightClick(titleBar: TitleBar) = roles.toggleSelectAll()
}
