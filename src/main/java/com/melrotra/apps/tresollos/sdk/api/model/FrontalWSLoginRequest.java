/*
 * Holds the credentials and options for a login call, serialized by Gson under the JSON keys given
 * in @SerializedName, so renaming a Java field does not change the wire format. It can be built
 * empty and filled through setters, built with all five values, or built from a username, password
 * and type with the remaining two values filled by fixed defaults.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FrontalWSLoginRequest {
    @Expose
    @SerializedName("tipo") private String tipo;
    @Expose
    @SerializedName("usuario") private String usuario;
    @Expose
    @SerializedName("password") private String password;
    @Expose
    @SerializedName("horas_exp") private String horasExp;
    @Expose
    @SerializedName("id_app") private String idApp;

    public FrontalWSLoginRequest() {}

    public FrontalWSLoginRequest(String tipo, String usuario, String password, String horasExp, String idApp) {
        this.tipo = tipo;
        this.usuario = usuario;
        this.password = password;
        this.horasExp = horasExp;
        this.idApp = idApp;
    }

    /**
     * Fills horasExp and idApp with fixed strings instead of taking them as arguments, so callers
     * needing other values must use the five-argument constructor or the setters afterwards. The
     * argument order also differs from that constructor: username, password, then type.
     */
    public FrontalWSLoginRequest(String username, String password, String type) {
        this.usuario = username;
        this.password = password;
        this.horasExp = "4320";
        this.tipo = type;
        this.idApp = "3OLLOSR_ANDROID_V1";
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHorasExp() {
        return horasExp;
    }

    public void setHorasExp(String horasExp) {
        this.horasExp = horasExp;
    }

    public String getIdApp() {
        return idApp;
    }

    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }

}
