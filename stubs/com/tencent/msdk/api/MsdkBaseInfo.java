// Stand-in for MSDK's MsdkBaseInfo (the Tencent sign-in SDK can't be had here): the game's ids and keys.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String msdkKey;
    public String offerId;
    public String appVersionName;
    public int appVersionCode;
}
