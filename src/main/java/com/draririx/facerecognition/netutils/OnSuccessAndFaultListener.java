package com.draririx.facerecognition.netutils;

/**
 * onSuccess 成功后回调方法  onFault 失败后回调方法
 */

public interface OnSuccessAndFaultListener {
    void onSuccess(String result);
    void onFault(String errorMsg);
}
