/*
 * Returns the calling thread's ThreadLocalRandom as this RandomSource's generator.
 */
package app.random

import platform.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomSource() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
