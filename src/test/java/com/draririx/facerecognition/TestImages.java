package com.draririx.facerecognition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/**
 * Pictures that the camera stand-ins deliver in tests (setting "facerecognition.camera"). They need
 * real pixels, so the tests that use them run with @GraphicsMode(NATIVE).
 */
public final class TestImages {

    private TestImages() {
    }

    /** A card or certificate: black text lines on white, as the OCR reads them. */
    public static File text(String name, String... lines) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(1000, 120 + 80 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 100 + 80 * i, paint);
        }
        return save(name, bitmap, Bitmap.CompressFormat.PNG);
    }

    /** A face photo: the same person number gives the same picture, another number a different one. */
    public static File face(String name, int person) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 220, 200));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(30, 30, 30));
        // a dark quarter in another corner for each person
        int x = person % 2 * 160;
        int y = person / 2 % 2 * 200;
        canvas.drawRect(x, y, x + 160, y + 200, paint);
        paint.setColor(Color.rgb(240, 190, 160));
        canvas.drawOval(100, 120, 220, 280, paint);
        return save(name, bitmap, Bitmap.CompressFormat.JPEG);
    }

    private static File save(String name, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 95, out);
        }
        return file;
    }
}
