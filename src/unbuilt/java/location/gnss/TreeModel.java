/*
 * Holds the parallel arrays leftChilds, rightChilds, thresholds, indices and classes that
 * ModelLoadTask passes to TreeDecoder.initDecoder. loadModel fills them from a JSON object and
 * also sets GnssConfig.algoCounts from its featureflag array. listener is the handler
 * ModelLoadRequest posts load events to.
 */
package location.gnss;

import app.util5.CommonUtils;
import app.common.TaggedHolder;
import app.text.TextHelper;

import gnss.GnssConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TreeModel {
    public boolean loaded;
    public String fileName;
    public int[] leftChilds;
    public int[] rightChilds;
    public double[] thresholds;
    public int[] indices;
    public int[] classes;
    public TaggedHolder listener;

    /**
     * Returns true only when every key parses. On failure it logs the JSON and file name through
     * CommonUtils.logBytes and returns false, but arrays assigned before the failing key stay on
     * the model: a bad "classes" entry leaves leftChilds, rightChilds and indices updated.
     */
    public static boolean loadModel(TreeModel treeModel, String str, String str2) {
        boolean success = false;
        // Null or empty text returns false without logging.
        if (!TextHelper.isEmpty(str)) {
            try {
                // getJSONArray throws when a key is missing or not an array, so a missing key
                // fails the load like a malformed one.
                JSONObject jSONObject = new JSONObject(str);
                treeModel.leftChilds = toIntArray(jSONObject.getJSONArray("leftChilds"));
                treeModel.rightChilds = toIntArray(jSONObject.getJSONArray("rightChilds"));
                treeModel.indices = toIntArray(jSONObject.getJSONArray("indices"));
                treeModel.classes = toIntArray(jSONObject.getJSONArray("classes"));
                JSONArray jSONArray = jSONObject.getJSONArray("thresholds");
                double[] thresholds = null;
                if (jSONArray != null) {
                    try {
                        thresholds = new double[jSONArray.length()];
                        // A non-number ends the loop and fails the load.
                        for (int i = 0; i < jSONArray.length(); i++) {
                            thresholds[i] = jSONArray.getDouble(i);
                        }
                    } catch (JSONException unused) {
                        throw unused;
                    }
                }
                treeModel.thresholds = thresholds;
                // This is a shared static, so each successful load replaces the value for every
                // reader of GnssConfig.
                GnssConfig.algoCounts = toIntArray(jSONObject.getJSONArray("featureflag"));
                success = true;
            } catch (Exception exception) {
                CommonUtils.logBytes(100225, ("model load error strJson:" + str + "，fileName:" + str2).getBytes());
            }
        }
        return success;
    }

    /**
     * null gives null. A non-integer element fails with a JSONException, so [1,"x",3] throws.
     */
    public static int[] toIntArray(JSONArray jSONArray) throws JSONException {
        int[] iArr = null;
        if (jSONArray == null) {
            return null;
        }
        try {
            // The length is fixed up front, so an empty JSON array gives a zero-length int array,
            // not null.
            iArr = new int[jSONArray.length()];
            for (int i = 0; i < jSONArray.length(); i++) {
                iArr[i] = jSONArray.getInt(i);
            }
        } catch (JSONException unused) {
            throw unused;
        }
        return iArr;
    }
}
