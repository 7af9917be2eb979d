/*
 * Stand-in for the app's backend server: face comparison. This is a plain image similarity, because
 * no served package recognises faces: both pictures are decoded with ImageIO, shrunk to 16x16 grey
 * thumbnails with their mean brightness taken out, and compared by mean absolute difference against
 * a threshold. A picture that cannot be decoded, or is flat (no contrast at all), holds no face.
 */
package stubserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

final class FaceCompare {
    static final int SIZE = 16;
    /** mean absolute grey difference (0..255) up to which two pictures count as the same person */
    static final double THRESHOLD = 20;

    /** The normalised thumbnail of a picture, or null when it holds no face. */
    static double[] thumb(byte[] picture) {
        BufferedImage img;
        try {
            img = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        } catch (IOException | RuntimeException e) {
            img = null;
        }
        if (img == null || img.getWidth() < SIZE / 2 || img.getHeight() < SIZE / 2) return null;
        double[] sum = new double[SIZE * SIZE];
        int[] count = new int[SIZE * SIZE];
        int w = img.getWidth(), h = img.getHeight();
        int step = Math.max(1, Math.max(w, h) / 256);
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int rgb = img.getRGB(x, y);
                double grey = 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
                int cell = (y * SIZE / h) * SIZE + x * SIZE / w;
                sum[cell] += grey;
                count[cell]++;
            }
        }
        double mean = 0;
        for (int i = 0; i < sum.length; i++) {
            sum[i] = count[i] == 0 ? 0 : sum[i] / count[i];
            mean += sum[i] / sum.length;
        }
        double spread = 0;
        for (int i = 0; i < sum.length; i++) {
            sum[i] -= mean;
            spread += Math.abs(sum[i]) / sum.length;
        }
        return spread < 2 ? null : sum;
    }

    /** Mean absolute difference of two thumbnails. */
    static double diff(double[] a, double[] b) {
        double d = 0;
        for (int i = 0; i < a.length; i++) d += Math.abs(a[i] - b[i]);
        return d / a.length;
    }
}
