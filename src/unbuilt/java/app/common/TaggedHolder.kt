/*
 * Packs many small helpers into one class that holds an integer tag and two untyped slots, primary
 * and secondary, which each constructor fills for one job: a cache-fronted HTTP client, a message
 * and runnable wrapper guarded by a LooperHandler, a grouped linked map used as a pool, a
 * SharedPreferences reader and writer, a lock table, a key-ordered registry, a linked queue, a
 * path-string parser and the source of a Cast category string. Instance methods cast the slots to
 * the types their own job expects, so a method called on a holder built for another job fails at
 * the cast. Jobs link up through the slots: a request-forwarding holder keeps the caching client
 * in secondary, and the grouped map keeps its sentinel node in primary and its key index in
 * secondary. The path parser shares one companion point across all instances.
 */
package app.common

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.d_2
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaRouterParams
import app.cache.LockEntry
import app.cast.BitmapLoadedListener
import app.cast.CastChecks
import app.cast.CastConfig
import app.cast.CastNotifier
import app.cast.NamespaceUtils
import app.collect.EventDispatcher
import app.core.AppInfo
import app.gnss.AppUtils
import app.core.TimeSource
import app.fab.FabSize
import app.http.CallAdapterSpec
import app.http.CallCallback
import app.http.CallHandle
import app.http.CallResult
import app.http.CallUtils
import app.http.ExecutorCall
import app.http.RawCallback
import app.http.RawResponse
import app.http.RemoteCall
import app.image.AnimatedImageResource
import app.image.BufferedStream
import app.image.DecodeCallbacks
import app.image.DecodeSizeListener
import app.image.DrawableHolder
import app.image.ErrorTrackingStream
import app.image.FileEncoder
import app.image.ImageOptions
import app.image.PooledBitmap
import app.image.PooledBitmapEncoder
import app.image.RegistryEntry
import app.insets.InsetsApplier
import app.insets.PaddingState
import app.io.ByteChunk
import app.io.ByteQueue
import app.io.ChunkOptions
import app.json.JsonEscapes
import app.location.LocationUpdater
import app.looper.LooperHandler
import app.looper.LooperReadyListener
import app.misc.DetailBinding
import app.net.ClientStartupTask
import app.net.HttpClient
import app.net.Request
import app.net.Response
import app.net.ResponseCache
import app.net.ResponseCallback
import app.path.PathCommands
import app.path.PathPoint
import app.pool.BitmapPool
import app.pool.LinkedNode
import app.pool.Poolable
import app.session.SessionCallback
import app.session.SessionConfigurator
import app.session.SessionHandlerCallback
import app.session.SessionRecord
import app.session.SessionSlot
import app.shared.MediaInfoRow
import app.shared.MultiHolder
import app.shared.QueueNode
import app.stats.StatStore
import app.task.CompletionListener
import app.task.PendingResult
import app.task.TaskScheduler
import app.text.StringHelper
import app.util.Checks
import com.amap.api.col._3sl.l_2
import com.amap.location.support.bean.location.AmapLocation
import com.google.android.gms.cast.framework.media.MediaNotificationService
import com.google.android.gms.internal.cast.j1
import com.google.android.gms.internal.cast.o4_2
import com.google.android.gms.internal.cast.p_2
import com.google.android.gms.internal.cast.q_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.StringTokenizer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * The slot layout set at construction decides which of these interface methods can run; the
 * FabSize getters, for instance, need an ExtendedFloatingActionButton in secondary and a
 * MultiHolder in primary.
 */
@Suppress("UNCHECKED_CAST")
class TaggedHolder : LooperReadyListener, CompletionListener, OnApplyWindowInsetsListener, FileEncoder, DecodeCallbacks,
    ResponseCallback, HttpClient, BitmapLoadedListener, FabSize, CallAdapterSpec, CallCallback, RawCallback {
    /**
     * Tag chosen by the constructor; after construction only toString (1) and onBitmapLoaded (17)
     * branch on it, and the other methods go by what the slots hold.
     */
    val type: Int
    /**
     * First slot; depending on the job it holds a ResponseCache, a SharedPreferences, the queue
     * head, the map sentinel or the path text.
     */
    var primary: Any? = null
    /**
     * Second slot, usually the collaborator or a lazily filled value: the wrapped client, the
     * SharedPreferences editor, the queue tail or the parsed Path.
     */
    var secondary: Any? = null

    /**
     * Stores the slots in argument order; ofJsonStrings builds its type 29 result this way.
     */
    constructor(type: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Leaves both slots null; on such a holder the preference getters return their defaults, the
     * editor methods do nothing, isSet is false and the message wrappers drop every call.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Swaps the order, so the first argument lands in secondary. loadOrPost calls
     * TaggedHolder(this, callback, 14), which puts the caching client in secondary and the
     * caller's callback in primary, the layout onResult reads.
     */
    constructor(primary: Any?, secondary: Any?, type: Int) {
        this.type = type
        this.secondary = primary
        this.primary = secondary
    }

    /**
     * Type 11: the Cast application id and namespace list that buildCastUri reads back.
     */
    constructor(appId: String?, namespaces: List<*>?) {
        this.type = 11
        this.primary = appId
        this.secondary = namespaces
    }

    /**
     * Type 15: the wrapped client goes to secondary and a new ResponseCache to primary, which get,
     * post and loadOrPost consult before delegating. A ClientStartupTask holding this holder is
     * then scheduled on AppUtils.executor.
     */
    constructor(client: l_2) {
        this.type = 15
        this.secondary = client
        this.primary = ResponseCache()
        TaskScheduler.instance.schedule(ClientStartupTask(this), AppUtils.executor)
    }

    /**
     * Type 18: primary holds the path text read by parsePath. Commas go through
     * StringHelper.replace with a space, so "M10,20" reaches the argument tokenizer, which splits
     * on spaces only, as "M10 20".
     */
    constructor(originValue: String) {
        this.type = 18
        this.primary = if (StringHelper.contains(originValue, ",", false)) {
            StringHelper.replace(originValue, ",", " ")
        } else {
            originValue
        }
    }

    /**
     * Presets for the other slot layouts: type 3 feeds releaseLock (lock map plus a MultiHolder
     * whose primary releaseLock treats as the recycled-lock deque), type 25 feeds getOrAddList and
     * findMatchingValues (key-order list plus key-to-list map), and any unlisted type builds the
     * grouped linked map used by put, takeLru, removeLast and toString.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            3 -> {
                primary = HashMap<Any?, Any?>()
                secondary = MultiHolder(5)
            }
            7 -> {
                primary = Rect()
                secondary = Rect()
            }
            24 -> {
                primary = AtomicReference<Any?>()
                secondary = ArrayMap<Any?, Any?>()
            }
            25 -> {
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            else -> {
                // sentinel head of the grouped linked map
                primary = LinkedNode(null)
                secondary = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * The FabSize getters read the button in secondary; these two return its x and w values
     * unchanged.
     */
    override fun getPaddingEnd(): Int {
        return (secondary as ExtendedFloatingActionButton).x
    }
    override fun getPaddingStart(): Int {
        return (secondary as ExtendedFloatingActionButton).w
    }
    /**
     * Falls back to the MultiHolder's width when the button has no View parent or the parent's
     * width is wrap-content (-2); otherwise it fills the parent. A 400 px parent with 16 px
     * padding on each side and 8 px margins on each side gives 400 - 16 - 32 = 352.
     */
    override fun getWidth(): Int {
        val fab: View = secondary as ExtendedFloatingActionButton
        val holder = this.primary as MultiHolder
        return if (fab.parent !is View) {
            holder.width
        } else {
            val parentView = fab.parent as View
            val layoutParams = parentView.layoutParams
            if (layoutParams != null && layoutParams.width == -2) {
                holder.width
            } else {
                val padding = parentView.paddingLeft + parentView.paddingRight
                var extraSpace = 0
                val viewLayoutParams = fab.layoutParams
                if (viewLayoutParams is ViewGroup.MarginLayoutParams) {
                    extraSpace = viewLayoutParams.leftMargin + viewLayoutParams.rightMargin
                }
                parentView.width - extraSpace - padding
            }
        }
    }
    /**
     * Width is match-parent (-1); the height is the button's E value, with 0 turned into
     * wrap-content (-2).
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val size = (secondary as ExtendedFloatingActionButton).E
        return ViewGroup.LayoutParams(-1, if (size == 0) -2 else size)
    }
    /**
     * Cancelling goes to the wrapped client; the cache is not touched.
     */
    override fun cancelRequest(request: Request?) {
        (secondary as l_2).cancelRequest(request)
    }
    /**
     * Runs once the looper is ready and wires up the session under the binding's lock object, in
     * order: record, looper handler, handler, configurator, location updates, then a replay of the
     * messages queued earlier.
     */
    override fun onLooperReady(handlerState: LooperHandler?) {
        synchronized((this.secondary as DetailBinding).lock as ByteArray) {
            val binding = this.secondary as DetailBinding
            val record = SessionRecord(10, false)
            // The clock, stat store and timestamp are filled inside a catch-all, so a failure here
            // still leaves a partly filled record on the binding instead of stopping setup.
            try {
                record.secondary = Calendar.getInstance()
                // The store name is the app name with "_tunnel" appended, e.g. "demo_tunnel".
                val storeName = AppInfo.getName() + "_tunnel"
                record.extra = StatStore.open(storeName)
                record.primary = TimeSource.current()
            } catch (e: Throwable) {
            }
            binding.record = record
            val binding2 = this.secondary as DetailBinding
            binding2.looperHandler = handlerState
            // The handler has to exist before the replay at the end, which sends through it.
            val factory = AppUtils.handlerFactory
            val binding3 = this.secondary as DetailBinding
            binding2.handler = factory.create(binding3.looperHandler as LooperHandler?, SessionHandlerCallback(binding3))
            (this.secondary as DetailBinding).configurator = SessionConfigurator()
            // The configurator gets the record built above, the SessionCallback held in primary
            // and the looper handler just stored.
            val binding4 = this.secondary as DetailBinding
            (binding4.configurator as SessionConfigurator).configure(
                binding4.record as SessionRecord?,
                this.primary as SessionCallback?,
                binding4.looperHandler as LooperHandler?
            )
            val binding5 = this.secondary as DetailBinding
            // The updater is given the binding's event dispatcher and looper handler.
            val updater = AppUtils.locationProvider.get() as LocationUpdater
            updater.requestUpdates(binding5.eventDispatcher as EventDispatcher?, binding5.looperHandler as LooperHandler?)

            // replay the messages queued before the handler existed
            val savedSessions = (this.secondary as DetailBinding).pendingSlots as ArrayList<SessionSlot>
            // Each saved slot keeps its what, arg1, arg2 and obj and goes through sendMessage,
            // which drops it if the looper handler is already quitting; the list is cleared
            // afterwards so nothing is sent twice.
            for (savedSession in savedSessions) {
                ((this.secondary as DetailBinding).handler as TaggedHolder)
                    .sendMessage(savedSession.what, savedSession.arg1, savedSession.arg2, savedSession.obj)
            }
            ((this.secondary as DetailBinding).pendingSlots as ArrayList<*>).clear()
        }
    }
    /**
     * Forwarding role built by loadOrPost: the caller's callback runs first, then a non-null
     * response with status 0 is stored in the cache of the client held in secondary, provided that
     * cache is enabled. Responses with any other status are not cached.
     */
    override fun onResult(response: Response?, request: Request?) {
        (this.primary as ResponseCallback).onResult(response, request)
        if (response != null && response.statusCode == 0) {
            val cache = (this.secondary as TaggedHolder).primary as ResponseCache
            if (cache.enabled) {
                cache.store(response, request)
            }
        }
    }
    /**
     * Type 17 hands the row to the MediaNotificationService, any other type to a CastNotifier; in
     * both branches the bitmap is set on the MediaInfoRow before the target receives it and the
     * follow-up call runs.
     */
    override fun onBitmapLoaded(bitmap: Bitmap?) {
        when (type) {
            17 -> {
                val info = primary as MediaInfoRow
                info.bitmap = bitmap
                val service = secondary as MediaNotificationService
                service.k = info
                service.b()
            }
            else -> {
                val info = primary as MediaInfoRow
                info.bitmap = bitmap
                val notifier = secondary as CastNotifier
                notifier.imageInfo = info
                notifier.refresh()
            }
        }
    }
    /**
     * A size of -1 (match-parent) fills the parent unless the parent is missing or wrap-content; 0
     * or -2 use the measured height of the view inside the MultiHolder; any other size is returned
     * as is. A 600 px parent with 10 px padding top and bottom and 4 px margins top and bottom
     * gives 600 - 8 - 20 = 572.
     */
    override fun getHeight(): Int {
        val fab = secondary as ExtendedFloatingActionButton
        val size: Int = fab.E
        val measured: View = (this.primary as MultiHolder).primary as ExtendedFloatingActionButton
        return if (size == -1) {
            if (fab.parent !is View) {
                measured.measuredHeight
            } else {
                val parentView = fab.parent as View
                val viewLayoutParams = parentView.layoutParams
                if (viewLayoutParams != null && viewLayoutParams.height == -2) {
                    measured.measuredHeight
                } else {
                    val contentHeight = parentView.paddingTop + parentView.paddingBottom
                    val participant = fab.layoutParams
                    var extraVerticalSpace = 0
                    if (participant is ViewGroup.MarginLayoutParams) {
                        extraVerticalSpace = participant.topMargin + participant.bottomMargin
                    }
                    parentView.height - extraVerticalSpace - contentHeight
                }
            }
        } else if (size != 0 && size != -2) {
            size
        } else {
            measured.measuredHeight
        }
    }

    override fun getEncodeStrategy(options: ImageOptions?): Int {
        return 2
    }
    /**
     * The response Type stored in primary at construction.
     */
    override fun responseType(): Type {
        return primary as Type
    }

    /**
     * If the wrapped stream recorded an exception, the decoded bitmap goes back to the pool before
     * the exception is rethrown, so a failed decode does not hold on to the bitmap; with no
     * exception this does nothing.
     */
    override fun onDecodeComplete(pool: BitmapPool, bitmap: Bitmap?) {
        val exception = (secondary as ErrorTrackingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    /**
     * The drawable must be a BitmapDrawable; its bitmap is wrapped with the pool from primary so
     * the PooledBitmapEncoder in secondary can encode it.
     */
    override fun encode(data: Any?, file: File, options: ImageOptions?): Boolean {
        val bitmap = ((data as DrawableHolder).get() as BitmapDrawable).bitmap
        val pool = this.primary as BitmapPool
        val pooled = PooledBitmap(pool, bitmap)
        return (secondary as PooledBitmapEncoder).encode(pooled, file, options)
    }

    /**
     * Cache first: a hit returns without touching the wrapped client; on a miss the client's
     * response is returned, and stored first if the cache is enabled, whatever that response is.
     */
    override fun get(request: Request?): Response? {
        val cache = this.primary as ResponseCache
        if (cache.enabled) {
            cache.lookup(request)?.let { return it }
        }
        val download = (this.secondary as l_2).get(request)
        if (cache.enabled) {
            cache.store(download, request)
        }
        return download
    }
    /**
     * Works on a copy, so the padding stored in secondary stays the baseline for every later
     * insets pass, whatever the applier does to the copy.
     */
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val padding = PaddingState()
        val initial = this.secondary as PaddingState
        padding.start = initial.start
        padding.top = initial.top
        padding.end = initial.end
        padding.bottom = initial.bottom
        return (this.primary as InsetsApplier).onApplyInsets(view, windowInsets, padding)
    }
    /**
     * With a null request or callback nothing happens and the callback is never called. A cache
     * hit calls the callback at once on the calling thread; a miss goes to the client with a type
     * 14 forwarder, so the response reaches the callback and then the cache through onResult.
     */
    fun loadOrPost(request: Request?, callback: ResponseCallback?, postOrGet: Boolean) {
        if (request != null && callback != null) {
            val cache = this.primary as ResponseCache
            if (cache.enabled) {
                cache.lookup(request)?.let {
                    callback.onResult(it, request)
                    return
                }
            }
            val forwarder = TaggedHolder(this, callback, 14)
            val client: HttpClient = this.secondary as l_2
            // true sends a POST, false a GET.
            if (postOrGet) {
                client.post(request, forwarder)
            } else {
                client.get(request, forwarder)
            }
        }
    }
    /**
     * Combines two output switcher flags: the module's, read from the task's Bundle, and
     * outputSwitcherFlag from the CastConfig in secondary.
     */
    override fun onComplete(task: PendingResult) {
        val router = primary as q_2
        val logger = q_2.g
        val newValue: Boolean
        if (task.isSuccessful()) {
            val bundle = task.getResult() as Bundle?
            val containsFlag = bundle != null &&
                bundle.containsKey("com.google.android.gms.cast.FLAG_OUTPUT_SWITCHER_ENABLED")
            logger.debug(
                "The module-to-client output switcher flag %s",
                if (containsFlag) "existed" else "not existed"
            )
            // A failed task, a null Bundle or a missing key counts as true, so only an explicit
            // false from the module turns the module flag off.
            newValue = if (containsFlag) {
                bundle!!.getBoolean("com.google.android.gms.cast.FLAG_OUTPUT_SWITCHER_ENABLED")
            } else {
                true
            }
        } else {
            newValue = true
        }
        val options = this.secondary as CastConfig
        Log.i(
            logger.tag,
            logger.format(
                "Set up output switcher flags: %b (from module), %b (from CastOptions)",
                newValue,
                options.outputSwitcherFlag
            )
        )
        // Both flags must be true; with the module flag true and outputSwitcherFlag false, media
        // transfer stays off.
        val mediaTransferEnabled = newValue && options.outputSwitcherFlag
        val mediaRouter: MediaRouter? = router.b
        // Router params are only set when the MediaRouter and the options read from the router
        // object are both non-null; otherwise the flags are only logged.
        if (mediaRouter != null) {
            val castOptions = router.c
            if (castOptions != null) {
                val builder = MediaRouterParams.Builder().setMediaTransferReceiverEnabled(mediaTransferEnabled)
                val transferToLocalEnabled = castOptions.transferToLocalEnabled
                val builder1 = builder.setTransferToLocalEnabled(transferToLocalEnabled)
                val outputSwitcherEnabled = castOptions.outputSwitcherEnabled
                mediaRouter.setRouterParams(builder1.setOutputSwitcherEnabled(outputSwitcherEnabled).build())
                Log.i(
                    logger.tag,
                    logger.format(
                        "media transfer = %b, session transfer = %b, transfer to local = %b, in-app output switcher = %b",
                        router.f,
                        mediaTransferEnabled,
                        transferToLocalEnabled,
                        outputSwitcherEnabled,
                    )
                )
                // Transfer to local also installs a prepare-transfer listener built from the
                // router's e value, which is checked to be non-null first.
                if (transferToLocalEnabled) {
                    p_2.c
                    val transferTask = router.e
                    CastChecks.checkNotNull(transferTask)
                    mediaRouter.setOnPrepareTransferListener(p_2(transferTask))
                    o4_2.a(j1.CAST_TRANSFER_TO_LOCAL_ENABLED)
                }
            }
        }
    }
    /**
     * Both callbacks hop onto the callback executor of the ExecutorCall in secondary, so the
     * CallCallback in primary runs there rather than on the thread that finished the call.
     */
    override fun onFailure(call: CallHandle?, e: Throwable?) {
        (this.secondary as ExecutorCall).callbackExecutor.execute(
            d_2(this, this.primary as CallCallback, 10, e)
        )
    }
    /**
     * Appends under this holder's monitor, with primary as head and secondary as tail. An empty
     * queue has both null, so a head without a tail trips the check; notifyAll wakes threads
     * waiting on this holder's monitor, the same one retrieve locks.
     */
    fun appendNode(node: QueueNode?) {
        synchronized(this) {
            val tail = this.secondary as QueueNode?
            if (tail != null) {
                tail.next = node
                this.secondary = node
            } else {
                check((this.primary as QueueNode?) == null) { "Head present, but no tail" }
                this.secondary = node
                this.primary = node
            }
            (this as java.lang.Object).notifyAll()
        }
    }
    override fun onResponse(call: CallHandle?, result: CallResult?) {
        (this.secondary as ExecutorCall)
            .callbackExecutor.execute(d_2(this, this.primary as CallCallback, 9, result))
    }
    /**
     * Without an executor the call is returned unwrapped; with one it is wrapped in an
     * ExecutorCall.
     */
    override fun adapt(call: RemoteCall?): Any? {
        val executor = secondary as Executor?
        return if (executor != null) ExecutorCall(executor, call) else call
    }
    /**
     * The mark limit is raised to the buffer's current length while holding the stream's own lock.
     */
    override fun onObtainBounds() {
        val stream = primary as BufferedStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }
    /**
     * A parse error goes to deliverFailure and onResponse is then skipped. An exception thrown by
     * the callback is printed and swallowed, after CallUtils.throwIfFatal has had the chance to
     * rethrow it.
     */
    fun deliverResponse(rawResponse: RawResponse?) {
        val call = this.secondary as RemoteCall
        val result = try {
            call.parseResponse(rawResponse)
        } catch (e: Throwable) {
            CallUtils.throwIfFatal(e)
            deliverFailure(e)
            return
        }
        try {
            (this.primary as CallCallback).onResponse(call, result)
        } catch (e: Throwable) {
            CallUtils.throwIfFatal(e)
            e.printStackTrace()
        }
    }
    /**
     * Same swallowing rule for the failure callback; it receives the RemoteCall held in secondary.
     */
    fun deliverFailure(e: Throwable) {
        try {
            (this.primary as CallCallback).onFailure(this.secondary as RemoteCall, e)
        } catch (e1: Throwable) {
            CallUtils.throwIfFatal(e1)
            e1.printStackTrace()
        }
    }
    /**
     * Each message and runnable wrapper first checks that the LooperHandler in secondary exists
     * and is not quitting; otherwise the call is dropped silently, no Message is obtained and the
     * object in primary is not touched.
     */
    fun postRunnable(action: Runnable) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            (this.primary as com.flyjingfish.openimagelib.a_2).post(action)
        }
    }
    /**
     * Skipped while quitting, like postRunnable.
     */
    fun removeCallbacks(action: Runnable) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            (this.primary as com.flyjingfish.openimagelib.a_2).removeCallbacks(action)
        }
    }
    /**
     * Skipped while quitting, like postRunnable.
     */
    fun postRunnableDelayed(action: Runnable, delayMillis: Long) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            (primary as com.flyjingfish.openimagelib.a_2).postDelayed(action, delayMillis)
        }
    }
    /**
     * arg1 is fixed at 1 and replyTo carries the given Messenger so the receiver can answer;
     * Messenger.send throws RemoteException when the target Handler no longer exists.
     */
    @Throws(RemoteException::class)
    fun sendReply(messageWhat: Int, data: Bundle?, messengerEvents: Messenger?) {
        val msg = Message.obtain()
        msg.what = messageWhat
        msg.arg1 = 1
        msg.setData(data)
        msg.replyTo = messengerEvents
        (this.primary as Messenger).send(msg)
    }
    /**
     * Parses once and caches: later calls copy the Path kept in secondary. The tokenizer returns
     * each command letter as its own token, so "M10 20L30 40Z" yields "M", "10 20", "L", "30 40",
     * "Z", which become moveTo(10, 20), lineTo(30, 40) and close().
     */
    fun parsePath(toPath: Path) {
        val cached = this.secondary as Path?
        if (cached != null) {
            toPath.set(cached)
            return
        }
        val path_ = Path()
        // The shared current point restarts at the origin for each new parse.
        savedPoint = PathPoint(0.0f, 0.0f)
        val tokenizer = StringTokenizer(primary as String, "MLHVCSQRAZmlhvcsqraz", true)
        var currentToken = ""
        while (tokenizer.hasMoreTokens()) {
            val token = tokenizer.nextToken()
            if (token.length == 0) {
                continue
            }
            if (token in PathCommands.letters) {
                // Z and z take no numbers, so they are applied as soon as they are seen; any other
                // letter only becomes the command for the number chunk that follows it.
                if (token == "Z" || token == "z") {
                    applyPathCommand(path_, token, StringTokenizer("", ""))
                }
                currentToken = token
            } else {
                // One number chunk makes one command call, so "L1 2 3 4" draws only lineTo(1, 2).
                applyPathCommand(path_, currentToken, StringTokenizer(token, " "))
            }
        }
        // Cache the result so the string is parsed once per holder.
        secondary = path_
        toPath.set(path_)
    }
    override fun post(request: Request?): Response? {
        val cache = this.primary as ResponseCache
        if (cache.enabled) {
            cache.lookup(request)?.let { return it }
        }
        val upload = (this.secondary as l_2).post(request)
        if (cache.enabled) {
            cache.store(upload, request)
        }
        return upload
    }
    /**
     * Releases one holder of the lock for safeKey: the count drops under this holder's monitor,
     * and the entry leaves the map when it reaches zero. With interestedThreads 2 the entry stays
     * at 1; with 1 it is removed and offered to the recycle deque; with 0, or a key not in the
     * map, the call fails.
     */
    fun releaseLock(safeKey: String?) {
        val lockEntry = synchronized(this) {
            val found = (this.primary as HashMap<String?, LockEntry?>)[safeKey]
            Checks.checkNotNull(found, "Argument must not be null")
            val entry = found as LockEntry
            val held = entry.interestedThreads
            if (held < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: $safeKey, interestedThreads: ${entry.interestedThreads}"
                )
            }
            val remaining = held - 1
            entry.interestedThreads = remaining
            if (remaining == 0) {
                val removedEntry = (this.primary as HashMap<String?, LockEntry?>).remove(safeKey) as LockEntry
                // Guards against the map holding a different entry under the key than the one just
                // counted down.
                if (removedEntry != entry) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: $entry, but actually " +
                                "removed: $removedEntry, safeKey: $safeKey"
                    )
                }
                // recycle the released lock, keeping at most 10
                val pool = this.secondary as MultiHolder
                synchronized(pool.primary as ArrayDeque<LockEntry>) {
                    // The deque has its own lock, separate from this holder's monitor; once it
                    // holds 10 entries, further released entries are not kept.
                    if ((pool.primary as ArrayDeque<LockEntry>).size < 10) {
                        (pool.primary as ArrayDeque<LockEntry>).offer(removedEntry)
                    }
                }
            }
            entry
        }
        // The entry's lock is released only after this holder's monitor has been let go.
        lockEntry.lock.unlock()
    }
    fun removeAllCallbacks() {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            (primary as com.flyjingfish.openimagelib.a_2).removeCallbacksAndMessages(null)
        }
    }
    /**
     * Evicts from the tail: starting at head.prev it pops the newest value of that group. A group
     * found empty is unlinked, removed from the map and its key's offer() called, then the walk
     * steps to the previous group. For A[x] and B[] with B at the tail, B is dropped and x
     * returned; null means every group was empty.
     */
    fun removeLast(): Any? {
        val head = this.primary as LinkedNode
        var last = head.prev
        while (true) {
            var removed: Any? = null
            if (last == head) {
                return null
            }
            var size = last.values?.size ?: 0
            if (size > 0) {
                size--
                removed = last.values.removeAt(size)
            }
            if (removed != null) {
                return removed
            }
            // drop the empty group from the list and the map
            val prevNode = last.prev
            prevNode.next = last.next
            last.next.prev = prevNode
            val key = last.key
            (this.secondary as HashMap<Poolable?, LinkedNode>).remove(key)
            key.offer()
            last = last.prev
        }
    }
    fun removeMessages(what: Int) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            (primary as com.flyjingfish.openimagelib.a_2).removeMessages(what)
        }
    }
    /**
     * Applies the pending editor but keeps it in secondary, so later puts go on writing to the
     * same editor.
     */
    @Synchronized
    fun applyEdits() {
        (secondary as SharedPreferences.Editor?)?.apply()
    }
    /**
     * Lookup side of the grouped map: the group for key, created empty if absent, moves to just
     * after the head, and its newest value is popped. A first request for a key returns null but
     * still places the group at the front, where removeLast reaches it last.
     */
    fun takeLru(key: Poolable?): Any? {
        val map = this.secondary as HashMap<Poolable?, LinkedNode>
        var entry = map[key]
        if (entry == null) {
            entry = LinkedNode(key)
            map[key] = entry
        } else {
            // The map already holds an equal key, so offer() is called on the one passed in
            // instead of storing it.
            key!!.offer()
        }
        // move the entry right after the head
        val prevNode = entry.prev
        prevNode.next = entry.next
        entry.next.prev = prevNode
        entry.prev = primary as LinkedNode
        entry.next = (primary as LinkedNode).next
        entry.next.prev = entry
        entry.prev.next = entry
        var size = entry.values?.size ?: 0
        return if (size > 0) {
            size--
            entry.values.removeAt(size)
        } else {
            null
        }
    }
    /**
     * Each getter returns the default when no SharedPreferences was supplied; getLongOr's default
     * is 0.
     */
    @Synchronized
    fun getBooleanOr(key: String?, defValue: Boolean): Boolean {
        val prefs = primary as SharedPreferences? ?: return defValue
        return prefs.getBoolean(key, defValue)
    }
    @Synchronized
    fun getIntOr(key: String?, defValue: Int): Int {
        val prefs = primary as SharedPreferences? ?: return defValue
        return prefs.getInt(key, defValue)
    }
    @Synchronized
    fun getLongOr(key: String?): Long {
        val prefs = primary as SharedPreferences? ?: return 0L
        return prefs.getLong(key, 0L)
    }
    @Synchronized
    fun getStringOr(key: String?, defValue: String?): String? {
        val prefs = primary as SharedPreferences? ?: return defValue
        return prefs.getString(key, defValue)
    }
    /**
     * The first request for a key appends it to the order list in primary; the returned list is
     * the live one from the map, so additions to it are seen by findMatchingValues.
     */
    @Synchronized
    fun getOrAddList(key: String?): List<Any?> {
        if (!(this.primary as ArrayList<String?>).contains(key)) {
            (primary as ArrayList<String?>).add(key)
        }
        var values = (this.secondary as HashMap<String?, MutableList<Any?>>)[key]
        if (values == null) {
            values = ArrayList<Any?>()
            (this.secondary as HashMap<String?, MutableList<Any?>>)[key] = values
        }
        return values
    }
    /**
     * The AmapLocation rides in obj and bodyLength in arg1, with arg2 fixed at 0.
     */
    fun sendLocationDelayed(message: Int, bodyLength: Int, bodyAmap: AmapLocation?, delayMillis: Long) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            val msg = Message.obtain()
            msg.what = message
            msg.arg1 = bodyLength
            msg.arg2 = 0
            msg.obj = bodyAmap
            (primary as com.flyjingfish.openimagelib.a_2).sendMessageDelayed(msg, delayMillis)
        }
    }
    /**
     * onLooperReady replays its queued slots through this method.
     */
    fun sendMessage(message: Int, arg1: Int, arg2: Int, obj: Any?) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            val msg = Message.obtain()
            msg.what = message
            msg.arg1 = arg1
            msg.arg2 = arg2
            msg.obj = obj
            (primary as com.flyjingfish.openimagelib.a_2).sendMessage(msg)
        }
    }
    fun sendEmptyMessage(what: Int) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            val msg = Message.obtain()
            msg.what = what
            (primary as com.flyjingfish.openimagelib.a_2).sendMessage(msg)
        }
    }
    fun sendMessageDelayed(what: Int, delay: Long) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            val msg = Message.obtain()
            msg.what = what
            (primary as com.flyjingfish.openimagelib.a_2).sendMessageDelayed(msg, delay)
        }
    }
    override fun post(request: Request?, callback: ResponseCallback?) {
        loadOrPost(request, callback, true)
    }
    override fun get(request: Request?, callback: ResponseCallback?) {
        loadOrPost(request, callback, false)
    }

    /**
     * Storage side of the grouped map: a new key gets a group linked just before the head, i.e. at
     * the tail, where removeLast looks first until takeLru moves it forward. Values append to the
     * group's list, so takeLru and removeLast return the newest one.
     */
    fun put(key: Poolable?, value: Any?) {
        val map = this.secondary as HashMap<Poolable?, LinkedNode>
        var node = map[key]
        if (node == null) {
            node = LinkedNode(key)
            // append the new group before the head, i.e. at the tail
            node.prev = node
            val head = primary as LinkedNode
            node.prev = head.prev
            node.next = head
            head.prev = node
            node.prev.next = node
            map[key] = node
        } else {
            // An equal key is already indexed; offer() is called on the duplicate passed in.
            key!!.offer()
        }
        if (node.values == null) {
            node.values = ArrayList()
        }
        node.values.add(value)
    }
    fun sendMessage(message: Int, bodyObj: Any?) {
        val handlerState = secondary as LooperHandler?
        if (handlerState != null && !handlerState.quitting) {
            val msg = Message.obtain()
            msg.what = message
            msg.obj = bodyObj
            (primary as com.flyjingfish.openimagelib.a_2).sendMessage(msg)
        }
    }
    /**
     * Takes the head; when that empties the queue the tail is cleared too, restoring the both-null
     * state appendNode checks.
     */
    @Synchronized
    fun retrieve(): QueueNode? {
        val item = primary as QueueNode?
        if (item != null) {
            primary = item.next
            if (primary == null) {
                secondary = null
            }
        }
        return item
    }
    /**
     * Each put first makes sure an editor exists; with no SharedPreferences the value is dropped,
     * and nothing is written until applyEdits.
     */
    @Synchronized
    fun insert(key: String?, value: Int) {
        commitEdits()
        (secondary as SharedPreferences.Editor?)?.putInt(key, value)
    }
    @Synchronized
    fun putLong(value: Long, key: String?) {
        commitEdits()
        (secondary as SharedPreferences.Editor?)?.putLong(key, value)
    }
    @Synchronized
    fun putString(key: String?, value: String?) {
        commitEdits()
        (secondary as SharedPreferences.Editor?)?.putString(key, value)
    }
    /**
     * Only creates the editor, once, from the SharedPreferences in primary; nothing is committed
     * here.
     */
    @Synchronized
    fun commitEdits() {
        if ((secondary as SharedPreferences.Editor?) == null) {
            val prefs = primary as SharedPreferences?
            if (prefs != null) {
                secondary = prefs.edit()
            }
        }
    }
    /**
     * Walks keys in insertion order and adds each entry's resourceClass once when the entry's
     * dataClass accepts left and right accepts the resourceClass. An entry for (Any, Bitmap) with
     * left String and right Any adds Bitmap.
     */
    @Synchronized
    fun findMatchingValues(left: Class<*>?, right: Class<*>?): ArrayList<Any?> {
        val matches = ArrayList<Any?>()
        for (key in (primary as ArrayList<String?>)) {
            val values = (this.secondary as HashMap<String?, List<RegistryEntry>>)[key] ?: continue
            for (entry in values) {
                if (entry.dataClass.isAssignableFrom(left!!) && right!!.isAssignableFrom(entry.resourceClass)) {
                    if (!matches.contains(entry.resourceClass)) {
                        matches.add(entry.resourceClass)
                    }
                }
            }
        }
        return matches
    }
    /**
     * True whenever secondary holds a Boolean, false or true alike.
     */
    fun isSet(): Boolean {
        return (this.secondary as Boolean?) != null
    }

    /**
     * For type 1, lists groups from the front (most recently taken) to the tail as {key:count},
     * e.g. "GroupedLinkedMap( {a:2}, {b:0} )", or "GroupedLinkedMap(  )" when empty.
     */
    override fun toString(): String {
        return when (type) {
            1 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as LinkedNode
                var current = head.next
                var hasEntries = false
                while (current != head) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    builder.append(current.values?.size ?: 0)
                    builder.append("}, ")
                    current = current.next
                    hasEntries = true
                }
                if (hasEntries) {
                    // Trim the ", " after the last group.
                    builder.delete(builder.length - 2, builder.length)
                }
                builder.append(" )").toString()
            }
            else -> super.toString()
        }
    }

    companion object {
        /** The current point of the path being parsed, kept from one command to the next. */
        private var savedPoint = PathPoint(0.0f, 0.0f)

        /**
         * Each string is written between double quotes (byte 34) with escapes; reading one byte
         * drops the opening quote, and the rest, escaped text plus closing quote, becomes that
         * string's chunk, which also empties the queue for the next string. The result is a type
         * 29 holder with a copy of the inputs and the chunk options.
         */
        @JvmStatic
        fun ofJsonStrings(vararg jsonStrings: String): TaggedHolder {
            try {
                val chunks = arrayOfNulls<ByteChunk>(jsonStrings.size)
                val buffer = ByteQueue()
                for (i in jsonStrings.indices) {
                    val value = jsonStrings[i]
                    val replacements = JsonEscapes.replacementChars
                    // write the quoted, escaped form and keep it without the opening quote
                    buffer.writeByte(34)
                    val length = value.length
                    var last = 0
                    for (index in 0 until length) {
                        val c = value[index]
                        val replacement: String
                        if (c < '\u0080') {
                            replacement = replacements[c.code] ?: continue
                        } else if (c == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (c != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        // Copy the unescaped run before this character in one go.
                        if (last < index) {
                            buffer.writeUtf8Range(last, index, value)
                        }
                        buffer.writeUtf8(replacement)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8Range(last, length, value)
                    }
                    buffer.writeByte(34)
                    buffer.readByte()
                    chunks[i] = buffer.readChunk(buffer.size)
                }
                return TaggedHolder(29, jsonStrings.clone(), ChunkOptions.of(chunks), false)
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }
        /**
         * Reads up to six numbers into aX, aY, bX, bY, cX, cY in order; extra numbers are counted
         * but ignored, and a number that fails to parse ends the reading, leaving the unread
         * values at 0.
         */
        @JvmStatic
        fun applyPathCommand(resultPath: Path, pathCommand: String, tokenizer: StringTokenizer) {
            var index = 0
            var aX = 0.0f
            var aY = 0.0f
            var bX = 0.0f
            var bY = 0.0f
            var cX = 0.0f
            var cY = 0.0f
            try {
                while (tokenizer.hasMoreTokens()) {
                    // up to six coordinates per command
                    val token = tokenizer.nextToken()
                    if (token.length == 0) {
                        continue
                    }
                    if (index == 0) {
                        aX = token.toFloat()
                    }
                    if (index == 1) {
                        aY = token.toFloat()
                    }
                    if (index == 2) {
                        bX = token.toFloat()
                    }
                    if (index == 3) {
                        bY = token.toFloat()
                    }
                    if (index == 4) {
                        cX = token.toFloat()
                    }
                    if (index == 5) {
                        cY = token.toFloat()
                    }
                    index++
                }
            } catch (e2: Exception) {}
            // savedPoint follows the end of each command, so an absolute H keeps the current y and
            // an absolute V the current x.
            if (pathCommand == "M") {
                resultPath.moveTo(aX, aY)
                savedPoint = PathPoint(aX, aY)
            } else if (pathCommand == "m") {
                resultPath.rMoveTo(aX, aY)
                savedPoint = PathPoint(savedPoint.x + aX, savedPoint.y + aY)
            }
            if (pathCommand == "L") {
                resultPath.lineTo(aX, aY)
                savedPoint = PathPoint(aX, aY)
            } else if (pathCommand == "l") {
                resultPath.rLineTo(aX, aY)
                savedPoint = PathPoint(savedPoint.x + aX, savedPoint.y + aY)
            }
            if (pathCommand == "C") {
                resultPath.cubicTo(aX, aY, bX, bY, cX, cY)
                savedPoint = PathPoint(cX, cY)
            } else if (pathCommand == "c") {
                resultPath.rCubicTo(aX, aY, bX, bY, cX, cY)
                savedPoint = PathPoint(savedPoint.x + cX, savedPoint.y + cY)
            }
            if (pathCommand == "Q") {
                resultPath.quadTo(aX, aY, bX, bY)
                savedPoint = PathPoint(bX, bY)
            } else if (pathCommand == "q") {
                resultPath.rQuadTo(aX, aY, bX, bY)
                savedPoint = PathPoint(savedPoint.x + bX, savedPoint.y + bY)
            }
            if (pathCommand == "H") {
                resultPath.lineTo(aX, savedPoint.y)
                savedPoint = PathPoint(aX, savedPoint.y)
            } else if (pathCommand == "h") {
                resultPath.rLineTo(aX, 0.0f)
                savedPoint = PathPoint(savedPoint.x + aX, savedPoint.y)
            }
            if (pathCommand == "V") {
                resultPath.lineTo(savedPoint.x, aX)
                savedPoint = PathPoint(savedPoint.x, aX)
            } else if (pathCommand == "v") {
                resultPath.rLineTo(0.0f, aX)
                savedPoint = PathPoint(savedPoint.x, savedPoint.y + aX)
            }
            // Closing leaves savedPoint unchanged.
            if (pathCommand == "Z") {
                resultPath.close()
            } else if (pathCommand == "z") {
                resultPath.close()
            }
        }
        /**
         * Builds the Cast category string: the base, then the upper-cased hex application id, then
         * the comma-joined namespaces, each in its own slash-separated slot. Id "abc123" with
         * namespaces ["n"] gives CAST/ABC123/n//ALLOW_IPV6, the id alone CAST/ABC123///ALLOW_IPV6,
         * the namespaces alone CAST//n//ALLOW_IPV6, and neither CAST////ALLOW_IPV6.
         */
        @JvmStatic
        fun buildCastUri(b: TaggedHolder): String {
            val uriBuilder = StringBuilder("com.google.android.gms.cast.CATEGORY_CAST")
            val appId = b.primary as String?
            if (appId != null) {
                val newAppId: String = appId.uppercase(Locale.ROOT)
                // The id must be non-empty hex after upper-casing, so "abc123" passes and "xyz"
                // throws.
                val matchResults = Regex("[A-F0-9]+").matchEntire(newAppId)
                if (matchResults == null) {
                    throw IllegalArgumentException("Invalid application ID: $appId")
                }
                uriBuilder.append("/")
                uriBuilder.append(newAppId)
            }
            val namespaces = b.secondary as List<String>?
            if (namespaces != null) {
                var z = true
                // An empty list throws; a null list leaves the namespace slot empty.
                if (namespaces.isEmpty()) {
                    throw IllegalArgumentException("Must specify at least one namespace")
                }
                if (appId == null) {
                    uriBuilder.append("/")
                }
                uriBuilder.append("/")
                for (namespaceStr in namespaces) {
                    var currentNamespace = namespaceStr
                    NamespaceUtils.checkNamespace(currentNamespace)
                    if (!z) {
                        uriBuilder.append(",")
                    }
                    // percent-escape characters outside the allowed set
                    if (!NamespaceUtils.pattern.matcher(currentNamespace).matches()) {
                        val escapedStringBuilder = StringBuilder(currentNamespace.length)
                        for (index in currentNamespace.indices) {
                            val char = currentNamespace[index]
                            if ((char in ('A'..'Z')) || (char in ('a'..'z')) || (char in ('0'..'9')) || char == '_'
                                || char == '-' || char == '.' || char == ':'
                            ) {
                                escapedStringBuilder.append(char)
                            } else {
                                // Escapes use four lowercase hex digits of the char code, so a
                                // space becomes %0020 and '/' becomes %002f.
                                escapedStringBuilder.append(String.format("%%%04x", char.code))
                            }
                        }
                        currentNamespace = escapedStringBuilder.toString()
                    }
                    uriBuilder.append(currentNamespace)
                    z = false
                }
            }
            if (appId == null && namespaces == null) {
                uriBuilder.append("/")
            }
            if (namespaces == null) {
                uriBuilder.append("/")
            }
            uriBuilder.append("//ALLOW_IPV6")
            return uriBuilder.toString()
        }
        /**
         * Decodes through ImageDecoder with a DecodeSizeListener carrying the requested size and
         * options; a result that is not an AnimatedImageDrawable fails with an IOException instead
         * of being returned.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(
            source: ImageDecoder.Source,
            desiredWidth: Int,
            desiredHeight: Int,
            options: ImageOptions?
        ): AnimatedImageResource {
            val drawable: Drawable =
                ImageDecoder.decodeDrawable(source, DecodeSizeListener(desiredWidth, desiredHeight, options))
            if (drawable is AnimatedImageDrawable) {
                return AnimatedImageResource(drawable, 2)
            } else {
                throw IOException(
                    "Received unexpected drawable type for animated image, failing: $drawable")
            }
        }
    }
}
