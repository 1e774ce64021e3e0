// Stand-in for Alipay's SDK com.alipay.sdk.app.PayTask (not the library): billing. No Alipay
// client or account exists here, so a payment is never completed: payV2 always answers unpaid
// (resultStatus "6001", or "4000" for an empty order), never "9000". Only code among the tests
// (a Robolectric shadow of the private method answer) may make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class PayTask {

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * 支付，在子线程调用；返回 resultStatus、result、memo
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return answer(orderInfo);
    }

    /**
     * 支付结果的唯一出口：始终未支付
     */
    private Map<String, String> answer(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "支付未完成");
        }
        result.put("result", "");
        return result;
    }
}
