/*
 * Top-level shape of the login reply, which Gson splits into a resultado object and a token
 * object; either one stays null when its key is absent from the JSON.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;

public class MobileApiLoginResponse {

    @Expose
    private MobileApiLoginResponseResultado resultado;

    @Expose
    private MobileApiLoginResponseToken token;

    public MobileApiLoginResponse() {
    }

    public MobileApiLoginResponseResultado getResultado() {
        return resultado;
    }

    public void setResultado(MobileApiLoginResponseResultado resultado) {
        this.resultado = resultado;
    }

    public MobileApiLoginResponseToken getToken() {
        return token;
    }

    public void setToken(MobileApiLoginResponseToken token) {
        this.token = token;
    }

}
