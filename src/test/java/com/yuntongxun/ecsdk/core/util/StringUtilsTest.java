/*
 * Plain JUnit tests, run without Robolectric, of StringUtils helpers for path and extension
 * splitting, number parsing with fallbacks, clamping, and account-name checks.
 */
package com.yuntongxun.ecsdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that the message parsers and the login check rest on. */
public class StringUtilsTest {

    @Test
    public void fileNamesAndExtensionsComeFromPaths() {
        assertEquals("a.jpg_thum", StringUtils.getFileName("http://host/files/a.jpg_thum"));
        // The extension is everything after the dot, the _thum suffix included. A name with no dot
        // gives an empty string rather than null, as a null path does for getFileName.
        assertEquals("jpg_thum", StringUtils.getFileExtension("a.jpg_thum"));
        assertEquals("", StringUtils.getFileExtension("README"));
        assertEquals("", StringUtils.getFileName(null));
    }

    @Test
    public void numbersFallBackWhenUnreadable() {
        // Leading whitespace is accepted, but a stray character makes the whole string fall back
        // to the given default, as an empty string does for parseLong.
        assertEquals(42, StringUtils.parseInt(" 42", -1));
        assertEquals(-1, StringUtils.parseInt("4x", -1));
        assertEquals(7L, StringUtils.parseLong("", 7L));
        // clamp(3, 9) keeps 3, while clamp(3, 0) gives 1, so a zero limit does not bring the
        // result down to 0.
        assertEquals(3, StringUtils.clamp(3, 9));
        assertEquals(1, StringUtils.clamp(3, 0));
    }

    @Test
    public void accountsWithIllegalCharactersAreRejected() {
        assertTrue(StringUtils.isValidAccount("alice_01@corp.example"));
        assertFalse(StringUtils.isValidAccount("alice bob"));
        assertFalse(StringUtils.isValidAccount(""));
        // A leading plus followed by digits counts as a non-VoIP account, and a plain name does
        // not.
        assertTrue(StringUtils.isNonVoipAccount("+8613800000000"));
        assertFalse(StringUtils.isNonVoipAccount("alice"));
    }
}
