// Stand-in for the Baidu OCR SDK's AccessToken (com.baidu.ocr.sdk.model): the sign-in answer.
package com.baidu.ocr.sdk.model;

/**
 * Handed to the sign-in callback. Nothing in it is read: recognition here needs no token.
 */
public class AccessToken {
}
