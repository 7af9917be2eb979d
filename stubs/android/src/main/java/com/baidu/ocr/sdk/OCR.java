// Stand-in for the Baidu OCR SDK's entry point (com.baidu.ocr.sdk.OCR): ID cards are read by
// Debian's tesseract (language chi_sim) run locally instead of the online service.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * One instance. Every answer is posted to the main looper; recognition itself runs on a
 * background thread.
 */
public class OCR {

    private static OCR instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String license = "";

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * Sign-in: there is no service to sign in to, so it always answers with a token. The key is
     * kept as the license.
     */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        license = ak == null ? "" : ak;
        main.post(() -> listener.onResult(new AccessToken()));
    }

    public String getLicense() {
        return license;
    }

    /**
     * Runs `tesseract <image> stdout -l chi_sim` and fills the result from the labelled lines of
     * its text. A missing picture, a missing tesseract or a failed run gives onError.
     */
    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        new Thread(() -> {
            try {
                final IDCardResult result = IDCardResult.fromText(readText(params.getImageFile()));
                main.post(() -> listener.onResult(result));
            } catch (final OCRError e) {
                main.post(() -> listener.onError(e));
            }
        }, "ocr-idcard").start();
    }

    private static String readText(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError("图片不存在：" + image, null);
        }
        try {
            Process process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim").start();
            String out = readAll(process.getInputStream());
            String err = readAll(process.getErrorStream());
            if (process.waitFor() != 0) {
                throw new OCRError("身份证识别失败：" + err.trim(), null);
            }
            return out;
        } catch (IOException e) {
            throw new OCRError("身份证识别服务不可用：" + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OCRError("身份证识别被中断", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
