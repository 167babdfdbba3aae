package com.welnera.library;

import com.welnera.healtheveryone.config.GlobalVariables;
import com.welnera.library.algorithms.Base64Utils;
import com.welnera.library.algorithms.RSAUtils;
import com.welnera.library.math.DateMath;
import com.welnera.library.math.PhoneMath;
import com.welnera.library.math.StringMath;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The library rules the account, scale and list jobs rest on. */
public class LibraryRulesTest {

    @Test
    public void passwordsEncryptTheSameWayEachTime() throws Exception {
        PublicKey key = RSAUtils.loadPublicKey(GlobalVariables.RSA_PUBLIC);
        byte[] password = "secret12".getBytes(StandardCharsets.UTF_8);
        String first = Base64Utils.encode(RSAUtils.encryptData(password, key));
        assertEquals(172, first.length());
        assertEquals(first, Base64Utils.encode(RSAUtils.encryptData(password, key)));
    }

    @Test
    public void phoneNumbersAreNormalisedAndChecked() {
        assertTrue(PhoneMath.isPhoneNumber("138 1234 5678"));
        assertFalse(PhoneMath.isPhoneNumber("12812345678"));
        assertFalse(PhoneMath.isPhoneNumber("1381234567a"));
    }

    @Test
    public void roundingAndScaleFrameHelpers() {
        assertEquals(173, StringMath.fourRemoveFiveAdd("172.5"));
        assertEquals(172, StringMath.fourRemoveFiveAdd("172.4"));
        assertEquals(5, StringMath.hasAdd(4.1f));
        assertEquals(4, StringMath.hasAdd(4.0f));
        assertEquals("0aff", StringMath.bytesToHexString(StringMath.hexStringToBytes("0AFF")));
        assertEquals(65.5f, StringMath.hexStrToFloat(StringMath.calcSmallModeData("00008342")), 0f);
    }

    @Test
    public void dateRangesAndPaging() {
        assertTrue(DateMath.isAllowed("2024-01-01", "2024-01-01"));
        assertFalse(DateMath.isAllowed("2024-01-02", "2024-01-01"));
        assertTrue(DateMath.isAfterToday("2999-01-01"));
        assertEquals("2024-02-29", DateMath.getWeekendLater("2024-02-22"));
        assertEquals("2024-02-29", DateMath.getQuarterAgo("2024-05-31"));
        assertEquals(29, DateMath.getDaysOnMonth(2024, 1));
    }
}
