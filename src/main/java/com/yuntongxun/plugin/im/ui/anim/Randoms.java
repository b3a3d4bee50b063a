/*
 * Static helpers that draw uniform floats and Gaussian magnitudes from one shared Random, so
 * setSeed changes the sequence for every caller.
 */
package com.yuntongxun.plugin.im.ui.anim;

import java.util.Random;

public class Randoms {

    private static Random random = new Random();

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }

    /**
     * 
     * @param mean
     * @param deviation
     * @return
     */
    public static float randomFloatAround(float mean, float deviation) {
        // Example: mean 10 and deviation 2 draw from [8, 12).
        return Randoms.randomFloat(mean - deviation, mean + deviation);
    }

    /**
     * min max
     * 
     * @param min
     * @param max
     * @return
     */
    public static float randomFloat(float min, float max) {
        // Gives a uniform value in [min, max). With min 2, max 6 and nextFloat 0.25, the result is
        // 2 + 4 * 0.25 = 3.
        return min + (max - min) * random.nextFloat();
    }

    public static double nextAbsGaussian() {
        // The absolute value of a standard normal draw, so the result is never negative.
        return Math.abs(random.nextGaussian());
    }
}
