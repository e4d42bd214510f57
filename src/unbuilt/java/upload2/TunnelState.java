/*
 * State a kind-0 UploadHandler works on: retryCount selects the pipe URL and result slot, and the
 * volatile lastUploadTime is reset to -1.
 */
package upload2;

import java.util.HashMap;

import batching.BatchQueue;

import channels.ChannelManager;

import persistence.Storage;

import prefs.Settings;

import upload.UploadController;

public final class TunnelState {
    public HashMap map;
    public volatile long lastUploadTime;
    public String name;
    public Storage storage;
    public ChannelManager pipe;
    public Settings settings;
    public int retryCount;
    public UploadController uploader;
    public BatchQueue queue;
}
