// Stand-in for SmileDialog's dialog (com.rosefinches.smiledialog.SmileDialog): a plain android.app.Dialog.
package com.rosefinches.smiledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

/**
 * A dialog with a type icon, a title, a content text and up to two buttons. A button first calls
 * its listener, then dismisses the dialog.
 */
public class SmileDialog extends Dialog {

    SmileDialog(Context context, int type, CharSequence titleText, CharSequence contentText,
                CharSequence conformText, final OnConformClickListener conformListener,
                CharSequence cancelText, final OnCancelClickListener cancelListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(context, 20);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(Color.WHITE);
        panel.setCornerRadius(dp(context, 8));
        root.setBackground(panel);
        root.setMinimumWidth(dp(context, 280));

        // Icon: a ring in the type's colour with a sign inside
        int color;
        String sign;
        if (type == SmileDialogType.SUCCESS) {
            color = Color.parseColor("#4CAF50");
            sign = "✓";
        } else if (type == SmileDialogType.ERROR) {
            color = Color.parseColor("#F44336");
            sign = "✕";
        } else {
            color = Color.parseColor("#FF9800");
            sign = "!";
        }
        TextView icon = new TextView(context);
        icon.setText(sign);
        icon.setTextColor(color);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        icon.setGravity(Gravity.CENTER);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(dp(context, 3), color);
        icon.setBackground(ring);
        int size = dp(context, 56);
        root.addView(icon, new LinearLayout.LayoutParams(size, size));

        if (!TextUtils.isEmpty(titleText)) {
            TextView title = new TextView(context);
            title.setText(titleText);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, dp(context, 12), 0, 0);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(contentText)) {
            TextView content = new TextView(context);
            content.setText(contentText);
            content.setTextColor(Color.parseColor("#666666"));
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setGravity(Gravity.CENTER);
            content.setPadding(0, dp(context, 10), 0, 0);
            root.addView(content);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, dp(context, 18), 0, 0);
        if (!TextUtils.isEmpty(cancelText)) {
            Button cancel = new Button(context);
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onCancelClickListener();
                    }
                    dismiss();
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (!TextUtils.isEmpty(conformText)) {
            Button conform = new Button(context);
            conform.setText(conformText);
            conform.setTextColor(color);
            conform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (conformListener != null) {
                        conformListener.onConformClicked();
                    }
                    dismiss();
                }
            });
            buttons.addView(conform, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
