/*
 * A serializable picker entry of four text fields whose displayed label comes from province.
 */
package com.draririx.facerecognition.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class CjgAddressBean implements IPickerViewData, Serializable {

    /**
     * cjg : 海事处
     * province : 北京海事局
     * cjgdm : 01
     * provinceid : 0100
     */
    String cjg;//海事处名称

    /**
     * The picker label is province, not cjg, so entries sharing a province show identical text,
     * and an instance built with the no-arg constructor yields null.
     */
    @Override
    public String getPickerViewText() {
        return province;
    }

    String province;//海事局名称
    String cjgdm;//海事处代码
    /**
     * The fields are package-private, so classes in this package can change them without going
     * through the setters.
     */
    String provinceid;

    /**
     * Arguments follow the order cjg, province, cjgdm, provinceid; swapping the first two changes
     * the picker label.
     */
    public CjgAddressBean(String cjg, String province, String cjgdm, String provinceid) {
        this.cjg = cjg;
        this.province = province;
        this.cjgdm = cjgdm;
        this.provinceid = provinceid;
    }

    public CjgAddressBean() {
    }

    public String getCjg() {
        return cjg;
    }

    public void setCjg(String cjg) {
        this.cjg = cjg;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCjgdm() {
        return cjgdm;
    }

    public void setCjgdm(String cjgdm) {
        this.cjgdm = cjgdm;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

}
