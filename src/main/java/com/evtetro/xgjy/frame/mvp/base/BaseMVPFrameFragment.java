/*
 * Fragment counterpart of the MVP base. onCreate attaches the presenter and model from
 * RefectUtil.getT(this, 0 and 1). It then borrows the progress dialog of a host that is a
 * BaseView, or makes its own otherwise. onDestroy detaches the presenter, dismisses the dialog and
 * emits DESTROY.
 */
package com.evtetro.xgjy.frame.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evtetro.xgjy.frame.mvp.util.RefectUtil;
import com.evtetro.xgjy.frame.ui.base.BaseFragment;
import com.evtetro.xgjy.request.rx.lifecycle.RXActivityLifeCycleEnvent;
import com.evtetro.xgjy.view.LftProgressDlg;

import rx.subjects.PublishSubject;

public class BaseMVPFrameFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment implements BaseView {

    public P mPresenter;
    public M mModel;
    protected final PublishSubject<RXActivityLifeCycleEnvent> mPublishSubject = PublishSubject.create();
    private LftProgressDlg mLftProgressDlg;

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.detachMV();
        // Only a dialog of the fragment's own is dismissed here; the host's closes with the host.
        if (!(getActivity() instanceof BaseView) && mLftProgressDlg != null) mLftProgressDlg.dismiss();
        mPublishSubject.onNext(RXActivityLifeCycleEnvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = RefectUtil.getT(this, 0);
        mModel = RefectUtil.getT(this, 1);
        // Requires getT to return a presenter; unlike the activity base there is no null check
        // before these calls.
        mPresenter.setPublishSubject(mPublishSubject);
        mPresenter.attachMV(mModel, this);
        // Sharing the host's dialog means fragment and activity show a single dialog.
        if(getActivity() instanceof BaseView){
            BaseView baseView = (BaseView)getActivity();
            mLftProgressDlg = baseView.getLftProgressDlg();
        } else {
            mLftProgressDlg = new LftProgressDlg(getActivity());
        }
    }

    @Override
    public LftProgressDlg getLftProgressDlg() {
        return mLftProgressDlg;
    }

    @Override
    public void onGetDataStart() {

    }
}
