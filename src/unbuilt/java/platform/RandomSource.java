/*
 * Abstract source whose subclasses supply a java.util.Random through getRandom.
 */
package platform;

import java.util.Random;

public abstract class RandomSource extends Platforms {
    public abstract Random getRandom();
}
