/*
 * Fetches the area list through the shared HttpRequest API and applies
 * RxSchedulerHelper.ioMainNoCache before handing the Observable to the presenter.
 */
package com.evtetro.xgjy.ui.main.hall;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.AreaListBean;

import rx.Observable;

public class MainModel implements MainContract.Model {
    @Override
    public Observable<AreaListBean> getAreaList() {
        return HttpRequest.getInstance().getDSApi().areaList().compose(RxSchedulerHelper.ioMainNoCache());
    }
}
