/*
 * Keeps one shared, newest-first list of at most five derived locations. addLocation turns an
 * ExtendedLocation of location type 4 into a fresh copy with typeCode "1" and c set to 1, then
 * passes it to addIfChanged, which keeps it only when its scaled g and f differ from lastLocation
 * and at least 4000 ms have passed since the last add. Any other non-null location only updates
 * lastGpsLocation when its a_6 is "gps".
 */
package app.location2;

import app.gnss.AppUtils;
import app.location.ExtendedLocation;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;

public final class LocationQueue extends ArrayList
{
    public static LocationQueue instance;

    public long  lastAddTime;
    public int maxSize;
    public AmapLocation lastGpsLocation;

    public ExtendedLocation lastLocation;

    /**
     * Lazily builds the single instance with capacity and maxSize 5; lastAddTime starts at
     * creation, so a location offered within 4000 ms of the first call is rejected.
     */
    public static synchronized LocationQueue getInstance()
    {
        if ( instance == null )
        {
            // 初始化 5
            LocationQueue queue = new LocationQueue( 5 );

            queue.maxSize = 5;
            queue.lastLocation = null;
            // getClass() throws NullPointerException when AppUtils.timeSource is null, so the
            // clock is only read once it is set.
            AppUtils.timeSource.getClass();
            queue.lastAddTime = System.currentTimeMillis();
            instance = queue;
        }
        return instance;
    }


    @Override
    public boolean add( Object object )
    {
        // A non-AmapLocation argument throws ClassCastException here; addIfChanged's add(0,
        // location) uses the index overload and does not come back through this method.
        return addLocation((AmapLocation) object);
    }

    public boolean addLocation( AmapLocation loc )
    {
        synchronized (this)
        {
            if ( loc instanceof ExtendedLocation)
            {
                if (((ExtendedLocation) loc).getLocationType() == 4)
                {
                    ExtendedLocation copy = new ExtendedLocation();
                    copy.a_6 = loc.a_6;
                    copy.d = loc.d;
                    copy.setLatitude( loc.g );
                    copy.setLongitude( loc.f );
                    copy.k = loc.k;
                    copy.typeCode = "1";


                    try
                    {
                        copy.c = Integer.parseInt( "1" );
                    }
                    catch ( Exception e )
                    {
                    }

                    return addIfChanged( copy );
                }
            }
            else if ( loc != null )
            {
                String provider = loc.a_6;
                if ( "gps".equals( provider ) )
                {
                    lastGpsLocation = loc;
                }
            }
            return false;
        }
    }


    public boolean addIfChanged( ExtendedLocation location )
    {
        int lastLat;
        int lastLng;
        int newLat;
        int newLng;
        if (lastLocation != null)
        {
            // Scaling by 1e7 and truncating to int makes values that agree to seven decimals count
            // as unchanged, e.g. 39.90421231 and 39.90421239 both give 399042123.
            lastLat = (int) (lastLocation.g * 1.0E7D);
            lastLng = (int) (lastLocation.f * 1.0E7D);
            newLat = (int) (location.g * 1.0E7D);
            newLng = (int) (location.f * 1.0E7D);
            if (lastLat == newLat && lastLng == newLng)
            {
                return false;
            }
        }

        AppUtils.timeSource.getClass();
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastAddTime;
        if (diff >= 4000L)
        {
            lastAddTime = currentTime;
            add(0, location);
            int limit = maxSize;
            synchronized (this)
            {
                if (limit >= 0)
                {
                    int size = size();
                    if (size > limit) {
                        for (int i = size - 1; i >= 0 && i > limit - 1; i--) {
                            remove(i);
                        }
                    }
                }
            }

            this.lastLocation = location;
            return true;
        }

        return false;
    }

    public LocationQueue(int size)
    {
        super(size);
    }

}
