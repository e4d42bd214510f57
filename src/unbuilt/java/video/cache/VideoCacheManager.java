/*
 * Holds a single manager and lazily builds the local proxy server whose config points at the video
 * cache directory. On the first call, getProxy prepares cache settings, binds a loopback server
 * socket on a free port, and installs a ProxySelector wrapper for that port as the process
 * default. It then blocks until a server thread counts down a latch. clearCache deletes cached
 * files either for one URL or for the whole cache directory.
 */
package video.cache;

import android.content.Context;
import android.text.TextUtils;

import app.location.ProgressDownloadTask;
import app.player.BasePlayerManager;
import app.proxy.http.ProxyHttpCodec;
import app.reactive.CacheDelegate;
import app.storage.CacheDbHelper;
import app.util2.AppUtils;

import com.bumptech.glide.LogHelper;
import com.google.common.util.concurrent.TaskRunnable;

import proxynet.HttpStatusLine;
import proxycache.CacheEventListener;
import proxycache.ProxyRouter;

import tools.Logger2;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VideoCacheManager implements CacheEventListener {

    public CacheMap cacheMap;//缓存信息的控制
    public BasePlayerManager listener;
    public ProxyHttpCodec proxy;
    public static VideoCacheManager instance;

    /**
     * Synchronized on the class, the same lock getProxy holds, so getProxy's nested calls re-enter
     * it. The CacheMap is created together with the instance, so getProxy can always read it.
     */
    public static synchronized VideoCacheManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheManager();
            instance.cacheMap = new CacheMap();
        }
        return instance;
    }
    /**
     * Returns the existing proxy if one was built; otherwise the proxy is built under the class
     * lock, so concurrent first calls start only one server.
     */
    public static synchronized ProxyHttpCodec getProxy(Context context) {
        ProxyHttpCodec proxy = VideoCacheManager.getInstance().proxy;
        if (proxy == null) {
            VideoCacheManager manager = VideoCacheManager.getInstance();
            VideoCacheManager m = VideoCacheManager.getInstance();
            Context applicationContext = context.getApplicationContext();
            CacheDbHelper dbHelper = new CacheDbHelper(applicationContext, "AndroidVideoCache.db", null, 1);
            File cacheDir = AppUtils.getVideoCacheDir(applicationContext);
            Executors.newSingleThreadExecutor();
            CacheDelegate cacheDelegate = new CacheDelegate();
            CacheMap cacheMap = m.cacheMap;
            ProgressDownloadTask downloadTask = new ProgressDownloadTask(6);
            // The config ties the cache directory, CacheDelegate, download task, database helper
            // and the manager's CacheMap together; the CacheMap's map is static, so it is shared.
            CacheConfig config = new CacheConfig(cacheDir, cacheDelegate, downloadTask, dbHelper, cacheMap);
            proxy = new ProxyHttpCodec();
            // These fields are filled before the server thread starts, so it sees an initialised
            // lock, an 8-thread executor and a client map.
            proxy.lock = new Object();
            proxy.executor = Executors.newFixedThreadPool(8);
            proxy.clients = new ConcurrentHashMap<>();
            proxy.config = config;
            ProxySelector defaultSelector = ProxySelector.getDefault();
            try {
                InetAddress host = InetAddress.getByName("127.0.0.1");
                ServerSocket serverSocket = new ServerSocket(0, 8, host);
                proxy.serverSocket = serverSocket;
                // The chosen port is read back because it is known only after binding.
                int port = serverSocket.getLocalPort();
                proxy.port = port;
                // Replaces the process-wide default ProxySelector with a ProxyRouter holding the
                // previous selector and the port. The previous selector stays in defaultSelector
                // so the catch can restore it.
                ProxySelector.setDefault(new ProxyRouter(defaultSelector, port));
                // Wait until the server thread has started.
                CountDownLatch startSignal = new CountDownLatch(1);
                new Thread(new TaskRunnable(28, proxy, startSignal, false)).start();
                // Blocks this thread, and every other getProxy caller waiting on the class lock,
                // until the latch handed to the server thread is counted down. An interrupt lands
                // in the catch.
                startSignal.await();
                proxy.statusLine = new HttpStatusLine(port);
                LogHelper.debug("Proxy cache server started. Is it alive? " + proxy.isAlive());
            } catch (IOException | InterruptedException e) {
                ProxySelector.setDefault(defaultSelector);
                if (proxy.serverSocket != null) {
                    try {
                        proxy.serverSocket.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                ((ExecutorService) proxy.executor).shutdown();
                // On failure the previous selector is restored, the socket is closed, the executor
                // is shut down and manager.proxy stays null, so the next call tries again from scratch.
                throw new IllegalStateException("Error starting local proxy server", e);
            }
            // Stored only after startup succeeded.
            manager.proxy = proxy;
        }
        return proxy;
    }
    /**
     * A null or empty url removes every regular file directly inside the cache directory and
     * leaves subdirectories alone. Otherwise only the file named by the url's cache key and the
     * same name with .download appended are deleted.
     */
    public final void clearCache(Context context, String url) {
        if (TextUtils.isEmpty(url)){
            String dirPath= AppUtils.getVideoCacheDir(context.getApplicationContext())
                    .getAbsolutePath();
            File dir=new File(dirPath);
            File[] listFiles=dir.listFiles();
            if (listFiles!=null){
                for (File file : listFiles) {
                    if (!file.isDirectory() && file.exists()) {
                        try {
                            file.delete();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else {
            String key = CacheDelegate.cacheKeyFor(url);
            String downloadPath= AppUtils.getVideoCacheDir(context.getApplicationContext()).getAbsolutePath()+File.separator+key+".download";
            String cachePath=AppUtils.getVideoCacheDir(context.getApplicationContext()).getAbsolutePath()+File.separator+key;
            Logger2.deletePath(downloadPath);
            Logger2.deletePath(cachePath);
        }
    }
    @Override
    public final void onCacheAvailable(File file, String cacheUrl, int percentsAvailable) {
        BasePlayerManager gsyVideoManager = listener;
        if (gsyVideoManager != null) {
            // nothing is forwarded to the player
        }
    }
}
