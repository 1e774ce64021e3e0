package com.evtetro.xgjy.request.rx.subscribe;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evtetro.xgjy.request.rx.except.ApiExcetion;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Reports through the handler that getHandler returns: 328519 closes the progress dialog, 328522
 * shows the text in msg.obj. Without a handler, sendMsg does nothing.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "BaseSubscriber";

    /**
     * The subscriber that unSubscribed drops; subclasses set it once the subscription starts.
     */
    protected Subscriber<T> _this;

    protected abstract Handler getHandler();

    protected void sendMsg(int what) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    protected void sendMsg(int what, String text) {
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage(what, text);
            handler.sendMessage(message);
        }
    }

    /**
     * 取消订阅
     */
    protected void unSubscribed() {
        if (_this != null && !_this.isUnsubscribed()) {
            _this.unsubscribe();
        }
    }

    /**
     * Closes the dialog, then shows a text for the failure (getErrorText).
     */
    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
        sendMsg(328519);
        sendMsg(328522, getErrorText(e));
    }

    /**
     * The text shown for a failed request: the message of an ApiExcetion, a 网络 text for network
     * failures, a parse text for a malformed answer.
     */
    public static String getErrorText(Throwable e) {
        if (e instanceof ApiExcetion) {
            return e.getMessage();
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查您的网络";
        } else if (e instanceof HttpException) {
            return "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            return "网络异常，请稍后重试";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return "数据解析错误";
        }
        return "未知错误";
    }
}
