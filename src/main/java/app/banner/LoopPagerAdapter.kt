/*
 * Feeds pages to a ViewPager in one of two modes fixed by the constructor. In wrapping mode it
 * reports two more pages than the wrapped adapter, maps each looped position back through
 * getPreviousPosition, and passes update, state and primary-item calls on to that adapter. Page
 * objects destroyed at positions 1 and count are parked in a SparseArray and handed back by the
 * next instantiateItem at the same position, and notifyDataSetChanged clears that cache. In guide
 * mode it inflates one image page per resource id and adds and removes the views itself.
 */
package app.banner

import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.factory.framework.ui.bannerview.LoopViewPager
import com.torreno.cleaner.R
import com.torreno.cleaner.guide.GuideActivity

class LoopPagerAdapter : PagerAdapter {
    // 0: looping wrapper around another adapter, 1: guide image pages
    private val kind: Int
    /**
     * Holds the wrapped PagerAdapter in kind 0 or the GuideActivity used for inflation in kind 1,
     * and the casts below rely on it matching kind.
     */
    private val source: Any?
    val realAdapter: Any? get() = source
    /**
     * In kind 0 this is a SparseArray of parked page objects keyed by looped position, and in kind
     * 1 it is the list of image resource ids.
     */
    private var items: Any? = null

    constructor(adapter: PagerAdapter?) {
        kind = 0
        items = SparseArray<Any>()
        source = adapter
    }

    constructor(context: GuideActivity, imageIds: List<*>) {
        kind = 1
        source = context
        this.items = imageIds
    }

    // Maps a looped position to the position in the wrapped adapter
    fun getPreviousPosition(i: Int): Int {
        val count: Int = (source as PagerAdapter).getCount()
        val loopMode: Int = LoopViewPager.loopMode
        // With 3 wrapped pages, looped positions 0 to 4 map to 2, 0, 1, 2, 0, so the two edge
        // pages repeat the last and first real pages.
        return if (count <= 1) {
            0
        } else (i - 1 + count) % count
    }

    override fun destroyItem(viewGroup: ViewGroup, i: Int, obj: Any) {
        when (kind) {
            0 -> {
                val pagerAdapter: PagerAdapter = source as PagerAdapter
                val count: Int = pagerAdapter.getCount()
                // Positions 1 and count show the first and last real pages, so their objects are
                // kept for reuse instead of being destroyed in the wrapped adapter.
                if (i == 1 || i == count) {
                    (items as SparseArray<Any>).put(i, obj)
                    return
                }
                pagerAdapter.destroyItem(viewGroup, getPreviousPosition(i), obj)
                return
            }
            else -> {
                viewGroup.removeView(obj as View?)
                return
            }
        }
    }

    override fun finishUpdate(viewGroup: ViewGroup) {
        when (kind) {
            0 -> {
                (source as PagerAdapter).finishUpdate(viewGroup)
                return
            }
            else -> {
                super.finishUpdate(viewGroup)
                return
            }
        }
    }

    override fun getCount(): Int {
        when (kind) {
            0 -> {
                // Two extra pages at the edges make the pager loop
                val count: Int = (source as PagerAdapter).getCount()
                // With 3 wrapped pages this returns 5, while 0 or 1 pages are returned as is, so
                // there is no loop.
                return if (count <= 1) {
                    count
                } else count + 2
            }
            else -> return (items as List<*>).size
        }
    }

    override fun instantiateItem(viewGroup: ViewGroup, i: Int): Any {
        when (kind) {
            0 -> {
                val adapterPosition: Int = getPreviousPosition(i)
                // A parked object is reused once and then removed, so the same object is never
                // handed out twice.
                var instantiateItem: Any? = (items as SparseArray<Any>).get(i)
                if (instantiateItem == null) {
                    instantiateItem = (source as PagerAdapter).instantiateItem(viewGroup, adapterPosition)
                } else {
                    (items as SparseArray<Any>).remove(i)
                }
                return instantiateItem
            }
            else -> {
                // The inflated view is itself the page object, which is why isViewFromObject
                // compares the view to the object directly.
                val inflate: View =
                    LayoutInflater.from(source as GuideActivity?).inflate(R.layout.item_guide, viewGroup, false)
                (inflate.findViewById<View>(R.id.iv_banner) as ImageView)
                    .setImageResource(((items as List<*>).get(i) as Number).toInt())
                viewGroup.addView(inflate)
                return inflate
            }
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return when (kind) {
            0 -> (source as PagerAdapter).isViewFromObject(view, obj)
            else -> view == obj
        }
    }

    override fun notifyDataSetChanged() {
        when (kind) {
            0 -> {
                // Dropping the parked objects stops pages built from the old data from being
                // reused after a change.
                items = SparseArray<Any>()
                super.notifyDataSetChanged()
                return
            }
            else -> {
                super.notifyDataSetChanged()
                return
            }
        }
    }

    override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {
        when (kind) {
            0 -> {
                (source as PagerAdapter).restoreState(parcelable, classLoader)
                return
            }
            else -> {
                super.restoreState(parcelable, classLoader)
                return
            }
        }
    }

    override fun saveState(): Parcelable? {
        return when (kind) {
            0 -> (source as PagerAdapter).saveState()
            else -> super.saveState()
        }
    }

    override fun setPrimaryItem(viewGroup: ViewGroup, i: Int, obj: Any) {
        when (kind) {
            0 -> {
                (source as PagerAdapter).setPrimaryItem(viewGroup, i, obj)
                return
            }
            else -> {
                super.setPrimaryItem(viewGroup, i, obj)
                return
            }
        }
    }

    override fun startUpdate(viewGroup: ViewGroup) {
        when (kind) {
            0 -> {
                (source as PagerAdapter).startUpdate(viewGroup)
                return
            }
            else -> {
                super.startUpdate(viewGroup)
                return
            }
        }
    }
}
