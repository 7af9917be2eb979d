// Stand-in for Android-PickerView's options picker (com.bigkoo.pickerview.view.OptionsPickerView).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Up to three wheels (android.widget.NumberPicker). An item shows its getPickerViewText() when it
 * is an IPickerViewData, else its toString(). setPicker links two wheels (the second wheel lists
 * the children of the first wheel's item; a third level is not linked), setNPicker keeps three
 * independent; a null list leaves its wheel out. Turning a wheel calls onOptionsSelectChanged,
 * 确定 calls onOptionsSelect with the three positions (0 for a wheel left out) and a null view, as
 * no view was given to show(). The positions stay between two show() calls.
 */
public class OptionsPickerView<T> {

    private static final int ROW_HEIGHT_DP = 36;

    private final OnOptionsSelectChangeListener changeListener;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final Dialog dialog;

    private boolean linked;
    private List<List<T>> linkedOptions2;

    public OptionsPickerView(Context context, final OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, int itemVisibleCount) {
        this.changeListener = changeListener;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int height = PickerDialog.dp(context, ROW_HEIGHT_DP * itemVisibleCount);
        for (int i = 0; i < wheels.length; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheel.setVisibility(View.GONE);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    wheelChanged(index);
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, height, 1));
        }
        dialog = PickerDialog.create(context, row, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onOptionsSelect(current(0), current(1), current(2), null);
                }
            }
        });
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        linked = true;
        linkedOptions2 = options2;
        fill(0, options1);
        fill(1, options2 == null ? null : childrenOf(options2, current(0)));
        fill(2, null);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linked = false;
        fill(0, options1);
        fill(1, options2);
        fill(2, options3);
    }

    public void show() {
        dialog.show();
    }

    private void wheelChanged(int index) {
        if (linked && index == 0 && linkedOptions2 != null) {
            fill(1, childrenOf(linkedOptions2, current(0)));
        }
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(current(0), current(1), current(2));
        }
    }

    private int current(int index) {
        NumberPicker wheel = wheels[index];
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private static <E> List<E> childrenOf(List<List<E>> lists, int position) {
        if (lists == null || position >= lists.size() || lists.get(position) == null) {
            return Collections.emptyList();
        }
        return lists.get(position);
    }

    /**
     * Puts the items' texts on a wheel, keeping its position where it still fits.
     */
    private void fill(int index, List<?> items) {
        NumberPicker wheel = wheels[index];
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = textOf(items.get(i));
        }
        int value = Math.min(wheel.getValue(), texts.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
        wheel.setVisibility(View.VISIBLE);
    }

    private static String textOf(Object item) {
        String text;
        if (item instanceof IPickerViewData) {
            text = ((IPickerViewData) item).getPickerViewText();
        } else {
            text = item == null ? null : item.toString();
        }
        return text == null ? "" : text;
    }
}
