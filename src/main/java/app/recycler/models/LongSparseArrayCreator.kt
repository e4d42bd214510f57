/*
 * Reads back a ParcelableLongSparseArray from the layout its writeToParcel produces: a count
 * followed by that many long key and parcelable value pairs.
 */
package app.recycler.models

import android.os.Parcel
import android.os.Parcelable

class LongSparseArrayCreator : Parcelable.Creator<ParcelableLongSparseArray> {
    override fun createFromParcel(source: Parcel): ParcelableLongSparseArray {
        val size = source.readInt()
        // The array is presized to the count it read, so it does not need to grow while filling.
        val array = ParcelableLongSparseArray(size)
        repeat(size) {
            val key = source.readLong()
            val value = source.readParcelable<ParcelableSparseArray>(ParcelableSparseArray::class.java.classLoader)
            // A null value is dropped, so the result can hold fewer entries than the count.
            if (value != null) array.put(key, value)
        }
        return array
    }

    override fun newArray(size: Int): Array<ParcelableLongSparseArray?> = arrayOfNulls(size)
}
