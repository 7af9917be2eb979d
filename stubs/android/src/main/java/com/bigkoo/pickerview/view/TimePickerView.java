// Stand-in for Android-PickerView's date picker (com.bigkoo.pickerview.view.TimePickerView).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A year/month/day picker (android.widget.DatePicker) that starts on today. 确定 hands the picked
 * day, at 00:00 local time, to onTimeSelect; the view argument is null, as no view was given to
 * show().
 */
public class TimePickerView {

    private final Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener) {
        final DatePicker datePicker = new DatePicker(context);
        dialog = PickerDialog.create(context, datePicker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                datePicker.clearFocus();
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                listener.onTimeSelect(calendar.getTime(), null);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
