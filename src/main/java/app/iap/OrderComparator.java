/*
 * Sorts IAPItem objects by their getOrderInt value, leaving null ordering to
 * CommonUtils.compareNullable.
 */
package app.iap;

import app.util5.CommonUtils;

import com.torreno.cleaner.common.sub.IAPItem;

import java.util.Comparator;

public final class OrderComparator implements Comparator<IAPItem> {
    @Override
    public int compare(IAPItem o1, IAPItem o2) {
        return CommonUtils.compareNullable(o1.getOrderInt(), o2.getOrderInt());
    }
}
