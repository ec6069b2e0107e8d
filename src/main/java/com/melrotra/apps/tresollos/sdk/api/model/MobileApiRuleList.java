package com.melrotra.apps.tresollos.sdk.api.model;

/**
 * Entry of the hub rules list. No field of it is read.
 */
public class MobileApiRuleList {

    public MobileApiRuleList() {
    }
}
