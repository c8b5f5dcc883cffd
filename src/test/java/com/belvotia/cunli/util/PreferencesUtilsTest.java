/*
 * Checks that PreferencesUtils returns null for a key never written, and that a written string
 * reads back unchanged.
 */
package com.belvotia.cunli.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    @Test
    public void getStringIsNullForAMissingKeyAndGivesBackWhatWasStored() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application with empty preferences, so the token is
        // unset here.
        assertNull(PreferencesUtils.getString(context, CLConfig.TOKEN));
        PreferencesUtils.putString(context, CLConfig.TOKEN, "abc");
        assertEquals("abc", PreferencesUtils.getString(context, CLConfig.TOKEN));
    }
}
