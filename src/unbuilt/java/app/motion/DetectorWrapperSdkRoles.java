// Moved from app.motion.DetectorWrapper: roles used only by the location SDK, which stays out of the build (motion detection, remote calls, stream observer, session events); the class and constructor names carry the SdkRoles suffix so the file parses
package app.motion;

import android.os.Handler;
import android.os.Parcel;

import app.callback.EventListener;
import app.cast.CellInfoCdma2;
import app.cast.DisplayAnimationCallback;
import app.collect.EventDispatcher;
import app.collect.TaskRunner;
import app.command.AsyncCommand;
import app.command.Command;
import app.detail.DetailBinding;
import app.disposable.SubscriptionHandle;
import app.gnss.AppUtils;
import app.handler.CallbackHandler;
import app.host.SessionHost;
import app.http.SpacingDecoration;
import app.ipc.RemoteProxy;
import app.listener.GnssCapabilities;
import app.location.ExtendedLocation;
import logging.Logger2;
import app.looper.LooperHandler;
import app.media.LoadDetailsContinuation;
import app.media2.ResponseException;
import app.net.NetworkService;
import app.pool.Recyclable;
import app.provider2.TelephonyProvider;
import app.remote.ServiceLocator;
import app.session.SessionConfigurator;
import app.stream.StreamObserver;
import app.task.TaskCompletion;
import com.amap.location.support.bean.location.AmapLocation;
import com.google.common.util.concurrent.t_2;
import error.CombinedException;
import java.util.HashMap;
import upload.UploadController;
import upload2.DataTunnel;
import upload2.TunnelState;
import upload2.UnitSizeEstimator;

/**
 * Holds a single delegate object and acts on it as a MotionDetector, a remote call,
 * a stream observer or a session event listener, depending on how it is used.
 */
public final class DetectorWrapperSdkRoles implements MotionDetector, ServiceLocator, EventListener, StreamObserver
{
    /**
     * terminated means something different per role: a type-1 location was seen, recycling is
     * under way, a response failed, or type 13 shut the session.
     */
    public boolean terminated;
    /**
     * Its type depends on the role in use. Calling a method of another role throws
     * ClassCastException.
     */
    public Object delegate;

    public DetectorWrapperSdkRoles( Object object )
    {
        this.delegate = object;
    }

    /**
     * Lets a caller start with terminated already set, which accept sends as its first int.
     */
    public DetectorWrapperSdkRoles( Object object, boolean preTerminated )
    {
        this.delegate = object;
        this.terminated = preTerminated;
    }

    @Override
    public final void update( AmapLocation location )
    {
        MotionDetector detector = (MotionDetector) this.delegate;
        if ( detector == null )
        {
            return;
        }
        boolean isUnknownLocation = false;
        // b_3 == 0 feeds nothing. It resets the detector only when an earlier type-1 location set
        // terminated, then clears the flag.
        if (location.b_3 == 0)
        {
            if (terminated)
            {
                reset();
            }
            terminated = false;
            return;
        }
        if ( location instanceof ExtendedLocation )
        {
            if ( ((ExtendedLocation) location).getLocationType() == 1)
            {
                isUnknownLocation = true;
            }
        }
        // Only an ExtendedLocation of type 1 reaches the detector, and every other location
        // returns without effect. Detector exceptions are swallowed so a bad sample does not reach
        // the caller.
        if ( isUnknownLocation )
        {
            terminated = true;
        }
        else
        {
            return;
        }
        try
        {
            detector.update( location );
        }
        catch ( Exception e )
        {
        }
    }

    // Sends the terminated flag and the continuation's level and enabled state as remote call 8.
    @Override
    public final void accept( Object serverAccessor, Object callback )
    {
        com.google.android.gms.common.internal.a_2 client = (DisplayAnimationCallback) serverAccessor;
        TaskCompletion completion = (TaskCompletion) callback;
        LoadDetailsContinuation continuation = (LoadDetailsContinuation) this.delegate;
        continuation.getClass();
        RemoteProxy proxy = (CellInfoCdma2) client.p();
        double magnitude = continuation.level;
        int active = continuation.enabled ? 1 : 0;
        // Parcel fields are positional, so this int, double, int order must match whatever reads
        // call 8.
        Parcel parcel = proxy.obtainParcel();
        int castMarker = com.google.android.gms.internal.cast.x_2.a;
        parcel.writeInt( terminated ? 1 : 0 );
        parcel.writeDouble( magnitude );
        parcel.writeInt( active );
        proxy.transact( parcel, 8 );
        // The completion is set only after transact returns. An exception from transact leaves the
        // result unset.
        completion.setResult( null );
    }

    @Override
    public final boolean isStationary()
    {
        MotionDetector detector = (MotionDetector) this.delegate;
        if ( detector == null )
        {
            return false;
        }
        return detector.isStationary();
    }

    /**
     * A call arriving while terminated is set, such as one from inside task.recycle(), is posted
     * as message 1 to the Handler delegate instead of recursing. If recycle throws, terminated
     * stays true and every later call is posted.
     */
    public final synchronized void recycleOrPost( Recyclable task, boolean preferDeferred )
    {
        if ( terminated || preferDeferred )
        {
            ( (Handler) this.delegate ).obtainMessage( 1, task ).sendToTarget();
            return;
        }
        terminated = true;
        task.recycle();
        terminated = false;
    }

    @Override
    public final void reset()
    {
        MotionDetector detector = (MotionDetector) this.delegate;
        if ( detector == null )
        {
            return;
        }
        try
        {
            Logger2.log( "osd", "reset" );
            // Exceptions from the detector's reset are swallowed, as in update.
            detector.reset();
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Every switch installs a fresh detector, discarding history even when the mode is unchanged.
     * Modes other than 5 and 6 leave no detector, so update and reset become no-ops.
     */
    public final void switchMode( int mode )
    {
        if ( mode == 5 )
        {
            this.delegate = new StillnessDetector();
            Logger2.log( "osd", "use car" );
        }
        else
        {
            if ( mode == 6 )
            {
                this.delegate = new JitterDetector();
                Logger2.log( "osd", "use ride" );
                return;
            }
            if ( ( (MotionDetector) this.delegate ) != null )
            {
                this.delegate = null;
                Logger2.log( "osd", "no use" );
            }
        }
    }

    @Override
    public final void onSubscribe( SubscriptionHandle source )
    {
        ( (StreamObserver) this.delegate ).onSubscribe( source );
    }

    // Passes on the body of a successful response, otherwise reports it as an error.
    @Override
    public final void onNext( Object tunnelResult )
    {
        SpacingDecoration wrapped = (SpacingDecoration) tunnelResult;
        if ( wrapped.raw.isSuccessful() )
        {
            ( (StreamObserver) this.delegate ).onNext( wrapped.body );
            return;
        }
        // Set before onError so that a later onComplete is skipped, and a later onError is
        // reported as a diagnostic instead of reaching the delegate twice.
        terminated = true;
        ResponseException boxed = new ResponseException( wrapped );
        try
        {
            ( (StreamObserver) this.delegate ).onError( boxed );
        }
        catch ( Throwable t )
        {
            // If the delegate throws, rethrowFatal runs first, then the response failure and the
            // delegate's throwable are reported together.
            AppUtils.rethrowFatal( t );
            com.bumptech.glide.d_2.A( new CombinedException( boxed, t ) );
        }
    }

    // Short-circuits if already terminated.
    @Override
    public final void onComplete()
    {
        if ( terminated )
        {
            return;
        }
        ( (StreamObserver) this.delegate ).onComplete();
    }

    // Not terminated: delegate.onError; terminated: reports a diagnostic instead.
    @Override
    public final void onError( Throwable t )
    {
        if ( terminated )
        {
            Throwable diagnostic = new AssertionError( "This should never happen! Report as a bug with the full stacktrace." );
            diagnostic.initCause( t );
            com.bumptech.glide.d_2.A( diagnostic );
            return;
        }
        ( (StreamObserver) this.delegate ).onError( t );
    }

    // Dispatches session events by type.
    @Override
    public final void onEvent( int type, int tunnelId, int status, Object payload )
    {
        // Once set, every later event is dropped, including those that arrive after type 13.
        if ( terminated )
        {
            return;
        }
        if ( type == 10 )
        {

            TunnelState tunnelState;
            DataTunnel dataTunnelBle;
            SessionConfigurator configurator;
            // Routes the payload to the channel selected by tunnelId.
            switch ( tunnelId )
            {
                case 1:
                    configurator = (SessionConfigurator) ((DetailBinding) delegate).session;
                    tunnelState = configurator.state;
                    if ( tunnelState != null )
                    {
                        // Counts occurrences per status, starting from 0 when absent. For example,
                        // a third event with status 7 stores 3.
                        HashMap counts = tunnelState.map;
                        int count;
                        if ( counts.get( status ) != null )
                        {
                            count = (Integer) counts.get( status );
                        }
                        else
                        {
                            count = 0;
                        }
                        counts.put( status, count + 1 );
                        tunnelState.settings.refresh();
                        tunnelState.cache.schedule( UnitSizeEstimator.INSTANCE );
                    }
                    break;
                case 2:
                    configurator = (SessionConfigurator) ((DetailBinding) delegate).session;
                    dataTunnelBle = configurator.wifiSource;
                    if ( dataTunnelBle != null )
                    {
                        dataTunnelBle.send( (byte[]) payload );
                    }
                    break;
                case 3:
                    configurator = (SessionConfigurator) ((DetailBinding) delegate).session;
                    dataTunnelBle = configurator.sensorSource;
                    if ( dataTunnelBle != null )
                    {
                        dataTunnelBle.send( (byte[]) payload );
                    }
                    break;
                case 4:
                    configurator = (SessionConfigurator) ((DetailBinding) delegate).session;
                    dataTunnelBle = configurator.bluetoothSource;
                    if ( dataTunnelBle != null )
                    {
                        // Channel 4 takes a String encoded with utf8Charset. The others take
                        // byte[], and a mismatched payload throws ClassCastException.
                        dataTunnelBle.send( ( (String) payload ).getBytes( SessionConfigurator.utf8Charset ) );
                    }
                    break;
                case 5:
                    configurator = (SessionConfigurator) ( (DetailBinding) this.delegate ).session;
                    dataTunnelBle = configurator.cellSource;
                    if ( dataTunnelBle != null )
                    {
                        dataTunnelBle.send( (byte[]) payload );
                    }
                    break;
                default:
                    configurator = (SessionConfigurator) ((DetailBinding) delegate).session;
                    // An unknown tunnel id does nothing beyond requiring a non-null session.
                    configurator.getClass();
            }
        }
        else if ( type == 11 )
        {
            // Passes the current network state to the tunnel state and every channel.
            SessionConfigurator session = (SessionConfigurator) ( (DetailBinding) this.delegate ).session;
            int status1;
            // The network state is read under session.owner's lock. A state of -1 skips the
            // refresh and the 20000 reschedule, but every channel still receives it.
            synchronized ( session.owner )
            {
                ( (NetworkService) AppUtils.cacheStore.getNetworkService() ).getClass();
                status1 = TelephonyProvider.INSTANCE.getNetworkState();
            }
            TunnelState tunnelState = session.state;
            if ( tunnelState != null && status1 != -1 )
            {
                tunnelState.settings.refresh();
                tunnelState.uploader.scheduleDelayed( 20000L );
            }
            DataTunnel dataTunnelBle13 = session.wifiSource;
            if ( dataTunnelBle13 != null )
            {
                dataTunnelBle13.onStatus( status1 );
            }
            dataTunnelBle13 = session.sensorSource;
            if ( dataTunnelBle13 != null )
            {
                dataTunnelBle13.onStatus( status1 );
            }
            dataTunnelBle13 = session.bluetoothSource;
            if ( dataTunnelBle13 != null )
            {
                dataTunnelBle13.onStatus( status1 );
            }
            dataTunnelBle13 = session.cellSource;
            if ( dataTunnelBle13 != null )
            {
                dataTunnelBle13.onStatus( status1 );
            }
        }
        else if ( type == 12 )
        {
            // Runs an asynchronous command on its own thread unless the network state is 0.
            Command command = (Command) payload;
            SessionConfigurator session = (SessionConfigurator) ( (DetailBinding) this.delegate ).session;
            session.getClass();
            if ( command instanceof AsyncCommand )
            {
                int status2;
                synchronized ( session.owner )
                {
                    ( (NetworkService) AppUtils.cacheStore.getNetworkService() ).getClass();
                    status2 = TelephonyProvider.INSTANCE.getNetworkState();
                }
                // Non-async commands and network state 0 are ignored. Each accepted command gets a
                // new thread named command_thread that is never joined.
                if ( status2 != 0 )
                {
                    AsyncCommand asyncCommand = (AsyncCommand) command;
                    asyncCommand.getClass();
                    SessionHost owner = session.owner;
                    t_2 task = new t_2();
                    task.b_3 = owner;
                    task.c_3 = asyncCommand;
                    new Thread( task, "command_thread" ).start();
                }
            }
        }
        else if ( type == 13 )
        {
            // Shuts down all channels, removes the dispatcher and posts event 14.
            terminated = true;
            ( (CallbackHandler) ( (DetailBinding) this.delegate ).holder ).removeAllCallbacks();

            // Pending callbacks were removed above, before event 14 is posted at the end, so that
            // post is not cleared with them.
            SessionConfigurator session = (SessionConfigurator) ( (DetailBinding) this.delegate ).session;
            TunnelState tunnelState = session.state;
            if ( tunnelState != null )
            {
                // Type 13 clears buffers and stops timers. Type 14 only pauses them, and type 15
                // resumes them.
                tunnelState.cache.clear();
                tunnelState.uploader.stop();
            }

            DataTunnel tunnel = session.wifiSource;
            if ( tunnel != null )
            {
                tunnel.buffer.clear();
                tunnel.timer.stop();
            }

            tunnel = session.sensorSource;
            if ( tunnel != null )
            {
                tunnel.buffer.clear();
                tunnel.timer.stop();
            }

            tunnel = session.bluetoothSource;
            if ( tunnel != null )
            {
                tunnel.buffer.clear();
                tunnel.timer.stop();
            }

            tunnel = session.cellSource;
            if ( tunnel != null )
            {
                tunnel.buffer.clear();
                tunnel.timer.stop();
            }

            // The dispatcher is removed here and again by type 14.
            app.listener.GnssCapabilities capabilities = AppUtils.cacheStore.getGnssCapabilities();
            EventDispatcher dispatcher = (EventDispatcher) ((DetailBinding) delegate).dispatcher;
            ((GnssCapabilities) capabilities).removeListener( dispatcher );
            ( (CallbackHandler) ( (DetailBinding) this.delegate ).holder ).post( new TaskRunner( this, 14 ) );
        }
        else if ( type == 14 )
        {
            // Removes the dispatcher and pauses all uploaders.
            app.listener.GnssCapabilities capabilities;
            EventDispatcher dispatcher;
            SessionConfigurator session = (SessionConfigurator) ( (DetailBinding) this.delegate ).session;

            capabilities = AppUtils.cacheStore.getGnssCapabilities();
            dispatcher = (EventDispatcher) ((DetailBinding) this.delegate).dispatcher;

            ((GnssCapabilities) capabilities).removeListener( dispatcher );

            // Pauses the tunnel state first, then wifi, cell, sensor and bluetooth. A missing
            // tunnel or timer is skipped.
            TunnelState state = session.state;
            if ( state != null )
            {
                UploadController timer = state.uploader;
                if ( timer != null )
                {
                    timer.pause();
                }
            }

            DataTunnel dataTunnel = session.wifiSource;
            if ( dataTunnel != null )
            {
                UploadController timer = dataTunnel.timer;
                if ( timer != null )
                {
                    timer.pause();
                }
            }

            dataTunnel = session.cellSource;
            if ( dataTunnel != null )
            {
                UploadController timer = dataTunnel.timer;
                if ( timer != null )
                {
                    timer.pause();
                }
            }

            dataTunnel = session.sensorSource;
            if ( dataTunnel != null )
            {
                UploadController timer = dataTunnel.timer;
                if ( timer != null )
                {
                    timer.pause();
                }
            }

            dataTunnel = session.bluetoothSource;
            if ( dataTunnel != null )
            {
                UploadController timer = dataTunnel.timer;
                if ( timer != null )
                {
                    timer.pause();
                }
            }
        }
        else if ( type == 15 )
        {
            // Adds the dispatcher again and resumes all uploaders with a delay of 20.
            app.listener.GnssCapabilities capabilities;
            EventDispatcher dispatcher;
            LooperHandler looper;

            capabilities = AppUtils.cacheStore.getGnssCapabilities();
            dispatcher = (EventDispatcher) ( (DetailBinding) this.delegate ).dispatcher;
            looper = (LooperHandler) ( (DetailBinding) this.delegate ).looper;

            ((GnssCapabilities) capabilities).addListener( dispatcher, looper );

            SessionConfigurator configurator = (SessionConfigurator) ((DetailBinding) delegate).session;
            TunnelState state = configurator.state;
            if ( state != null )
            {
                UploadController state_Uploader = state.uploader;
                if ( state_Uploader != null )
                {
                    // Resumed timers restart after a delay of 20, against 20000 after a network
                    // change in type 11.
                    state_Uploader.paused = false;
                    state_Uploader.scheduleDelayed( 20 );
                }
            }

            DataTunnel dataTunnel = configurator.wifiSource;
            if ( dataTunnel != null )
            {
                UploadController dataTunnelUploader = dataTunnel.timer;
                if ( dataTunnelUploader != null )
                {
                    dataTunnelUploader.paused = false;
                    dataTunnelUploader.scheduleDelayed( 20 );
                }
            }

            dataTunnel = configurator.cellSource;
            if ( dataTunnel != null )
            {
                UploadController dataTunnelUploader = dataTunnel.timer;
                if ( dataTunnelUploader != null )
                {
                    dataTunnelUploader.paused = false;
                    dataTunnelUploader.scheduleDelayed( 20 );
                }
            }

            dataTunnel = configurator.sensorSource;
            if ( dataTunnel != null )
            {
                UploadController dataTunnelUploader = dataTunnel.timer;
                if ( dataTunnelUploader != null )
                {
                    dataTunnelUploader.paused = false;
                    dataTunnelUploader.scheduleDelayed( 20 );
                }
            }

            dataTunnel = configurator.bluetoothSource;
            if ( dataTunnel != null )
            {
                UploadController dataTunnelUploader = dataTunnel.timer;
                if ( dataTunnelUploader != null )
                {
                    dataTunnelUploader.paused = false;
                    dataTunnelUploader.scheduleDelayed( 20 );
                }
            }
        }
    }

}
