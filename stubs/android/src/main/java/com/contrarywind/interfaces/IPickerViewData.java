// Stand-in for Android-PickerView's item text interface (com.contrarywind.interfaces.IPickerViewData).
package com.contrarywind.interfaces;

/**
 * An item that gives its own text for a picker wheel.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
