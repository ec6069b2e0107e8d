package com.melrotra.tresollos;

public final class BuildConfig {
            
                public static final String BASE_URL = "https://frontend.provider.example";
            
                public static final boolean DEBUG = Boolean.parseBoolean("true");
            
                public static final String APP_NAME = "3ollos R";
            
                public static final String TENANT = "controlr";
            
                public static final String APP_ID = "YOUR_APP_ID";
            
                public static final String OPERATOR = "R";
            
                public static final String LIBRARY_PACKAGE_NAME = "com.melrotra.tresollos";
            
                public static final String BUILD_TYPE = "produccion";
            
                public static final String FLAVOR = "tresollosr";
            
                public static final String BASE_URL_SLAVE = "https://devices.provider.example";
            
                public static final String BASE_URL_ALTERNATIVE = "https://control.provider.example";
            
                public static final String BASE_URL_HEARTBEAT = "https://devices.provider.example";
            
                public static final Integer TIMEOUT = 60;
            }
