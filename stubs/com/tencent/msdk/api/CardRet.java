// Stand-in for MSDK's CardRet (the Tencent sign-in SDK can't be had here): a WeChat card's result.
package com.tencent.msdk.api;

public class CardRet {
    public int flag;
    public String desc;

    @Override
    public String toString() {
        return "CardRet{flag=" + flag + ", desc=" + desc + "}";
    }
}
