// Stand-in for the Baidu OCR SDK's IDCardParams (com.baidu.ocr.sdk.model): an ID-card request.
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * The picture of one side of a Chinese ID card.
 */
public class IDCardParams {

    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    /**
     * Both sides are read the same way: the words found in the text decide what the result holds.
     */
    public void setIdCardSide(String idCardSide) {
    }

    /**
     * The picture is read as it is; tesseract finds the text lines itself.
     */
    public void setDetectDirection(boolean detectDirection) {
    }

    /**
     * The picture is not sent anywhere, so it is not re-compressed.
     */
    public void setImageQuality(int quality) {
    }
}
