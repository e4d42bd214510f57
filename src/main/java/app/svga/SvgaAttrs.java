/*
 * Holds six attribute ids in one shared static array, listed in ascending numeric order.
 */
package app.svga;

public abstract class SvgaAttrs {
    // Styleable attribute ids.
    public static final int[] attrs = new int[]{
            2130968674,
            2130968687,
            2130968907,
            2130969193,
            2130969528,
            2130969946};
}
