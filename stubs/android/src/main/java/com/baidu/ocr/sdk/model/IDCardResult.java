// Stand-in for the Baidu OCR SDK's IDCardResult (com.baidu.ocr.sdk.model): the fields read from
// an ID card.
package com.baidu.ocr.sdk.model;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Built from the text of the card by its printed labels (front: 姓名, 性别, 民族, 出生, 住址,
 * 公民身份号码; back: 签发机关, 有效期限). A field that was not found reads "".
 * getWordsResultNumber() counts the fields found; the validity period counts as two (start, end).
 */
public class IDCardResult {

    private static final String[] LABELS = {"姓名", "性别", "民族", "出生", "住址", "公民身份号码", "签发机关", "有效期限"};
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dX]");

    private Word name = new Word("");
    private Word gender = new Word("");
    private Word ethnic = new Word("");
    private Word address = new Word("");
    private Word idNumber = new Word("");
    private int wordsResultNumber;

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getAddress() {
        return address;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public int getWordsResultNumber() {
        return wordsResultNumber;
    }

    /**
     * Reads the labelled lines of an OCR text. A value runs from its label to the next label on the
     * same line; the address (and a label left without value) goes on over the following lines that
     * hold no label.
     */
    public static IDCardResult fromText(String text) {
        Map<String, String> found = new HashMap<>();
        String open = null;
        for (String raw : text.split("\\r?\\n")) {
            String line = raw.replaceAll("\\s+", "");
            if (line.isEmpty()) {
                continue;
            }
            TreeMap<Integer, String> labels = new TreeMap<>();
            for (String label : LABELS) {
                int at = line.indexOf(label);
                if (at >= 0) {
                    labels.put(at, label);
                }
            }
            if (labels.isEmpty()) {
                if (open != null) {
                    String before = found.get(open);
                    found.put(open, (before == null ? "" : before) + clean(line));
                }
                continue;
            }
            open = null;
            for (Map.Entry<Integer, String> e : labels.entrySet()) {
                Integer next = labels.higherKey(e.getKey());
                int start = Math.min(e.getKey() + e.getValue().length(), line.length());
                int end = next == null ? line.length() : Math.max(next, start);
                String value = clean(line.substring(start, end));
                found.put(e.getValue(), value);
                if (next == null && ("住址".equals(e.getValue()) || value.isEmpty())) {
                    open = e.getValue();
                }
            }
        }

        IDCardResult result = new IDCardResult();
        String genderText = value(found, "性别");
        result.gender = new Word(genderText.contains("女") ? "女" : genderText.contains("男") ? "男" : "");
        result.name = new Word(value(found, "姓名"));
        result.ethnic = new Word(value(found, "民族"));
        result.address = new Word(value(found, "住址"));
        String number = value(found, "公民身份号码").toUpperCase();
        Matcher m = ID_NUMBER.matcher(number.isEmpty() ? text.replaceAll("\\s+", "").toUpperCase() : number);
        result.idNumber = new Word(m.find() ? m.group() : number.replaceAll("[^0-9X]", ""));

        int count = 0;
        for (Word w : new Word[]{result.name, result.gender, result.ethnic, result.address, result.idNumber}) {
            if (!w.getWords().isEmpty()) {
                count++;
            }
        }
        if (!value(found, "出生").isEmpty()) {
            count++;
        }
        if (!value(found, "签发机关").isEmpty()) {
            count++;
        }
        for (String date : value(found, "有效期限").split("-")) {
            if (!date.isEmpty()) {
                count++;
            }
        }
        result.wordsResultNumber = count;
        return result;
    }

    private static String value(Map<String, String> found, String label) {
        String v = found.get(label);
        return v == null ? "" : v;
    }

    /**
     * Keeps Chinese characters, letters, digits and the marks used in names, dates and periods.
     */
    private static String clean(String s) {
        return s.replaceAll("[^\\u4e00-\\u9fa5A-Za-z0-9·.\\-]", "");
    }
}
