/*
 * Ties the guide list screen together: the presenter subscribes to the model's Observable and
 * hands each reply to the view's loadListSuccess, which inspects the reply code itself.
 */
package com.evtetro.xgjy.ui.main.me.guide;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.GuideListBean;

import rx.Observable;

/**
 * <pre>
 * desc   : 指南
 *
 * </pre>
 */
public interface GuideContract {

    /**
     * View
     */
    interface View extends BaseView {

        void loadListSuccess(GuideListBean guideBean);
    }


    /**
     * Model
     */
    interface Model extends BaseModel {

        /**
         * The user id and token authenticate the request; subscribing is left to the presenter.
         */
        Observable<GuideListBean> getGuideList(int uid, String token);

    }


    /**
     * Presenter
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void getGuideList(int uid, String token);

    }

}
