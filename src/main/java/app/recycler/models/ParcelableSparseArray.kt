/*
 * Makes a SparseArray of Parcelable values parcelable by copying its entries into parallel arrays.
 */
package app.recycler.models

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray

/**
 * This is a [SparseArray] that implements [android.os.Parcelable].
 */
class ParcelableSparseArray(capacity: Int) : SparseArray<Parcelable>(capacity), Parcelable {
    companion object {
        @JvmField
        val CREATOR = SparseArrayCreator()
    }

    override fun describeContents() = 0

    /**
     * For entries 3 mapped to a and 7 mapped to b, this writes 2, then the key array [3, 7], then
     * the value array [a, b]. The keys and values keep their matching positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val N = size()
        val keys = IntArray(N)
        val values = arrayOfNulls<Parcelable>(N)
        for (i in 0 until N) {
            keys[i] = keyAt(i)
            values[i] = valueAt(i)
        }
        dest.writeInt(N)
        dest.writeIntArray(keys)
        dest.writeParcelableArray(values, flags)
    }
}
