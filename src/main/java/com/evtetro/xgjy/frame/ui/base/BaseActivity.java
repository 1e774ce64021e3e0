/*
 * Common activity base. onCreate reads a BaseConfig from saved state, sets up the immersive status
 * bar, may register for events, records itself in MyApplication and prepares runtime permission
 * requests. onPostCreate then runs the IBaseAction steps in order, once the subclass layout is
 * set. A denied permission may open the app settings screen, and onActivityResult repeats the
 * request once without offering settings again. onDestroy undoes the bar, event and application
 * registrations.
 */
package com.evtetro.xgjy.frame.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.evtetro.xgjy.MyApplication;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.bean.event.EventRelogin;
import com.evtetro.xgjy.util.SingletonCustomAlertDlg;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.AppSettingsDialog;
import com.evtetro.xgjy.view.ToastMgr;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class BaseActivity extends AppCompatActivity implements IBaseAction {
    protected ToolBarManager mToolBarManager;
    private BaseConfig mBaseConfig;
    protected ImmersionBar mImmersionBar;
    private Activity mActivity;
    private RxPermissions mRxPermissions;
    /**
     * Holds the last request made with isShowSetting true, so it can be repeated when the user
     * comes back from the settings screen.
     */
    private PermissionInfo mPermissionInfo;
    /**
     * Request code passed to the settings screen; onActivityResult matches it to retry the stored
     * request.
     */
    private final static int REQUESTCODE_PERM = 1110;

    public final static int REQUEST_CODE_CALL_CAMERA = 1792;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mBaseConfig = getBaseConfig(savedInstanceState);
        // A null config, as on a first start unless a subclass overrides getBaseConfig, turns the
        // bar on.
        if (mBaseConfig == null || mBaseConfig.isImmersionBar()) {
            //透明状态栏
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.fitsSystemWindows(true); //解决状态栏和布局重叠问题
            mImmersionBar.statusBarDarkFont(true,0.2f)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .init();
        }
        // Unlike the bar, a null config means no registration, so onEventReLogin only receives
        // events when the config exists and has registerEvent set.
        if(mBaseConfig != null &&  mBaseConfig.isRegisterEvent()){
            EventUtils.register(this);
        }
        // Paired with remove in onDestroy so that MyApplication.getTop sees the newest live
        // activity.
        MyApplication.APP.add(this);
        mRxPermissions = new RxPermissions(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReLogin(EventRelogin eventRelogin) {
        SingletonCustomAlertDlg.SEFL.show(this, eventRelogin.getMessage());
    }

    protected void hideBar(BarHide barHide){
        if(mImmersionBar != null){
            mImmersionBar.hideBar(barHide);
        }
    }

    /**
     * With isShowSetting false a denial reaches only action1, because the toast text is empty;
     * with true the settings dialog opens with an empty message.
     */
    protected void grantLocation(Action1<Boolean> action1 , boolean isShowSetting){
        grant(Manifest.permission.ACCESS_FINE_LOCATION, action1, isShowSetting,"", "");
    }

    public void grantCamera(Action1<Boolean> action1){
        grant(Manifest.permission.CAMERA, action1, true,"点击确定去设置界面设置相机权限", "未获取相机权限");
    }

    public void grantRecord(Action1<Boolean> action1){
        grant(Manifest.permission.RECORD_AUDIO, action1, true,"点击确定去设置界面设置录音权限", "未获取录音权限");
    }

    public void grantPhone(Action1<Boolean> action1){
        grant(Manifest.permission.CALL_PHONE, action1, true,"点击确定去设置界面设置电话权限", "未获取电话权限");
    }

    public void grantStorage(Action1<Boolean> action1){
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, action1, true,"点击确定去设置界面设置存储权限", "未获取存储权限");
    }

    /**
     * action1 is called with the result first. On a denial the method then either opens the
     * settings dialog or shows textToast when that text is not empty. Only calls with
     * isShowSetting true overwrite mPermissionInfo, so the retry keeps the first request's info.
     * Example: a denied grantCamera opens settings; on return the camera request runs again with
     * false and, if denied again, shows the stored toast text.
     */
    private void grant(String permisssion, final Action1<Boolean> action1, final boolean isShowSetting, final String textSetting, final String textToast){
        if(isShowSetting){
            mPermissionInfo = new PermissionInfo();
            mPermissionInfo.setPermisssion(permisssion);
            mPermissionInfo.setAction1(action1);
            mPermissionInfo.setShowSetting(isShowSetting);
            mPermissionInfo.setTextSettion(textSetting);
            mPermissionInfo.setTextToast(textToast);
        }
        mRxPermissions.request(permisssion).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                action1.call(aBoolean);
                if(!aBoolean){
                    if(isShowSetting){
                        AppSettingsDialog.show(mActivity, REQUESTCODE_PERM, textSetting);
                    } else if(!TextUtils.isEmpty(textToast)){
                        ToastMgr.builder.show(textToast);
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a config already held is saved, so an activity that started without one also
        // recreates without one.
        if (mBaseConfig != null) {
            putBaseConfig(outState, mBaseConfig);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Runs after onCreate and onStart, so a layout set in a subclass's onCreate is in place
        // when initToolBar looks up the toolbar.
        super.onPostCreate(savedInstanceState);
        initToolBar();
        initData();
        initView();
        initListener();
        initLoad();
    }

    public ToolBarManager getToolBarManager(){
        return mToolBarManager;
    }

    @Override
    public void initToolBar() {
        // With no toolbar view in the layout, mToolBarManager stays null, which setTitleText
        // tolerates and getToolBarManager callers must allow for.
        View layout = findViewById(R.id.dxh_tool_bar_base);
        if (layout != null) {
            mToolBarManager = new ToolBarManager(layout);
            mToolBarManager.addBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    // Runs after onBackPressed, through the activity kept in mActivity.
                    UIUtils.hideSoftInput(mActivity);
                }
            });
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

    public void setTitleText(String title) {
        if (mToolBarManager != null) {
            mToolBarManager.setCenterText(title);
        }
    }

    public <T extends View> T bind(@IdRes int id) {
        // Looks the view up through the AppCompat delegate and returns it as whatever type the
        // caller assigns it to; a wrong type fails there with ClassCastException.
        return this.getDelegate().findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as in onCreate, so only activities that set up the bar tear it down.
        if (mBaseConfig == null || mBaseConfig.isImmersionBar()) {
            ImmersionBar.with(this).destroy(); //不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
        }
        if(mBaseConfig != null &&  mBaseConfig.isRegisterEvent()){
            EventUtils.unRegister(this);
        }
        MyApplication.APP.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected BaseConfig getBaseConfig(Bundle savedInstanceState) {
        // Null on a first start; on recreation the config comes back from the "BaseConfig" key
        // that putBaseConfig wrote.
        if (savedInstanceState == null) return null;
        return (BaseConfig) savedInstanceState.getSerializable("BaseConfig");
    }

    protected Bundle putBaseConfig(Bundle savedInstanceState, BaseConfig config) {
        // Creates a bundle when given null, so the caller should use the returned bundle, which
        // always holds the config.
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        savedInstanceState.putSerializable("BaseConfig", config);
        return savedInstanceState;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings repeats the stored request with isShowSetting false, so a
        // second denial shows the toast rather than reopening settings.
        if(requestCode == REQUESTCODE_PERM){
            if(mPermissionInfo != null){
                grant(mPermissionInfo.getPermisssion(), mPermissionInfo.getAction1(), false,
                        mPermissionInfo.getTextSettion(), mPermissionInfo.getTextToast());
            }
        }
    }

    /**
     * Arguments of the last request that offered the settings screen, kept for the retry in
     * onActivityResult.
     */
    private static class PermissionInfo{
        private String mPermisssion = "";
        private Action1<Boolean> mAction1 = null;
        private String mTextSettion = "";
        private String mTextToast = "";
        private boolean mIsShowSetting = false;

        public PermissionInfo() {
        }

        public String getPermisssion() {
            return mPermisssion;
        }

        public void setPermisssion(String permisssion) {
            mPermisssion = permisssion;
        }

        public Action1<Boolean> getAction1() {
            return mAction1;
        }

        public void setAction1(Action1<Boolean> action1) {
            mAction1 = action1;
        }

        public String getTextSettion() {
            return mTextSettion;
        }

        public void setTextSettion(String textSettion) {
            mTextSettion = textSettion;
        }

        public String getTextToast() {
            return mTextToast;
        }

        public void setTextToast(String textToast) {
            mTextToast = textToast;
        }

        public boolean isShowSetting() {
            return mIsShowSetting;
        }

        public void setShowSetting(boolean showSetting) {
            mIsShowSetting = showSetting;
        }
    }
}
