package com.melrotra.apps.tresollos.sdk.model;

/**
 * The user of this phone, kept in TresOllosConfigurationData: an admin of the hub or a companion
 * (slave), with the alias shown to others and, for admins, the NIF used to log in.
 */
public class TresOllosUser {

    private boolean admin;

    private String alias;

    private String nifUser;

    public TresOllosUser() {
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNifUser() {
        return nifUser;
    }

    public void setNifUser(String nifUser) {
        this.nifUser = nifUser;
    }
}
