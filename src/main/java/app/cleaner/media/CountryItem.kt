/*
 * Shows one country as a single line of text formatted from its name and code, in a holder that
 * must be a CountryHolder.
 */
package app.cleaner.media

import android.widget.TextView
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import com.torreno.cleaner.R
import com.torreno.cleaner.bean.Country

class CountryItem(val country: Country): BindableModel() {
    private val layoutRes = R.layout.v3_layout_with_border
    private val itemSpec: HolderFactory = ViewHolderFactory(9)

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as CountryHolder
        val tv = holder.binding.second as TextView
        // For name "France" and code 33 the text reads "France   +33", with three spaces as the
        // separator.
        tv.text = "${country.name}   +${country.code}"
    }

    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getBinder(): HolderFactory {
        return itemSpec
    }

}
