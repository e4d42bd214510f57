package app.recycler.models

import android.os.Parcel
import android.os.Parcelable

class SparseArrayCreator : Parcelable.Creator<ParcelableSparseArray> {
    override fun createFromParcel(source: Parcel): ParcelableSparseArray {
        // Reads what ParcelableSparseArray writes: the count, the keys as one int array, then the
        // values as one parcelable array.
        val size = source.readInt()
        val keys = IntArray(size)
        source.readIntArray(keys)
        val values = source.readParcelableArray(ParcelableSparseArray::class.java.classLoader)
        val array = ParcelableSparseArray(size)
        for (i in 0 until size) array.put(keys[i], values?.getOrNull(i))
        return array
    }

    override fun newArray(size: Int): Array<ParcelableSparseArray?> = arrayOfNulls(size)
}
