/*
 * Holds the single shared BasicCloudStore, bound to key "sp_basic_cloud".
 */
package app.settings;

public abstract class CloudConstants {
    public static final BasicCloudStore basicCloud = new BasicCloudStore("sp_basic_cloud");
}
