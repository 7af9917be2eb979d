package com.draririx.facerecognition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Looks through a screen's or a dialog's view tree, as a person reads it. */
public final class TestViews {

    private TestViews() {
    }

    public static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /** The first visible view of this type (with this label, unless null) under view. */
    public static <T extends View> T find(View view, Class<T> type, String label) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE
                && (label == null || label.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of every TextView under view, in order, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
