package com.melrotra.apps.tresollos.sdk.api.model;

/**
 * CRM block of the login token. No field of it is read.
 */
public class MobileApiLoginResponseCrm {

    public MobileApiLoginResponseCrm() {
    }
}
