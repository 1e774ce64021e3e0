/*
 * Subscribes to the model's page request and passes every FinancialBean to the view whatever its
 * code, leaving the view to interpret non-200 codes.
 */
package com.evtetro.xgjy.ui.main.me.wallet.index;

import com.evtetro.xgjy.request.rx.subscribe.DefalutSubscriber;
import com.evtetro.xgjy.ui.bean.FinancialBean;

public class WalletIndexPresenter extends WalletIndexContract.Presenter {
    @Override
    void getWalletList(int userId, String toekn, int page) {
        // onError is not overridden, so failures are handled by DefalutSubscriber and
        // loadWalletSuccess is not called.
        mModel.getWalletList(userId, toekn, page).subscribe(new DefalutSubscriber<FinancialBean>() {
            @Override
            public void onNext(FinancialBean financialBean) {
                mView.loadWalletSuccess(financialBean);
            }
        });
    }
}
