/*
 * Shows a full-row tip card whose message and dismiss view depend on whether PrefsStore reports
 * any pending entries. bind attaches both click handlers and then calls updateLabel.
 * bindWithPayloads skips the listeners and only reruns updateLabel, so a payload refresh can
 * switch the card between its pending and done states without a full rebind. The card is drawn
 * through a GoAnotherHolder, which holderFactory creates.
 */
package app.cleaner.media

import android.widget.TextView
import app.callbacks.ShuffleAlbumCallback
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.util2.AppUtils
import app.prefs.PrefsStore
import com.torreno.cleaner.R

class DeleteTipItem(
    val isSingleMode: Boolean,
    val eventHook: () -> Any?
) : BindableModel() {
    /**
     * The holder must be a GoAnotherHolder, or the cast throws ClassCastException.
     */
    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        val tipHolder = holder as GoAnotherHolder
        val binding = tipHolder.binding
        AppUtils.setSafeClickListener(
            binding.second as TextView,
            ShuffleAlbumCallback(
                tipHolder,
                this,
                1
            )
        )
        binding.fourth.setOnClickListener(
            DismissClickListener(
                0
            )
        )
        updateLabel(tipHolder)
    }

    override fun bindWithPayloads(holder: ModelHolder, payloads: List<Any?>) {
        super.bindWithPayloads(holder, payloads)
        updateLabel(holder as GoAnotherHolder)
    }

    /**
     * The layout resource id doubles as the view type, so every item using this layout shares
     * holders with it.
     */
    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getSpanSize(): Int {
        return 4
    }

    override fun getBinder(): HolderFactory {
        return holderFactory
    }

    /**
     * isSingleMode only picks the label put into the message. With a count of 3 the card shows the
     * pending text and the dismiss view; with 0 it shows the done text and hides that view.
     */
    fun updateLabel(tipHolder: GoAnotherHolder) {
        val entityLabel = AppUtils.getStringRes(
            if (isSingleMode) R.string.shuffle_photos else R.string.shuffle_videos
        )
        if (PrefsStore.count() > 0) {
            tipHolder.binding.fourth.let { AppUtils.show(it) }
            tipHolder.binding.third.text = String.format(
                AppUtils.getStringRes(R.string.shuffle_pending_tip),
                entityLabel
            )
        } else {
            tipHolder.binding.fourth.let { AppUtils.hide(it) }
            tipHolder.binding.third.text = String.format(
                AppUtils.getStringRes(R.string.shuffle_done_tip),
                entityLabel
            )
        }
    }

    val layoutRes = R.layout.item_delete_tip
    val holderFactory: ViewHolderFactory = ViewHolderFactory(17)
}
