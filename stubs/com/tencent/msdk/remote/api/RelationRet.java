// Stand-in for MSDK's RelationRet (the Tencent sign-in SDK can't be had here): a relation query's result.
package com.tencent.msdk.remote.api;

public class RelationRet {
    public int flag;
    public String desc;

    @Override
    public String toString() {
        return "RelationRet{flag=" + flag + ", desc=" + desc + "}";
    }
}
