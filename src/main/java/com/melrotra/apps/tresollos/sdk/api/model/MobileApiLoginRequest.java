/*
 * Builds the body of a login call. The caller supplies the two credential fields, and the
 * constructor fixes the other six to constant defaults that the setters may override before
 * serialisation. With no SerializedName annotations, Gson writes each field under its Java field
 * name unless the Gson instance applies a naming policy.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;

/**
 * There is no no-argument constructor, so instances come only from the two-argument constructor
 * below.
 */
public class MobileApiLoginRequest {

    @Expose
    private String identificadorIdentidad;

    @Expose
    private String clave;

    @Expose
    private int horasValidez;

    @Expose
    private String identificadorSesion;

    @Expose
    private int marca;

    @Expose
    private String idConsumidor;

    @Expose
    private String versionConsumidor;

    @Expose
    private String componenteConsumidor;

    /**
     * Only identificadorIdentidad and clave come from the caller. horasValidez,
     * identificadorSesion, marca, idConsumidor, versionConsumidor and componenteConsumidor are set
     * to fixed values here, so every request built this way carries the same six values unless a
     * setter changes them afterwards.
     */
    public MobileApiLoginRequest(String identificadorIdentidad, String clave) {
        this.identificadorIdentidad = identificadorIdentidad;
        this.clave = clave;
        this.horasValidez = 24;
        this.identificadorSesion = "1";
        this.marca = 201000000;
        this.idConsumidor = "APP_GRUPO";
        this.versionConsumidor = "1";
        this.componenteConsumidor = "1";
    }

    public String getIdentificadorIdentidad() {
        return identificadorIdentidad;
    }

    public void setIdentificadorIdentidad(String identificadorIdentidad) {
        this.identificadorIdentidad = identificadorIdentidad;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public int getHorasValidez() {
        return horasValidez;
    }

    public void setHorasValidez(int horasValidez) {
        this.horasValidez = horasValidez;
    }

    public String getIdentificadorSesion() {
        return identificadorSesion;
    }

    public void setIdentificadorSesion(String identificadorSesion) {
        this.identificadorSesion = identificadorSesion;
    }

    public int getMarca() {
        return marca;
    }

    public void setMarca(int marca) {
        this.marca = marca;
    }

    public String getIdConsumidor() {
        return idConsumidor;
    }

    public void setIdConsumidor(String idConsumidor) {
        this.idConsumidor = idConsumidor;
    }

    public String getVersionConsumidor() {
        return versionConsumidor;
    }

    public void setVersionConsumidor(String versionConsumidor) {
        this.versionConsumidor = versionConsumidor;
    }

    public String getComponenteConsumidor() {
        return componenteConsumidor;
    }

    public void setComponenteConsumidor(String componenteConsumidor) {
        this.componenteConsumidor = componenteConsumidor;
    }

}
