/*
 * Decides a stationary flag from a rolling list of up to 30 locations. update restarts the list
 * after a jump of more than 120000 in d and appends the location. Once more than 10 entries span
 * over 60000 and more than 20000 has passed since the last check, it picks four spaced samples of
 * the dominant kind and judges the a() values between them. The flag turns true when enough sample
 * gaps exceed 200, or when every gap reaches 50 and the values from sample 0 keep growing.
 */
package app.motion;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class StillnessDetector implements MotionDetector
{
    public final LinkedList locations = new LinkedList();

    public boolean stationary;

    public long lastCheckTime;

    public StillnessDetector()
    {
        this.lastCheckTime = 0L;
    }

    @Override
    public final synchronized void update( AmapLocation location )
    {
        boolean check = false;
        // A gap of more than 120000 in d from the newest entry empties the list, so the count and
        // span conditions below must build up again.
        if ( this.locations.size() > 0 && location.d - ((AmapLocation) this.locations.peekLast()).d > 120000L )
        {
            this.locations.clear();
        }

        if ( this.locations.size() >= 30 )
        {
            this.locations.poll();
        }

        this.locations.add( location );
        // lastCheckTime only advances when a decision is made, so an attempt that ends early for
        // lack of samples is retried on the next update.
        if ( location.d - this.lastCheckTime > 20000L && this.locations.size() > 10 && ((AmapLocation) this.locations.peekLast()).d - ((AmapLocation) this.locations.peekFirst()).d > 60000L )
        {
            int typeCount = 0;
            Iterator iterator = this.locations.iterator();

            while ( iterator.hasNext() )
            {
                AmapLocation item = (AmapLocation) iterator.next();
                if ( item.c == 3 )
                {
                    ++typeCount;
                }
            }

            // majority is true when over 60% of entries have c == 3, e.g. 8 of 12 gives 0.667.
            // With 7 of 12 (0.583) it is false, and then only entries with c != 3 are sampled.
            double ratio = (float) typeCount / (float) this.locations.size();
            if ( ratio > 0.6 )
            {
                check = true;
            }

            boolean majority = check;
            ArrayList samples = new ArrayList();

            // Picks up to four samples, newest first, at least 20 s apart and of the majority type
            for ( int index = this.locations.size() - 1; index >= 0; --index )
            {
                // Spacing is measured from the last picked sample, so skipped entries of the other
                // kind do not restart the 20000 gap.
                boolean spaced = samples.size() <= 0 || ((AmapLocation) samples.get( samples.size() - 1 )).d - ((AmapLocation) this.locations.get( index )).d >= 20000L;
                check = ((AmapLocation) this.locations.get( index )).c == 3;
                if ( !spaced )
                {
                    continue;
                }

                if ( check == majority )
                {
                    samples.add( this.locations.get( index ) );
                }

                if ( samples.size() >= 4 )
                {
                    break;
                }
            }

            // With fewer than four samples, the flag and lastCheckTime stay unchanged.
            if ( samples.size() <= 3 )
            {
                return;
            }

            int farCount = 0;

            for ( int index = 1; index < samples.size(); ++index )
            {
                double distance = ((AmapLocation) samples.get( index )).a( (AmapLocation) samples.get( index - 1 ) );
                // Example: gaps of 250, 300 and 40 give farCount 2, which meets 4 / 2, so the flag
                // is set; under majority, a gap below 30 zeroes farCount and stops the scan.
                if ( distance > 200.0 )
                {
                    ++farCount;
                }
                else if ( samples.size() > 3 && majority && distance < 30.0 )
                {
                    farCount = 0;
                    break;
                }
            }

            if ( farCount >= samples.size() / 2 )
            {
                this.stationary = true;
            }
            else
            {
                if ( samples.size() < 3 )
                {
                    this.stationary = false;
                }
                else
                {
                    int index = 1;

                    boolean allApart;
                    while ( true )
                    {
                        // Every consecutive gap must be at least 50 before the growth test runs;
                        // one shorter gap clears the flag.
                        if ( index < samples.size() )
                        {
                            if ( ((AmapLocation) samples.get( index )).a( (AmapLocation) samples.get( index - 1 ) ) >= 50.0 )
                            {
                                ++index;
                                continue;
                            }

                            allApart = false;
                            break;
                        }

                        allApart = true;
                        break;
                    }

                    check = allApart;
                    if ( allApart )
                    {
                        int count = samples.size();
                        double[] fromStart = new double[count - 1];

                        int position;
                        for ( position = 0; position < count - 1; ++position )
                        {
                            // Sample 0 is the newest, since samples were picked from the end of
                            // the list.
                            fromStart[position] = ((AmapLocation) samples.get( position + 1 )).a( (AmapLocation) samples.get( 0 ) );
                        }

                        double[] steps = new double[count - 1];

                        for ( position = 1; position < count - 1; ++position )
                        {
                            steps[position] = ((AmapLocation) samples.get( position + 1 )).a( (AmapLocation) samples.get( position ) );
                        }

                        // The distance from the first sample must keep growing
                        for ( position = 1; position < count - 1; ++position )
                        {
                            // Example: fromStart 60, 120, 180 with steps 70 and 65 passes; a
                            // fromStart of 110 after 120 clears the flag.
                            if ( fromStart[position] < fromStart[position - 1] || fromStart[position] < steps[position] )
                            {
                                check = false;
                                break;
                            }
                        }
                    }
                    this.stationary = check;
                }
            }

            // The check time comes from the new location's d, not from the clock.
            this.lastCheckTime = location.d;
        }
    }

    @Override
    public final boolean isStationary()
    {
        return this.stationary;
    }

    @Override
    public final synchronized void reset()
    {
        this.locations.clear();
        this.lastCheckTime = 0L;
        this.stationary = false;
    }
}
