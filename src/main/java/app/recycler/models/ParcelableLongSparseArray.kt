/*
 * Writes a count, then each key as a long followed by its value, in key order.
 * LongSparseArrayCreator reads that same layout back.
 */
package app.recycler.models

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.LongSparseArray

/**
 * This is a [LongSparseArray] that implements [android.os.Parcelable].
 */
class ParcelableLongSparseArray(capacity: Int) : LongSparseArray<Parcelable>(capacity), Parcelable {
    companion object {
        @JvmField
        val CREATOR = LongSparseArrayCreator()
    }

    /**
     * Zero reports no file descriptors among the contents.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val N = size()
        dest.writeInt(N)
        for (i in 0 until N) {
            dest.writeLong(keyAt(i))
            dest.writeParcelable(valueAt(i), 0)
        }
    }
}
