/*
 * Decides whether two bitmaps look alike. It builds a 256-bin histogram for each colour channel of
 * each image, normalizes each histogram to sum 1, and takes the Euclidean distance between
 * matching histograms. isSimilar drives the whole path and calls the other public steps in order:
 * computeHistograms, which calls normalize, and then distance.
 */
package app.media.store;

import android.graphics.Bitmap;

public class BitmapComparator {
    // Compares normalized RGB histograms; the images count as similar when the
    // mean Euclidean distance of the three channels is within the given limit.
    public static boolean isSimilar(Bitmap image1, Bitmap image2, float perfectSimilarityUpToThisAverageLimit) {
        if (image1 == null || image2 == null) {
            return false;
        } else {
            float[] histR1 = new float[256];
            float[] histG1 = new float[256];
            float[] histB1 = new float[256];
            float[] histR2 = new float[256];
            float[] histG2 = new float[256];
            float[] histB2 = new float[256];
            computeHistograms(image1, histR1, histG1, histB1);
            computeHistograms(image2, histR2, histG2, histB2);
            float distancePercentageR = distance(histR1, histR2);
            float distancePercentageG = distance(histG1, histG2);
            float distancePercentageB = distance(histB1, histB2);
            double bitMapDistance = distancePercentageR + distancePercentageG + distancePercentageB;
            return bitMapDistance / 3.0 <= perfectSimilarityUpToThisAverageLimit;
        }
    }

    public static void computeHistograms(Bitmap image, float[] histR, float[] histG, float[] histB) {
        for(int y = 0; y < image.getHeight(); ++y) {
            for(int x = 0; x < image.getWidth(); ++x) {
                int c = image.getPixel(x, y);
                // Each channel is multiplied by alpha before binning, so fully transparent pixels
                // fall into bin 0. For example, red 200 at alpha 128 gives a ≈ 0.502 and bin
                // (int)100.4 = 100. The product never exceeds 255, so the index stays in range.
                float a = (float) (((c >> 24) & 255) / 255.0);
                ++histR[(int)((float)((c >> 16) & 255) * a)];
                ++histG[(int)((float)((c >> 8) & 255) * a)];
                ++histB[(int)((float)(c & 255) * a)];
            }
        }

        normalize(histR);
        normalize(histG);
        normalize(histB);
    }

    public static void normalize(float[] array) {
        float sum = 0.0F;

        for (float value : array) {
            sum += value;
        }

        // For a histogram from computeHistograms, the sum equals the pixel count, because each
        // pixel adds one to each channel. Each bin therefore becomes that value's share of the
        // pixels.
        for (int i = 0; i < array.length; ++i) {
            array[i] /= sum;
        }

    }

    public static float distance(float[] h1, float[] h2) {
        if (h1.length != h2.length) {
            return -1.0F;
        } else {
            float sum = 0.0F;

            for(int k = 0; k < h1.length; ++k) {
                sum += (h1[k] - h2[k]) * (h1[k] - h2[k]);
            }

            // For normalized histograms the result lies between 0 and about 1.414. Identical
            // histograms give 0, while all pixels in bin 0 against all pixels in bin 255 give
            // sqrt(1 + 1).
            return (float)Math.sqrt(sum);
        }
    }
}
