/*
 * One locator entry of a fence, filled from fence JSON; toString gives "#a,2,s,5" for code a, iod
 * 2, scene s and pri 5.
 */
package app.fence;

public final class LocatorEntry {
    /** Item class key. */
    public String code;
    public int iod;
    public String scene;
    /** Priority. */
    public int pri;

    @Override
    
    public final String toString() {
        StringBuilder sb = new StringBuilder("#");
        sb.append(code).append(",");
        sb.append(iod).append(",");
        sb.append(scene).append(",");
        sb.append(pri);
        return sb.toString();
    }
}
