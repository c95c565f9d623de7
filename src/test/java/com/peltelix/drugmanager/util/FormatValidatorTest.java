/*
 * Checks the phone-number and ID-number validators on valid input and on short, long, non-digit,
 * bad-date and null input. The validators need no Android runtime, so this class does not extend
 * ServerTest.
 */
package com.peltelix.drugmanager.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatValidatorTest {

    @Test
    public void phoneNumbersAreElevenDigitMobileNumbers() {
        assertTrue(FormatValidator.isPhoneNumber("13800000001"));
        assertTrue(FormatValidator.isPhoneNumber("19912345678"));
        // A second digit of 2 is refused even though the length is eleven.
        assertFalse(FormatValidator.isPhoneNumber("12800000001"));
        assertFalse(FormatValidator.isPhoneNumber("1380000000"));
        assertFalse(FormatValidator.isPhoneNumber("138000000012"));
        assertFalse(FormatValidator.isPhoneNumber("1380000000a"));
        assertFalse(FormatValidator.isPhoneNumber(null));
    }

    @Test
    public void idCardsHaveEighteenOrFifteenDigitsWithABirthDate() {
        assertTrue(FormatValidator.isIdCardNumber("120101199001011234"));
        assertTrue(FormatValidator.isIdCardNumber("12010119900101123x"));
        // Month 13 in the birth date makes an otherwise well-formed 18-character number fail.
        assertFalse(FormatValidator.isIdCardNumber("120101199013011234"));
        assertFalse(FormatValidator.isIdCardNumber("120101900101123"));
        // isIdCardNumber refuses the 15-digit form, and isIdCardFormat accepts only that form: a
        // day of 32 fails, and so does the 18-digit number.
        assertTrue(FormatValidator.isIdCardFormat("120101900101123"));
        assertFalse(FormatValidator.isIdCardFormat("120101900132123"));
        assertFalse(FormatValidator.isIdCardFormat("120101199001011234"));
    }
}
