/*
 * Mutable static base URLs for the HTTP services, each ending in a slash.
 */
package com.draririx.facerecognition.netapi;

public class URLConstant {

    public static String BASE_URL_OCR = "https://203.0.113.3:9124/";//ocr地址
    public static String BASE_URL = "https://203.0.113.3:9123/ccmcheck/wct/token/app/";//登录之后所有的系统地址
    /**
     * Copied at class init; later BASE_URL_OCR changes don't carry over.
     */
    public static String dahua = URLConstant.BASE_URL_OCR;//人脸验证地址
    public static String LOGIN_URL = "https://login.example:8183/gyt/api/police/adminGyt/";//登录地址

}
