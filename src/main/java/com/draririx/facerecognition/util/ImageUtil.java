/*
 * Turns image sources into bitmaps or files. ZipImage compresses a photo file to a JPEG under a
 * size limit on a new background thread and reports through ZipPicListener. decodeUri downsamples
 * a content Uri, and the other helpers resolve a Uri to a path, decode Base64 and save a bitmap.
 * Decoding in compress and decodeUri is two-pass: a bounds-only decode feeds sampleSize, then the
 * real decode uses that power-of-two factor. Failures in compress, decodeUri and saveBitmapToFile
 * are logged and returned as null rather than thrown.
 */
package com.draririx.facerecognition.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩、解码和保存
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    //解码时图片长边的上限（像素）
    private static final int MAX_SIDE = 1920;

    /**
     * 压缩回调，都在主线程执行
     */
    public interface ZipPicListener {
        void startZip();

        void zipSuccess(File file);

        void zipError();
    }

    public static void ZipImage(int size, String path, Context context, String dir, String name, ZipPicListener listener) {
        // A null path becomes a null File, which compress turns into null and so into zipError.
        ZipImage(size, path == null ? null : new File(path), context, dir, name, listener);
    }

    /**
     * 把图片压缩为 JPEG 写入 dir/name，大小不超过 size KB；在子线程压缩，结果回到主线程
     */
    public static void ZipImage(final int size, final File file, Context context, final String dir, final String name, final ZipPicListener listener) {
        // startZip runs synchronously on the calling thread before the worker starts; only
        // zipSuccess and zipError are posted to the main looper.
        listener.startZip();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts a separate thread, with no queueing between calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File result = compress(size, file, new File(dir, name));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.zipSuccess(result);
                        } else {
                            listener.zipError();
                        }
                    }
                });
            }
        }).start();
    }

    private static File compress(int size, File file, File target) {
        // A missing source yields null, which ZipImage reports as zipError.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated; decodeFile opens a fresh stream for each pass.
            decodeFile(file, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE, MAX_SIDE);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeFile(file, options);
            if (bitmap == null) {
                return null;
            }
            // 先降低质量，仍超出则缩小尺寸
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // The limit is size KB in bytes. With size 100, the loop runs while the JPEG exceeds
            // 102400 bytes, stepping quality down by 10 from 90 to 10, then scaling width and
            // height by 3/4 each round. It also stops once quality is 10 and width is 100 or less,
            // so the file can still exceed the limit.
            while (out.size() > size * 1024 && (quality > 10 || bitmap.getWidth() > 100)) {
                if (quality > 10) {
                    quality -= 10;
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4, true);
                }
                // reset clears the previous attempt, so size() measures only the new encoding.
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent folders are created; if that fails, the FileOutputStream below
                // throws and the catch returns null.
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(target);
            fos.write(out.toByteArray());
            fos.close();
            Log.d(TAG, "压缩后大小：" + target.length() / 1024 + "KB");
            return target;
        } catch (Exception e) {
            Log.e(TAG, "图片压缩失败", e);
            return null;
        }
    }

    private static Bitmap decodeFile(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles until both sides fit. For example, 4000x3000 against 1920: a factor of 1 gives
        // 4000, 2 gives 2000, and 4 gives 1000 and 750, so the result is 4. A zero size from a
        // failed bounds decode returns 1.
        while (width / inSampleSize > reqWidth || height / inSampleSize > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 按 reqWidth×reqHeight 缩小解码，失败返回 null
     */
    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "图片解码失败", e);
            return null;
        }
    }

    /**
     * Uri 转为文件路径：file:// 直接取路径，content:// 查询 _data 列
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String result = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        // With no cursor, the Uri's own path is returned; with a cursor but no row or no _data
        // column, the result is null.
        if (cursor == null) {
            return uri.getPath();
        }
        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx >= 0) {
                result = cursor.getString(idx);
            }
        }
        cursor.close();
        return result;
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 保存为 JPEG 文件
     */
    public static File saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "图片保存失败", e);
            return null;
        }
    }
}
