/*
 * Checks that ImageUtil.ZipImage turns a large picture into a JPEG of at most the requested size.
 * It builds an 800x600 PNG of random pixels in the app cache and passes its path and a target name
 * to ZipImage. The result comes back through the listener's zipSuccess callback. The test keeps
 * running the main looper until that file appears, then checks the file's size and its first
 * bytes.
 */
package com.draririx.facerecognition.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    @Test
    public void zipImageShrinksPicture() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = new File(dir, "src.png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[800 * 600];
        // A fixed seed keeps the noise the same on every run. Random pixels hardly compress, so
        // the PNG stays well above the limit.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // The 0xff000000 mask makes every pixel fully opaque, so no alpha is lost when the
            // picture is written as a JPEG.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        bitmap.setPixels(pixels, 0, 800, 0, 0, 800, 600);
        FileOutputStream out = new FileOutputStream(src);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The listener is an anonymous class and cannot assign a local variable, so it writes into
        // this one-element array instead.
        final File[] result = new File[1];
        ImageUtil.ZipImage(100, src.getAbsolutePath(), RuntimeEnvironment.getApplication(), dir.getAbsolutePath(), "zip.jpg",
                new ImageUtil.ZipPicListener() {
                    @Override
                    public void startZip() {
                    }

                    @Override
                    public void zipSuccess(File file) {
                        result[0] = file;
                    }

                    @Override
                    public void zipError() {
                    }
                });
        // Waits up to 300 x 50 ms = 15 s and stops as soon as a file arrives. Idling the paused
        // main looper runs anything posted to it, including a callback delivered there.
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(result[0]);
        // Makes sure the input really exceeds the 100 KB target; otherwise the size check below
        // would prove nothing.
        assertTrue(src.length() > 1000 * 1024);
        assertTrue(result[0].length() <= 100 * 1024);
        byte[] jpeg = Files.readAllBytes(result[0].toPath());
        // FF D8 is the start-of-image marker that every JPEG begins with.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);   // JPEG
    }
}
