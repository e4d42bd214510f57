/*
 * Sets a flag when buffered locations spread steadily outward. Each update stores the location
 * only when a() against the newest buffered entry exceeds minDistance and drops one oldest entry
 * when the buffer exceeds bufferSize. It then scans every window of four consecutive entries and
 * sets the flag that isStationary returns to whether any recent window matches. reset clears the
 * buffer and flag but keeps configLoaded, so the cloud values are read once per instance.
 */
package app.motion;

import app.gnss.AppUtils;
import app.settings.CloudConstants;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.LinkedList;

public final class JitterDetector implements MotionDetector
{
    public final LinkedList recentLocations;
    public int bufferSize;
    public boolean configLoaded;
    public int minDistance;
    public boolean stationary;

    public JitterDetector()
    {
        this.recentLocations = new LinkedList();
        this.bufferSize = 10;
        this.minDistance = 76;
    }

    @Override
    public final synchronized void update( AmapLocation location )
    {
        if ( !this.configLoaded )
        {
            // Both keys are read once, on the first update, with the current field values passed
            // as defaults.
            this.bufferSize = CloudConstants.basicCloud.getIntValue( this.bufferSize, "osdsize" );
            this.minDistance = CloudConstants.basicCloud.getIntValue( this.minDistance, "osdmindis" );
            this.configLoaded = true;
        }

        // Only one entry is dropped before the append, so the buffer can reach bufferSize + 1
        // items, e.g. 11 with the default 10.
        if ( this.recentLocations.size() > this.bufferSize )
        {
            this.recentLocations.poll();
        }

        AmapLocation previous = (AmapLocation) this.recentLocations.peekLast();
        boolean result;
        // An empty buffer always accepts; otherwise a location whose a() to the newest entry is at
        // most minDistance is not stored, though the pattern scan below still runs.
        if ( previous == null || location.a( previous ) > (double) this.minDistance )
        {
            result = true;
        }
        else
        {
            result = false;
        }

        if ( result )
        {
            this.recentLocations.add( location );
        }

        AppUtils.timeSource.getClass();
        long now = System.currentTimeMillis();

        // Looks for four recent points, within the last 10 minutes, that keep moving away from the first one
        evaluate:
        {
            patternFound:
            {
                if ( this.recentLocations.size() > 3 )
                {
                    for ( int index = 0; index < this.recentLocations.size() - 3; ++index )
                    {
                        // Windows whose first entry has d below now minus 600000 are skipped; with
                        // five entries, windows start at index 0 and 1.
                        if ( ((AmapLocation) this.recentLocations.get( index )).d >= now - 600000L )
                        {
                            double lastStep = ((AmapLocation) this.recentLocations.get( index + 3 )).a( (AmapLocation) this.recentLocations.get( index + 2 ) );
                            double fullSpan = ((AmapLocation) this.recentLocations.get( index + 3 )).a( (AmapLocation) this.recentLocations.get( index ) );
                            double middleStep = ((AmapLocation) this.recentLocations.get( index + 2 )).a( (AmapLocation) this.recentLocations.get( index + 1 ) );
                            double firstStep = ((AmapLocation) this.recentLocations.get( index + 1 )).a( (AmapLocation) this.recentLocations.get( index ) );
                            double halfSpan = ((AmapLocation) this.recentLocations.get( index + 2 )).a( (AmapLocation) this.recentLocations.get( index ) );
                            if ( halfSpan > firstStep && halfSpan > middleStep && fullSpan > halfSpan && fullSpan > lastStep )
                            {
                                break patternFound;
                            }
                        }
                    }
                }

                result = false;
                break evaluate;
            }

            result = true;
        }

        this.stationary = result;
    }

    @Override
    public final boolean isStationary()
    {
        return this.stationary;
    }

    @Override
    public final synchronized void reset()
    {
        this.stationary = false;
        this.recentLocations.clear();
    }
}
