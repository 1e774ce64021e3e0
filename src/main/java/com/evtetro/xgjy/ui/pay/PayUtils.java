/*
 * Runs Alipay payment and authorization off the calling thread and reports back through a Handler.
 * aliPayData and authV2 each start a thread that makes the blocking SDK call, then post the result
 * map to mHandler tagged with a flag. The handler turns a payment result into a toast and, on
 * success, an EventPay(true) event. init must be called first, because both SDK tasks are built
 * from mActivity.
 */
package com.evtetro.xgjy.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.evtetro.xgjy.ui.bean.event.EventPay;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.ToastMgr;

import java.util.Map;

public class PayUtils {
    /**
     * Set by init and read on the worker threads; if init was skipped, null is what the SDK task
     * constructors receive.
     */
    private Activity mActivity;

    public void init(Activity activity) {
        this.mActivity = activity;
    }


    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Under SDK_PAY_FLAG, msg.obj is the map returned by payV2. Any status other
                    // than the success code gives the failure toast and sends no event.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastMgr.builder.show("支付成功");
                        EventUtils.send(new EventPay(true));
                    } else {
                        ToastMgr.builder.show("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * authV2
     * 支付宝认证
     */
    public void authV2(final String authInfo) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 支付宝支付业务
     */
    public void aliPayData(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on this worker
                // thread instead of the caller's.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
