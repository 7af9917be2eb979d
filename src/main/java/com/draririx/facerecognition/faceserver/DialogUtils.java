/*
 * Shows the blocking prompts that follow a face search: add an unknown person, person already
 * checked, confirm the recognised name and ID number, and add a missing certificate. Each public
 * method returns silently if the activity is finishing. The methods that take a SmileDialog close
 * it first, and null is allowed. Each prompt is a non-cancelable AlertDialog whose buttons dismiss
 * it and then call a SearchDialog or SearchDialogTwoOption listener, so the caller's flow
 * continues only through those callbacks.
 */
package com.draririx.facerecognition.faceserver;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.draririx.facerecognition.model.CheckPeopleBean;
import com.rosefinches.smiledialog.SmileDialog;

/**
 * 人脸检索后的提示框（与核查页的提示框文字相同）
 */
public class DialogUtils {

    /**
     * 人员不存在，是否添加
     */
    public static void noPeopleDialog(Activity activity, SmileDialog dialog, SearchDialogTwoOption listener) {
        // Building a dialog on a finishing activity can fail to attach a window, so the prompt is
        // dropped and the listener is never called.
        if (activity.isFinishing()) {
            return;
        }
        dismiss(dialog);
        askDialog(activity, "该人员不存在，是否进行船员添加？", listener);
    }

    /**
     * 该人员已核查
     */
    public static void hasExitDialog(Activity activity, SmileDialog dialog, CheckPeopleBean peopleInfo, SearchDialogTwoOption listener) {
        if (activity.isFinishing()) {
            return;
        }
        dismiss(dialog);
        // Only an OK button is offered, and it calls comfirm; cancle is never invoked from this
        // prompt.
        new AlertDialog.Builder(activity).setTitle("提示").setCancelable(false)
                .setMessage(peopleInfo.getName() + "已核查，请核查其他船员")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.comfirm();
                    }
                }).show();
    }

    /**
     * 确认识别的人员信息
     */
    public static void confirmSearchResultDialog(Activity activity, CheckPeopleBean peopleInfo, SearchDialog listener) {
        if (activity.isFinishing()) {
            return;
        }
        String message = "姓名：" + peopleInfo.getName() + "\n" + "身份证：" + peopleInfo.getIdNumber();
        // No SmileDialog is closed here, so any progress dialog the caller shows stays open unless
        // the caller closes it. Back cannot dismiss this prompt, so one of the three buttons must
        // be chosen.
        new AlertDialog.Builder(activity).setTitle("识别的人员信息是否准确？").setCancelable(false)
                .setMessage(message)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.searchResultRight();
                    }
                }).setNegativeButton("否，更新信息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.updatePeopleInfo();
                    }
                }).setNeutralButton("重新识别", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.searchResultWrong();
                    }
                }).show();
    }

    /**
     * 暂无适任证书，是否添加
     */
    public static void noCertDialog(Activity activity, SmileDialog dialog, CheckPeopleBean peopleInfo, SearchDialogTwoOption listener) {
        if (activity.isFinishing()) {
            return;
        }
        dismiss(dialog);
        askDialog(activity, peopleInfo.getName() + "暂无适任证书，是否添加?", listener);
    }

    //是/否提示框
    private static void askDialog(Activity activity, String message, SearchDialogTwoOption listener) {
        // setCancelable(false) stops back presses and outside taps from closing the prompt, so
        // exactly one of comfirm or cancle runs for each dialog shown.
        new AlertDialog.Builder(activity).setTitle("提示").setCancelable(false)
                .setMessage(message)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.comfirm();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.cancle();
                    }
                }).show();
    }

    //先关闭页面上已弹出的提示框
    private static void dismiss(SmileDialog dialog) {
        // A null dialog is accepted for callers that have no progress dialog showing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
