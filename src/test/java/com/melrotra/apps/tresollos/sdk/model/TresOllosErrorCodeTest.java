package com.melrotra.apps.tresollos.sdk.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TresOllosErrorCodeTest {

    @Test
    public void messageIsTheErrorStringOfTheGivenNumberNotOfTheConstant() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(com.lanvato.apps.hogar.R.string.error_8),
                TresOllosErrorCode.GenericError.getMessage(context, 8));
    }
}
