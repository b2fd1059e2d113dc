// Stand-in for MSDK's observer interface (the Tencent sign-in SDK can't be had here): what the SDK calls back.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet ret);

    void OnShareNotify(ShareRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(RelationRet relationRet);

    String OnCrashExtMessageNotify();

    void OnLocationGotNotify(LocationRet locationRet);

    void OnFeedbackNotify(int flag, String desc);

    void OnAddWXCardNotify(CardRet cardRet);

    void OnLocationNotify(RelationRet relationRet);
}
