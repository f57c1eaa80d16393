package vip.gaus.core.util.helper;

import java.util.Random;

/**
 * Picks opaque colours for items that have no colour of their own.
 */
public final class ColorGenerator {
    private static final Random RANDOM = new Random();

    private ColorGenerator() {
    }

    /** An opaque colour with random red, green and blue. */
    public static int randomColor() {
        return 0xFF000000 | RANDOM.nextInt(0x1000000);
    }
}
