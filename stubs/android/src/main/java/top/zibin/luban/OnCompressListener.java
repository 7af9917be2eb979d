// Stand-in for the Luban image compression library's OnCompressListener (top.zibin.luban).
package top.zibin.luban;

import java.io.File;

/**
 * Told on the main thread when a compression starts, and then either its result file or its error.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
