// Stand-in for Alipay's SDK com.alipay.sdk.app.AuthTask (not the library): no Alipay client or
// account exists here, so an authorisation is never granted: authV2 always answers resultStatus
// "6001" (or "4000" for an empty request), never "9000". Only code among the tests (a Robolectric
// shadow of the private method answer) may make it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AuthTask {

    private final Activity mActivity;

    public AuthTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * 授权，在子线程调用；返回 resultStatus、result、memo
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return answer(authInfo);
    }

    /**
     * 授权结果的唯一出口：始终未授权
     */
    private Map<String, String> answer(String authInfo) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(authInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "授权失败");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消授权");
        }
        result.put("result", "");
        return result;
    }
}
