/*
 * Provides the fixed base paths for the app's web services. ServiceGenerator builds its service on
 * getCurrentEnvironmentBasePath, and Retrofit requires such base URLs to end in a slash.
 */
package com.lanvato.apps.hogar.data.datasources.net;

public class ApiEnvironmentHelper {

    private ApiEnvironmentHelper(){
        throw new IllegalStateException("Utility class");
    }

    public static String getCrossEnvironmentBasePath() {
        return "https://cross.operator.example/cross/webservice/";
    }

    public static String getCurrentEnvironmentBasePath() {
        return "https://frontalws.operator.example/controlr/api/mobile/1/";
    }
}
