// Stand-in for MSDK's TokenRet (the Tencent sign-in SDK can't be had here): one token of a login.
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value;
    public long expiration;

    public TokenRet(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }

    @Override
    public String toString() {
        return "TokenRet{type=" + type + ", value=" + value + ", expiration=" + expiration + "}";
    }
}
