/*
 * Subscribes to the model's wallet request and passes each WalletBean to the view unchanged,
 * whatever its code. Errors go only to DefalutSubscriber's handling. loadWalletSuccess is then not
 * called, so the view's refresh indicators are not stopped from here.
 */
package com.evtetro.xgjy.ui.main.me.wallet;

import com.evtetro.xgjy.request.rx.subscribe.DefalutSubscriber;
import com.evtetro.xgjy.ui.bean.WalletBean;

public class WalletPresenter extends WalletContract.Presenter {


    @Override
    void getWalletList(int uid, String token, int page) {
        mModel.getWalletList(uid,token,page).subscribe(new DefalutSubscriber<WalletBean>() {
            @Override
            public void onNext(WalletBean walletBean) {
                mView.loadWalletSuccess(walletBean);
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);

            }
        });
    }
}
