package binders

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.adapter.AdapterDelegate
import app.cleaner.media.PhotoHolder
import app.cleaner.media.PhotoItem
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import com.torreno.cleaner.image.DeleteDetailActivity

/** A tap on a photo of the delete or keep tab opens it in DeleteDetailActivity. */
class ImageBinder(private val fragment: Fragment) : AdapterDelegate(PhotoHolder::class.java) {
    override fun getItemView(holder: ModelHolder): View = holder.itemView

    override fun onItemClick(view: View, holder: ModelHolder, position: Int, model: BindableModel) {
        val context = fragment.context ?: return
        fragment.startActivity(Intent(context, DeleteDetailActivity::class.java).putExtra("item", (model as PhotoItem).imageItem))
    }
}
