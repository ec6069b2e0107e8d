package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Support session of the hub. A session is active while it has a token; the times are epoch
 * milliseconds.
 */
public class SupportVO {

    @SerializedName("issuedAt")
    @Expose
    private long issuedAt;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("validUntil")
    @Expose
    private long validUntil;

    public SupportVO(long issuedAt, String token, long validUntil) {
        this.issuedAt = issuedAt;
        this.token = token;
        this.validUntil = validUntil;
    }

    public long getIssuedAt() {
        return issuedAt;
    }

    public String getToken() {
        return token;
    }

    public long getValidUntil() {
        return validUntil;
    }
}
