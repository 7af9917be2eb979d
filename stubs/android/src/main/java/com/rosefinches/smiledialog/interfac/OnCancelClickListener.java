// Stand-in for SmileDialog's cancel button listener (com.rosefinches.smiledialog.interfac.OnCancelClickListener).
package com.rosefinches.smiledialog.interfac;

public interface OnCancelClickListener {
    void onCancelClickListener();
}
