package location.gnss;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.acos;
import static java.lang.Math.atan2;
import static java.lang.Math.pow;
import static java.lang.Math.round;
import static java.lang.Math.sqrt;

import android.support.v4.media.f_2;

import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.ArrayList;

/**
 * Scores each RTK solution by how much of its heading change exceeds what speed and the rotation
 * sensor explain. The previous solution is kept between calls.
 */
public final class HeadingEstimator {
    public double lastSpeed;
    public double lastHeading;
    public long lastTime;
    public RtkSolM lastSolution;

    /**
     * Computes an angular limit in radians based on speed.
     *
     * @param speed The current speed.
     * @return The limit in radians.
     */
    public static double turnLimit(double speed) {
        // Examples in degrees: speed 0 gives 100, 4 gives 51.25, 8 gives 2.5, 20 gives 1.3, and 33
        // or more gives 0. Both branches give 2.5 at speed 8, so the limit has no jump there.
        double result;
        if (speed < 8.0) {
            // Below a speed of 8, interpolate based on speed.
            // The formula is: (100 - (speed / 8 * 97.5)) / 180 * PI
            result = (100.0 - speed / 8.0 * 97.5) / 180.0 * 3.141592653589793;
        } else {
            // At a speed of 8 or greater, the value is calculated differently.
            // The formula is: (2.5 - (speed - 8) * 0.1) / 180 * PI
            double temp = (2.5 - (speed - 8.0) * 0.1) / 180.0 * 3.141592653589793;
            // Ensure the result is not negative.
            result = (temp >= 0.0) ? temp : 0.0;
        }
        return result;
    }

    /**
     * Returns {score, jump}. The first call only seeds state and returns {0, 0}. Solutions 4 s or
     * more apart also return {0, 0} but still replace the stored state.
     */
    public final double[] update(RtkSolM solution, long timestamp, ArrayList samples) {
        double gyroZ = 0;
        double[] result = new double[2];

        // First, check if this is the first solution we're receiving.
        if (this.lastSolution == null) {
            // Calculate initial heading from solution components c[3] and c[4]
            this.lastHeading = atan2(solution.c[3], solution.c[4]);
            this.lastTime = timestamp;
            this.lastSolution = solution;
            // Calculate initial speed
            this.lastSpeed = sqrt(pow(solution.c[3], 2.0) + pow(solution.c[4], 2.0));
            return result;
        }

        // If there are sensor samples, calculate the yaw rate from them.
        if (samples.size() > 0) {
            // Get the first and last quaternion samples.
            float[] startValues = ((SensorSample) samples.get(0)).values;
            // Samples hold a quaternion as x, y, z, w in indices 0 to 3, with timestamps in
            // milliseconds.
            float[] endValues = ((SensorSample) f_2.d(samples, 1)).values;
            // Calculate the time delta between the first and last sample.
            double dt_samples = ((SensorSample) f_2.d(samples, 1)).timestamp - ((SensorSample) samples.get(0)).timestamp;

            // Calculate the inverse of the starting quaternion.
            float[] inverseQuat = new float[4];
            double normSq = 0;
            for (int i = 0; i < 3; i++) {
                inverseQuat[i] = -startValues[i]; // Negate x, y, z
                normSq += pow(startValues[i], 2.0);
            }
            inverseQuat[3] = startValues[3]; // w
            double norm = pow(normSq + pow(startValues[3], 2.0), 0.5);

            // Normalize the inverse quaternion.
            for (int i = 0; i < 4; i++) {
                // The conjugate is divided by the norm; for a unit quaternion this is the inverse.
                inverseQuat[i] = (float) (inverseQuat[i] / norm);
            }

            // Calculate the relative rotation quaternion between start and end samples.
            // This is the result of Quaternion multiplication: q_relative = q_end * q_inverse
            float endW = endValues[3];
            float endX = endValues[0];
            float endY = endValues[1];
            float endZ = endValues[2];
            float invX = inverseQuat[0];
            float invY = inverseQuat[1];
            float invZ = inverseQuat[2];
            float invW = inverseQuat[3];
            float[] relativeQuat = {
                    endY * invZ + (endX * invW + endW * invX) - endZ * invY,
                    endZ * invX + (endY * invW + (endW * invY - endX * invZ)),
                    endZ * invW + (endX * invY + endW * invZ - endY * invX),
                    endW * invW - endX * invX - endY * invY - endZ * invZ
            };

            // Convert the relative quaternion to an angle-axis representation.
            double angle = relativeQuat[3];
            float sumSq = 0.0f;
            for (int i = 0; i < 3; i++) {
                sumSq += relativeQuat[i] * relativeQuat[i];
            }
            double s = sqrt(sumSq);

            angle = acos(angle);
            double sign = (s < 0.0) ? -1.0 : 1.0;
            angle *= sign;
            angle *= 2;

            double zAxis = relativeQuat[2] / s;
            // gyroZ is in radians per second: rotZ is in radians and dt_samples in milliseconds,
            // hence the factor 1000. For example, 0.1 rad over 500 ms gives 0.2 rad/s.
            double rotZ = angle * zAxis;

            // Calculate the Z-axis rotation rate (yaw rate) per second.
            gyroZ = (dt_samples != 0.0) ? rotZ / dt_samples * 1000.0 : 0.0;
        }

        // Calculate time delta between the current solution and the last one.
        double dt = (timestamp - this.lastTime) * 0.001;
        // Calculate current speed
        double currentSpeed = sqrt(pow(solution.c[3], 2.0) + pow(solution.c[4], 2.0));

        // Calculate the current heading
        double currentHeading = atan2(solution.c[3], solution.c[4]);
        // Only headings after the first are wrapped to [0, 2π). The normalized change absorbs the
        // range of the first one.
        if (currentHeading < 0.0) currentHeading += 2 * PI;

        // Scores are only computed when the solutions are less than 4 seconds apart.
        if (dt < 4.0) {
            // Out-of-order timestamps give a negative dt, which is still scored. Example of the
            // wrap: 350° then 10° is a change of -340°; -340/360 rounds to -1, so 360° is added
            // and 20° is left.
            double lastHeading = this.lastHeading;
            double lastSpeed = this.lastSpeed;
            double currentSpeedVal = currentSpeed;
            double currentHeadingVal = currentHeading;

            // Calculate the difference between the new and old heading.
            double headingChange = currentHeadingVal - lastHeading;
            // Normalize the heading change to be within [-PI, PI]
            double normalizedHeadingChange = headingChange - ((round(headingChange / (PI * 2))) * PI * 2);

            // Calculate the expected maximum change in heading based on speed.
            double limit1 = turnLimit(currentSpeedVal);
            // The limit is the root-sum-square of both speed limits and 2°. Speeds 4 and 8 give
            // sqrt(51.25² + 2.5² + 2²) ≈ 51.35°.
            double limit2 = turnLimit(lastSpeed);
            // Combine both limits with a small tolerance (2 degrees in radians).
            double limit = sqrt(pow(limit1, 2.0) + pow(limit2, 2.0) + pow(0.03490658503988659, 2.0));

            // Heading change not explained by the sensor rotation, relative to the limit.
            double currentScore = (abs(normalizedHeadingChange) - abs(gyroZ * dt)) / limit;
            // Ensure the score is not negative.
            result[0] = (currentScore > 0.0) ? currentScore : 0.0;

            // Difference of d[0] between solutions, scaled by the speed of light.
            if (this.lastSolution != null) {
                // lastSolution is always set here because the first call returned early. A change
                // of 1e-8 in d[0] gives about 3.0.
                result[1] = abs(solution.d[0] - this.lastSolution.d[0]) * 2.99792458E8;
            } else {
                result[1] = 0.0;
            }
        }

        // Update the member variables for the next call.
        this.lastSolution = solution;
        this.lastTime = timestamp;
        this.lastSpeed = currentSpeed;
        this.lastHeading = currentHeading;
        return result;
    }
}
