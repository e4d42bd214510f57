/*
 * Accepts byte payloads for one channel type and drives their upload. init reads the channel's
 * storage under its lock, then starts a BatchQueue with a TunnelCallback and an UploadController
 * with an UploadHandler on the executor. It schedules the first run after 20000. send refreshes
 * settings and queues each payload as a ByteArrayEntry. onResult reschedules the controller after
 * any result except -1.
 */
package upload2;

import app.Environment;

import batching.BatchQueue;

import callbacks.TunnelCallback;

import channels.ChannelManager;

import executor.TaskExecutor;

import persistence.Storage;

import prefs.TunnelSettings;

import upload.UploadController;

public final class DataTunnel {
    public String channelName;
    public Storage storage;
    public ChannelManager channel;
    public TunnelSettings settings;
    public int type;
    public BatchQueue queue;
    public UploadController controller;
    public String tag = "DataTunnel";
    public String name = null;

    public final void onResult(int result) {
        if (result != -1) {
            settings.refresh();
            this.controller.schedule(20000L);
        }
    }

    public final void init(ChannelManager channel, TunnelSettings settings, int type, TaskExecutor executor) {
        // If any argument is null, init does nothing and the fields stay null, so send, and
        // onResult with a result other than -1, then fail on the null settings.
        if (channel != null && settings != null && executor != null) {
            name = ChannelManager.nameOf(type);
            tag = tag + name;
            this.channel = channel;
            this.type = type;
            this.settings = settings;
            Storage current;
            synchronized (channel) {
                current = (Storage) channel.storage;
            }
            storage = current;
            channelName = ChannelManager.nameOf(type);
            queue = new BatchQueue();
            controller = new UploadController();
            queue.start(new TunnelCallback(this, 13), executor);
            controller.start(new UploadHandler(this, 1), executor);
            controller.schedule(20000L);
        }
    }

    public final void send(byte[] data) {
        settings.refresh();
        ByteArrayEntry entry = new ByteArrayEntry();
        Environment.INSTANCE.getClass();
        System.currentTimeMillis();
        entry.data = data;
        queue.add(entry);
    }
}
