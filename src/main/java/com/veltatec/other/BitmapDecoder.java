/*
 * Picks a sample size so that a decoded bitmap stays near a pixel budget. decodeSampledBitmap can
 * first read only the bounds, then asks calcInSampleSize for a ratio aimed at about 240 by 240
 * pixels, and then decodes with that ratio.
 */
package com.veltatec.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /**
     * Ratios up to 8 round up to a power of two and larger ones round up to a multiple of 8: 3
     * gives 4, 13 gives 16 and 20 gives 24.
     */
    public static int calcInSampleSize(BitmapFactory.Options opts, int smallSide, int numOfPixels) {
        final int sampleRatio = computeSampleRatio(opts, smallSide, numOfPixels);

        int ratio;
        if (sampleRatio <= 8) {
            ratio = 1;
            while (ratio < sampleRatio) {
                ratio <<= 1;
            }
        } else {
            ratio = (sampleRatio + 7) / 8 * 8;
        }
        return ratio;
    }

    /**
     * With justBounds false, no sample size is set and the full image is decoded. Example: a 1000
     * by 1000 image gives a minimum ratio of ceil(sqrt(1000000 / 57600)) = 5, which rounds up to
     * 8, so about 125 by 125 pixels are decoded.
     */
    public static Bitmap decodeSampledBitmap(byte[] bitmapBuffer, boolean justBounds) {
        final int length = bitmapBuffer.length;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (justBounds) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bitmapBuffer, 0, length, opts);
            opts.inSampleSize = calcInSampleSize(opts, -1, 240 * 240);
            opts.inJustDecodeBounds = false;
        }
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        return BitmapFactory.decodeByteArray(bitmapBuffer, 0, length, opts);
    }

    /**
     * @param opts
     *            the decode bitmap prototype option
     * @param smallSide
     *            expected smaller side pixels
     * @param numOfPixels
     *            expected total pixels
     * @return the sample ratio to scale/shrink the image
     */
    private static int computeSampleRatio(BitmapFactory.Options opts, int smallSide, int numOfPixels) {
        int minSampleRatio, sampleRatio;
        final double w = opts.outWidth, h = opts.outHeight;
        if (numOfPixels == -1) {
            minSampleRatio = 1;
        } else {
            minSampleRatio = (int) Math.ceil(Math.sqrt(w * h / numOfPixels));
        }
        if (smallSide == -1) {
            sampleRatio = 128;
        } else {
            sampleRatio = (int) Math.min(Math.floor(w / smallSide), Math.floor(h / smallSide));
        }
        // With smallSide -1 the side ratio is 128 and the pixel-based minimum is kept. With a real
        // smallSide, the side ratio replaces the minimum only when it is at least as large.
        if (sampleRatio >= minSampleRatio) {
            if (numOfPixels == -1 && smallSide == -1) {
                minSampleRatio = 1;
            } else {
                if (smallSide != -1) {
                    minSampleRatio = sampleRatio;
                }
            }
        }
        return minSampleRatio;
    }

}
