/*
 * Holds the single shared PluginCloudStore, bound to key "sp_plugin_cloud".
 */
package app.settings;

public abstract class PluginCloudConstants {
    public static final PluginCloudStore pluginCloud = new PluginCloudStore("sp_plugin_cloud");
}
