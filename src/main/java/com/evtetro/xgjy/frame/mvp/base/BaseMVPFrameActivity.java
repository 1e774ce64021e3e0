/*
 * Activity base for the presenter/model/view setup. On create it takes a presenter and a model
 * from RefectUtil.getT(this, 0) and RefectUtil.getT(this, 1), wires both to this view, and
 * inflates getLayoutId unless that is 0. The presenter shares mPublishSubject. onDestroy detaches
 * the presenter, dismisses the dialog and then emits DESTROY on that subject.
 */
package com.evtetro.xgjy.frame.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evtetro.xgjy.frame.mvp.util.RefectUtil;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.request.rx.lifecycle.RXActivityLifeCycleEnvent;
import com.evtetro.xgjy.view.LftProgressDlg;

import rx.subjects.PublishSubject;

public abstract class BaseMVPFrameActivity<P extends BasePresenter,M extends BaseModel > extends BaseActivity implements BaseView {

    protected P mPresenter;
    protected M mModel;
    protected final PublishSubject<RXActivityLifeCycleEnvent> mPublishSubject = PublishSubject.create();
    private LftProgressDlg mLftProgressDlg;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getBaseConfig(savedInstanceState));
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView and leaves the subclass to set content itself;
        // BaseActivity's toolbar lookup in onPostCreate runs after this either way.
        if(layoutId != 0){
            setContentView(layoutId);
        }
    }

    private void init(BaseConfig baseConfig){
        mPresenter = RefectUtil.getT(this, 0);
        mModel = RefectUtil.getT(this, 1);
        // If either object is null, nothing is attached or given the subject.
        if (mPresenter != null && mModel != null) {
            mPresenter.setPublishSubject(mPublishSubject);
            mPresenter.attachMV(mModel, this);
        }
        // On a first start getBaseConfig returns null, so a dialog is made unless a restored or
        // subclass-supplied config turns it off.
        if(baseConfig == null || baseConfig.isInitProgressBar()){
            mLftProgressDlg = new LftProgressDlg(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
        if(mLftProgressDlg != null){
            mLftProgressDlg.dismiss();
        }
        mPublishSubject.onNext(RXActivityLifeCycleEnvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onGetDataStart() {

    }

    @Override
    public LftProgressDlg getLftProgressDlg() {
        return mLftProgressDlg;
    }

    protected abstract int getLayoutId();

}
