/*
 * Subscribes to the model's confirm-arrival Observable with a DefalutSubscriber and passes each
 * ConfirmBean to the view unchecked. The view decides from the bean's code and data whether the
 * row changes.
 */
package com.evtetro.xgjy.ui.main.order.member;

import com.evtetro.xgjy.request.rx.subscribe.DefalutSubscriber;
import com.evtetro.xgjy.ui.bean.ConfirmBean;

public class MemberPresenter extends MemberContract.Presenter {
    @Override
    void confirmArrival(int id, String token, int record_id) {
        mModel.confirmArrival(id,token,record_id).subscribe(new DefalutSubscriber<ConfirmBean>() {
            @Override
            public void onNext(ConfirmBean confirmBean) {
                mView.confirmArrivalSuccess(confirmBean);
            }
        });
    }
}
