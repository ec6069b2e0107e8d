package com.melrotra.apps.tresollos.sdk.api.model;

/**
 * Result block of the login reply. No field of it is read.
 */
public class MobileApiLoginResponseResultado {

    public MobileApiLoginResponseResultado() {
    }
}
