package com.evtetro.xgjy.ui.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付结果: reads the map that PayTask.payV2 returns (keys resultStatus and result; memo is not
 * read). A missing map or key reads as null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> item : rawResult.entrySet()) {
            if (TextUtils.equals(item.getKey(), "resultStatus")) {
                resultStatus = item.getValue();
            } else if (TextUtils.equals(item.getKey(), "result")) {
                result = item.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
