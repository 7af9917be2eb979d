/*
 * Callback that lets a progress UI cancel its request.
 */
package com.draririx.facerecognition.netutils;

/**
 * 取消进度回调
 */
public interface ProgressCancelListener {
  void onCancelProgress();
}
