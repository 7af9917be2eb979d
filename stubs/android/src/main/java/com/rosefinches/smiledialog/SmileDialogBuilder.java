// Stand-in for SmileDialog's builder (com.rosefinches.smiledialog.SmileDialogBuilder).
package com.rosefinches.smiledialog;

import androidx.appcompat.app.AppCompatActivity;

import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

/**
 * Collects the texts, buttons and flags of a SmileDialog. A button without text is not shown.
 */
public class SmileDialogBuilder {

    private final AppCompatActivity activity;
    private final int type;
    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence conformText;
    private OnConformClickListener conformListener;
    private CharSequence cancelText;
    private OnCancelClickListener cancelListener;
    private Boolean canceledOnTouchOutside;
    private boolean cancelable = true;

    public SmileDialogBuilder(AppCompatActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public SmileDialogBuilder setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }

    public SmileDialogBuilder setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public SmileDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public SmileDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SmileDialogBuilder setConformButton(CharSequence text, OnConformClickListener listener) {
        this.conformText = text;
        this.conformListener = listener;
        return this;
    }

    public SmileDialogBuilder setCancelButton(CharSequence text, OnCancelClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public SmileDialog build() {
        SmileDialog dialog = new SmileDialog(activity, type, titleText, contentText,
                conformText, conformListener, cancelText, cancelListener);
        // Touch-outside first: Dialog.setCanceledOnTouchOutside(true) would turn cancelable back on.
        if (canceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
