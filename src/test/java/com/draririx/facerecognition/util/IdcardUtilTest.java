package com.draririx.facerecognition.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdcardUtilTest {

    @Test
    public void idcardRules() {
        // 110101 + 19900307 + 123, check digit 3 from the weights mod 11
        assertTrue(IdcardUtil.isIdcard("110101199003071233"));
        assertTrue(IdcardUtil.isIdcard("110101900307123"));          // 15 digits
        // length and characters
        assertFalse(IdcardUtil.isIdcard("11010119900307123"));
        assertFalse(IdcardUtil.isIdcard("1101011990030712331"));
        assertFalse(IdcardUtil.isIdcard("11010119900307123A"));
        // province code 99 (check digit correct)
        assertFalse(IdcardUtil.isIdcard("990101199003071237"));
        // 1990-02-30 and a future date (check digits correct), month 13 in 15 digits
        assertFalse(IdcardUtil.isIdcard("110101199002301236"));
        assertFalse(IdcardUtil.isIdcard("110101209912311237"));
        assertFalse(IdcardUtil.isIdcard("110101901301123"));
        // wrong check digit
        assertFalse(IdcardUtil.isIdcard("110101199003071234"));
    }
}
