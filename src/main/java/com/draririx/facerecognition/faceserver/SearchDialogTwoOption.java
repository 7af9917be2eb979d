/*
 * Callbacks for DialogUtils two-button prompts: comfirm on yes or OK, cancle on no.
 */
package com.draririx.facerecognition.faceserver;

/**
 * 两个按钮的提示框回调
 */
public interface SearchDialogTwoOption {
    void comfirm();

    void cancle();
}
