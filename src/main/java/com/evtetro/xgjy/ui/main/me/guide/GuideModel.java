/*
 * Builds the guide list request from the shared HTTP client and applies
 * RxSchedulerHelper.ioMainNoCache, returning the Observable without subscribing to it.
 */
package com.evtetro.xgjy.ui.main.me.guide;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.GuideListBean;

import rx.Observable;

/**
 * <pre>
 * desc   : 指南
 *
 * </pre>
 */
public class GuideModel implements GuideContract.Model {

    @Override
    public Observable<GuideListBean> getGuideList(int uid, String token) {
        return HttpRequest.getInstance().getDSApi().guide(uid, token).compose(RxSchedulerHelper.<GuideListBean>ioMainNoCache());
    }



}
