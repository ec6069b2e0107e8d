/*
 * Holds four public static string constants that identify the app and its operator settings.
 */
package com.lanvato.apps.hogar.utils;

public class SpecificConstants {

    public final static String TYPE_APP = "tresollosr";
    public final static String ID_APP = "3OLLOSR_ANDROID_V1";
    public final static String OPERATOR = "R";
    public final static String TOKEN_EXP = "4320";
}
