/*
 * Subscribes to the model's guide list with a ProgressSubscriber tied to the view's progress
 * dialog. It passes each reply to loadListSuccess whatever its code, so the view decides how to
 * handle a non-200 result.
 */
package com.evtetro.xgjy.ui.main.me.guide;

import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;
import com.evtetro.xgjy.ui.bean.GuideListBean;

/**
 * <pre>
 * desc   : 指南
 *
 * </pre>
 */
public class GuidePresenter extends GuideContract.Presenter {

    @Override
    void getGuideList(int uid, String token) {
        // Only onNext is overridden; errors are handled by ProgressSubscriber.
        mModel.getGuideList(uid, token).subscribe(new ProgressSubscriber<GuideListBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(GuideListBean guideBean) {
                mView.loadListSuccess(guideBean);
            }
        });
    }


}
