/*
 * A Bounds subclass with a tag string, built from Base64 text that holds at least four
 * comma-separated numbers.
 */
package gnss.algo;

import app.cache2.Bounds;
import app.util5.AppUtil;

public final class GeoBounds extends Bounds {
    public String tag;

    public GeoBounds(double first, double second, double third, double fourth) {
        super(first, second, third, fourth);
    }

    /**
     * Returns null for empty input, for fewer than four fields, or when decoding or parsing
     * throws. Each field is trimmed and extras are ignored. Example: decoded "1, 2,3,4" gives
     * GeoBounds(1, 3, 2, 4) with an empty tag.
     */
    public static GeoBounds parse(String str) {
        if (app.util3.AppUtils.isEmpty(str)) {
            return null;
        }
        GeoBounds bounds = null;
        try {
            String[] split = new String(AppUtil.decodeBase64(2, str.getBytes())).split(",");
            if (split.length >= 4) {
                double value0 = Double.parseDouble(split[0].trim());
                double value1 = Double.parseDouble(split[1].trim());
                double value2 = Double.parseDouble(split[2].trim());
                double value3 = Double.parseDouble(split[3].trim());
                // the second and third values are passed in swapped order
                bounds = new GeoBounds(value0, value2, value1, value3);
                bounds.tag = "";
                return bounds;
            }
            return null;
        } catch (Exception e) {
            return bounds;
        }
    }
}
