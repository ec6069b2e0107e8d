package com.lanvato.apps.hogar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melrotra.apps.tresollosr";
  public static final String BUILD_TYPE = "produccion";
  public static final String FLAVOR = "tresollosr";
  public static final int VERSION_CODE = 2000175;
  public static final String VERSION_NAME = "2.0.34-141-controlr";
  // Fields from the variant
  public static final String BASE_CROSS = "https://cross.provider.example/cross/webservice/";
  public static final String BASE_LOGIN = "https://frontend.provider.example/wscli/sso/";
  public static final String BASE_PATH = "https://frontend.provider.example/";
  public static final String[] MQTT_PATH = {"ssl://broker1.provider.example:6158","ssl://broker2.provider.example:6158","ssl://broker3.provider.example:6158"};
}
