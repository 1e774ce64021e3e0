/*
 * Subscribes to the model's area-list Observable and passes each emitted AreaListBean to the view.
 * On failure, it calls onLoadError after the base subscriber's own error handling; the view is
 * left to check the response code.
 */
package com.evtetro.xgjy.ui.main.hall;

import com.evtetro.xgjy.request.rx.subscribe.DefalutSubscriber;
import com.evtetro.xgjy.ui.bean.AreaListBean;

public class MainPresenter extends MainContract.Presenter {
    @Override
    void getAreaList() {
        mModel.getAreaList().subscribe(new DefalutSubscriber<AreaListBean>() {
            @Override
            public void onNext(AreaListBean areaListBean) {
                mView.onLoadAreaListSuccess(areaListBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onLoadError();
            }
        });
    }
}
