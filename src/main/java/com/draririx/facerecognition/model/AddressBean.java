/*
 * Immutable code and name pair for a picker; getPickerViewText returns only the name, so the code
 * stays hidden and is read back from the chosen item.
 */
package com.draririx.facerecognition.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 船籍港（海事处）选项：code 为海事处代码，name 为海事处名称
 */
public class AddressBean implements IPickerViewData {
    private String code;
    private String name;

    public AddressBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
