// Stand-in for MSDK's LoginRet (the Tencent sign-in SDK can't be had here): a login's result.
package com.tencent.msdk.api;

import java.util.ArrayList;
import java.util.List;

public class LoginRet {
    public int flag;
    public String desc;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public List<TokenRet> token = new ArrayList<>();

    @Override
    public String toString() {
        return "LoginRet{flag=" + flag + ", desc=" + desc + ", platform=" + platform + ", open_id=" + open_id
                + ", pf=" + pf + ", pf_key=" + pf_key + ", token=" + token + "}";
    }
}
