// Stand-in for MSDK's ShareRet (the Tencent sign-in SDK can't be had here): a share's result.
package com.tencent.msdk.api;

public class ShareRet {
    public int flag;
    public String desc;
    public int platform;

    @Override
    public String toString() {
        return "ShareRet{flag=" + flag + ", desc=" + desc + ", platform=" + platform + "}";
    }
}
