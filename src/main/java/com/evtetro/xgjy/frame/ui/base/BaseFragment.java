/*
 * Fragment base that runs the IBaseAction steps from onCreateView and returns whatever view a
 * subclass stored with setContentView. The toolbar comes from a BaseActivity host when that host
 * has one; otherwise it comes from the fragment's own content view.
 */
package com.evtetro.xgjy.frame.ui.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtetro.xgjy.R;

public class BaseFragment extends Fragment implements IBaseAction {
    protected ToolBarManager mToolBarManager;
    private ViewGroup container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initToolBar runs first, so its fallback to the fragment's own layout finds a toolbar
        // only if setContentView ran before this method or inside an initToolBar override before
        // super.
        initToolBar();
        initData();
        initView();
        initListener();
        initLoad();
        this.container = container;
        // Null unless a subclass called setContentView, in which case the fragment has no view.
        return mContentView;
    }

    private View mContentView;

    protected View getContentView(){
        return mContentView;
    }

    public View setContentView(@LayoutRes int resId, ViewGroup container) {
        // Inflated without attaching, because the fragment manager adds the view returned from
        // onCreateView to the container itself.
        mContentView = getActivity().getLayoutInflater().inflate(resId, container,false);
        return mContentView;
    }

    protected void bindView(View layout, @IdRes int id) {
        mContentView.findViewById(id);
    }

    public ToolBarManager getToolBarManager(){
        return mToolBarManager;
    }

    @Override
    public void initToolBar() {
        // A host toolbar takes precedence over one in the fragment's layout, so the host's back
        // handling stays in place.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.getToolBarManager() != null) {
                mToolBarManager = baseActivity.getToolBarManager();
            }
        }
        if (mToolBarManager == null && mContentView != null) {
            View layout = mContentView.findViewById(R.id.dxh_tool_bar_base);
            if (layout != null) {
                mToolBarManager = new ToolBarManager(layout);
                mToolBarManager.addBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initLoad() {

    }
}
