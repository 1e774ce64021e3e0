/*
 * Defines the three roles of the profile screen. The model returns Rx observables for the profile
 * load and the avatar upload, and the view receives their results. The presenter, typed on both,
 * calls the model and reports back to the view.
 */
package com.evtetro.xgjy.ui.main.me;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.MyBean;

import rx.Observable;

public interface MyContract {

    interface Model extends BaseModel {
        //1.实现请求
        Observable<MyBean> my(int id, String token);
        /**
         * MyFragment passes the avatar as a Base64 string and avatar_type as jpg.
         */
        Observable<BaseBean> avatar(int id, String token, String avatar, String avatar_type);

    }

    interface View extends BaseView {
        //1 在mvp中的view中实现对应的接口
        void onLoadSuccess(MyBean bean);
        void onLoadAvatarSuccess(BaseBean bean);
    }

    abstract class Presenter extends BasePresenter<MyContract.Model, View> {

        //3 调用model 层的处理方法 用于和view进行交互
        abstract void my(int id, String token);
        abstract void avatar(int id, String token, String avatar, String avatar_type);

    }
}
