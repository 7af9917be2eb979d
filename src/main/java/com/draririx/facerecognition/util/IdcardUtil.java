/*
 * Validates ID-card numbers in three stages: a format regex picks the birth-date digits, then the
 * first two digits are looked up, then the date is parsed strictly. Only 18-character numbers also
 * go through the weighted checksum.
 */
package com.draririx.facerecognition.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 身份证号码校验
 */
public class IdcardUtil {

    //省级行政区代码（号码前两位）
    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91");

    //前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    //加权和除以11的余数对应的校验码
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18位（末位可为X）或15位号码：地区码、出生日期、校验码
     */
    public static boolean isIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        // Upper-casing lets a lower-case x check digit pass both the regex and the checksum
        // comparison.
        String id = idcard.toUpperCase(Locale.ROOT);
        String birthday;
        if (id.matches("\\d{17}[\\dX]")) {
            birthday = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            // 15-digit numbers carry a two-digit year, which is taken as 19xx, so the 6 digits at
            // offset 6 become yyyyMMdd.
            birthday = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        if (!PROVINCE_CODES.contains(id.substring(0, 2))) {
            return false;
        }
        if (!isBirthday(birthday)) {
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The regex guarantees the first 17 characters are digits, so each term is 0 to 9
                // times its weight. For example, a weighted sum of 24 gives 24 % 11 = 2, and index
                // 2 of CHECK_CODES is X.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
        }
        return true;
    }

    //出生日期须是有效日期且不晚于今天
    private static boolean isBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects a date such as 19990230 instead of rolling it into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // The parsed date is at midnight, so a birth date of today is accepted.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
