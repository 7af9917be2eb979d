// Stand-in for SmileDialog's dialog type constants (com.rosefinches.smiledialog.enums.SmileDialogType).
package com.rosefinches.smiledialog.enums;

/**
 * Kind of a SmileDialog; it picks the icon and colour at the top of the dialog.
 */
public interface SmileDialogType {
    int SUCCESS = 0;
    int ERROR = 1;
    int WARNING = 2;
}
