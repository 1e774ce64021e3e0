/*
 * Groups the MVP roles for loading the area list. The model supplies an Observable of
 * AreaListBean, the presenter's getAreaList starts the load, and the view receives either the data
 * or an error callback.
 */
package com.evtetro.xgjy.ui.main.hall;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.AreaListBean;

import rx.Observable;

public interface MainContract {
    interface View extends BaseView {
        void onLoadAreaListSuccess(AreaListBean data);

        void onLoadError();

    }

    interface Model extends BaseModel {
        Observable<AreaListBean> getAreaList();
    }

    public abstract static class Presenter extends BasePresenter<Model, View> {
        abstract void getAreaList();

    }
}
