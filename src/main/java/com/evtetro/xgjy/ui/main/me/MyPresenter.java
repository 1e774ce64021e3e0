/*
 * Subscribes to the model's requests and passes each response to the view. The profile load uses a
 * DefalutSubscriber and calls onLoadSuccess. The avatar upload uses a ProgressSubscriber built
 * with the view's progress dialog and calls onLoadAvatarSuccess.
 */
package com.evtetro.xgjy.ui.main.me;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.request.rx.subscribe.DefalutSubscriber;
import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;
import com.evtetro.xgjy.ui.bean.MyBean;

public class MyPresenter extends MyContract.Presenter {


    @Override
    void my(int id, String token) {
        mModel.my(id,token).subscribe(new DefalutSubscriber<MyBean>() {
            @Override
            public void onNext(MyBean myBean) {
                mView.onLoadSuccess(myBean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors get only the base subscriber's handling, so onLoadSuccess never sees a
                // failed load.
                super.onError(e);
            }
        });
    }

    @Override
    void avatar(int id, String token, String avatar, String avatar_type) {
        mModel.avatar(id,token,avatar,avatar_type)
                .subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean baseBean) {
                mView.onLoadAvatarSuccess(baseBean);
            }
        });
    }

}
