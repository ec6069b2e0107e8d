package com.melrotra.apps.tresollos.sdk.api.model;

/**
 * User block of the login token. No field of it is read.
 */
public class MobileApiLoginResponseUsuario {

    public MobileApiLoginResponseUsuario() {
    }
}
