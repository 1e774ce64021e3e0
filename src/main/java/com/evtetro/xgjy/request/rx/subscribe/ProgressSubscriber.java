/*
 * Subscriber that drives an optional progress dialog and error toasts around one request. onStart
 * builds a main-looper handler and asks it to show the dialog, and onCompleted asks it to dismiss.
 * The toast case shows a message unless the subscriber is silent. Every UI change goes through
 * that handler, so the dialog and toasts are touched on the main thread whichever thread the
 * callbacks arrive on. Cancelling the dialog shows a toast, unsubscribes and then calls the
 * onUserCancel hook.
 */
package com.evtetro.xgjy.request.rx.subscribe;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtetro.xgjy.view.LftProgressDlg;
import com.evtetro.xgjy.view.ToastMgr;

public class ProgressSubscriber<T> extends BaseSubscriber<T> {

    private LftProgressDlg mLftProgressDlg;
    private boolean mSilent = false;
    private Handler mHandler;


    /**
     * A null dialog is allowed; the show and dismiss cases then do nothing. Making the dialog
     * cancelable lets the back key trigger the cancel listener set in init.
     */
    public ProgressSubscriber(LftProgressDlg lftProgressDlg) {
        if (lftProgressDlg != null) {
            this.mLftProgressDlg = lftProgressDlg;
            this.mLftProgressDlg.setCancelable(true);
        }
    }

    public ProgressSubscriber(LftProgressDlg lftProgressDlg, boolean silent) {
        if (lftProgressDlg != null) {
            this.mLftProgressDlg = lftProgressDlg;
            this.mLftProgressDlg
                    .setCancelable(true);
        }
        // When true, messages for the toast case are dropped, while the dialog still shows and
        // hides.
        mSilent = silent;
    }

    /**
     * This must run before the first sendMsg, because getHandler returns null until the handler
     * exists; onStart keeps that order.
     */
    private void init() {
        _this = this;

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // 328518: 显示进度框, 328519: 关闭进度框, 328522: 错误提示
                switch (msg.what) {
                    case 328518:
                        // The isShowing check keeps a repeated start from calling show on a dialog
                        // that is already visible.
                        if (mLftProgressDlg != null && !mLftProgressDlg.isShowing()) {
                            mLftProgressDlg.show();
                        }
                        break;
                    case 328519:
                        if (mLftProgressDlg != null) {
                            mLftProgressDlg.dismiss();
                        }
                        break;
                    case 328522:
                        if (!mSilent) {
                            String message = (String) msg.obj;

                            ToastMgr.builder.show(message);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        if (mLftProgressDlg != null)
            mLftProgressDlg
                    .getDialog().setOnCancelListener(new
                                                             DialogInterface
                    .OnCancelListener() {
                        @Override
                        public void onCancel(
                                DialogInterface
                                        dialog) {
                            // The toast is sent before unsubscribing, and subclasses get
                            // onUserCancel last.
                            sendMsg(
                                    328522,
                                    "用户取消"
                            );
                            unSubscribed();
                            onUserCancel();
                        }
                    });

    }

    @Override
    public void onNext(T value) {

    }

    @Override
    public void onStart() {
        init();
        sendMsg(328518);
    }

    @Override
    public void onCompleted() {
        sendMsg(328519);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    protected Handler getHandler() {
        return mHandler;
    }


    /**
     * Empty hook for subclasses, called after a user cancel has already unsubscribed.
     */
    public void onUserCancel() {

    }
}
