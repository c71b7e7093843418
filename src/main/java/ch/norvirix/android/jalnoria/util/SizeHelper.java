package ch.norvirix.android.jalnoria.util;

public abstract class SizeHelper {

    /**
     * Returns true if size1 is relatively closer to currentSize than size2. For example, with
     * current 120, 100 deviates by 0.167 and 200 by 0.667, so the result is true. A currentSize of
     * 0 makes both values infinite, so the result is false.
     */
    public static boolean fitsBetter(int maxPixelsSize1, int maxPixelsSize2, int currentSize) {
        double ratio1 = (double) maxPixelsSize1 / currentSize;
        double ratio2 = (double) maxPixelsSize2 / currentSize;

        ratio1 = ratio1 - 1;
        ratio2 = ratio2 - 1;

        // compare the absolute deviation from the target size, the lower one fits better
        ratio1 = Math.abs(ratio1);
        ratio2 = Math.abs(ratio2);

        return ratio1 < ratio2;
    }
}
