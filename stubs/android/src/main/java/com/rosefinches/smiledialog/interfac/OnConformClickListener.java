// Stand-in for SmileDialog's confirm button listener (com.rosefinches.smiledialog.interfac.OnConformClickListener).
package com.rosefinches.smiledialog.interfac;

public interface OnConformClickListener {
    void onConformClicked();
}
