/*
 * Checks that GenericError.getMessage returns the error_8 string when given 8, so the number
 * argument picks the message, not the constant it is called on.
 */
package com.melrotra.apps.tresollos.sdk.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TresOllosErrorCodeTest {

    @Test
    public void messageIsTheErrorStringOfTheGivenNumberNotOfTheConstant() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(com.lanvato.apps.hogar.R.string.error_8),
                TresOllosErrorCode.GenericError.getMessage(context, 8));
    }
}
