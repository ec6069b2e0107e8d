/*
 * Receives the token part of the login reply as Gson maps it: the token and its type, a refresh
 * token with its flag, two expiry fields, a marca string, and nested usuario and crm objects.
 * Every scalar field, including the expiry dates and the refrescable flag, is kept as raw text.
 * Nothing here parses or checks those values, so readers must interpret the strings themselves.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;

public class MobileApiLoginResponseToken {

    @Expose
    private String token;

    @Expose
    private String tipoToken;

    @Expose
    private String refrescable;

    @Expose
    private String tokenRefresco;

    @Expose
    private String fechaExpiracion;

    @Expose
    private String fechaExpiracionTokenRefresco;

    /**
     * marca is a String here although the request sends marca as an int; Gson's string reading
     * accepts a JSON number and stores it as its text.
     */
    @Expose
    private String marca;

    @Expose
    private MobileApiLoginResponseUsuario usuario;

    @Expose
    private MobileApiLoginResponseCrm crm;

    public MobileApiLoginResponseToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTipoToken() {
        return tipoToken;
    }

    public void setTipoToken(String tipoToken) {
        this.tipoToken = tipoToken;
    }

    public String getRefrescable() {
        return refrescable;
    }

    public void setRefrescable(String refrescable) {
        this.refrescable = refrescable;
    }

    public String getTokenRefresco() {
        return tokenRefresco;
    }

    public void setTokenRefresco(String tokenRefresco) {
        this.tokenRefresco = tokenRefresco;
    }

    public String getFechaExpiracion() {
        return fechaExpiracion;
    }

    public void setFechaExpiracion(String fechaExpiracion) {
        this.fechaExpiracion = fechaExpiracion;
    }

    public String getFechaExpiracionTokenRefresco() {
        return fechaExpiracionTokenRefresco;
    }

    public void setFechaExpiracionTokenRefresco(String fechaExpiracionTokenRefresco) {
        this.fechaExpiracionTokenRefresco = fechaExpiracionTokenRefresco;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public MobileApiLoginResponseUsuario getUsuario() {
        return usuario;
    }

    public void setUsuario(MobileApiLoginResponseUsuario usuario) {
        this.usuario = usuario;
    }

    public MobileApiLoginResponseCrm getCrm() {
        return crm;
    }

    public void setCrm(MobileApiLoginResponseCrm crm) {
        this.crm = crm;
    }

}
