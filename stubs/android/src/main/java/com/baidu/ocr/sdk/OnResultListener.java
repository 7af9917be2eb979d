// Stand-in for the Baidu OCR SDK's OnResultListener (com.baidu.ocr.sdk): the answer of one request.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Called on the main thread with the result, or with the error.
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
