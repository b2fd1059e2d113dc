// Stand-in for MSDK's WakeupRet (the Tencent sign-in SDK can't be had here): a launch by QQ or WeChat.
package com.tencent.msdk.api;

public class WakeupRet {
    public int flag;
    public String desc;
    public int platform;
    public String open_id;

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + ", desc=" + desc + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
