// Stand-in for the Baidu OCR UI's CameraNativeHelper (com.baidu.ocr.ui.camera): start and release
// of the native quality-control model.
package com.baidu.ocr.ui.camera;

import android.content.Context;

/**
 * The camera here is a picture file (see CameraActivity), so there is no native model to load:
 * init succeeds without calling back, release has nothing to free.
 */
public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String token, CameraNativeInitCallback callback) {
    }

    public static void release() {
    }
}
