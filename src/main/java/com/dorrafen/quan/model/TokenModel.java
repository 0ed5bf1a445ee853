/*
 * Holds a token with a lifetime in milliseconds, measured from a creation timestamp taken at
 * construction, and hides the token once that lifetime has run out.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class TokenModel implements Serializable {

    private String token;

    /**
     * 过期时间，单位毫秒，相对于创建时间
     */
    private long expires;

    private long _expiresCreateTime;

    public  TokenModel(){
        _expiresCreateTime = System.currentTimeMillis();
    }

    public long getExpires() {
        return expires;
    }

    /**
     * Returns null whenever isExpiresValid() is false, including before setExpires has been called
     * with a positive value.
     */
    public String getToken() {
        return isExpiresValid() ? token : null;
    }

    /**
     * Valid only while expires is positive and the creation time plus expires is still ahead of
     * now. A token created at 1,000,000 with expires 60,000 stays valid until the clock reaches
     * 1,060,000.
     */
    public boolean isExpiresValid(){
        return expires > 0 && (expires + _expiresCreateTime) > System.currentTimeMillis();
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Overwrites the creation time that the constructor stamped with the current clock, which
     * moves the expiry point with it.
     */
    public void set_expiresCreateTime(long _expiresCreateTime) {
        this._expiresCreateTime = _expiresCreateTime;
    }
}
