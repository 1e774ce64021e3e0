/*
 * Hosts the main three-page screen, a ViewPager of hall, orders and personal fragments tied to a
 * TabLayout with custom tab views. The fragment on the current page is held as mIBridgeActvity,
 * which receives forwarded clicks and activity results. After the location-permission callback, a
 * location fix is written into the stored user and pushed to the hall fragment as its city. A "my"
 * request refreshes the stored user's type and balance; when the authentication type is "2", it
 * renames the second tab. An EventRz event reruns that request and can then jump to the last page.
 * The status-bar style changes with the selected page.
 */
package com.evtetro.xgjy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.request.rx.subscribe.DefalutSubscriber;
import com.evtetro.xgjy.ui.bean.MyBean;
import com.evtetro.xgjy.ui.bean.event.EventBase;
import com.evtetro.xgjy.ui.bean.event.EventRz;
import com.evtetro.xgjy.ui.main.adapter.MainFragmentAdapter;
import com.evtetro.xgjy.ui.main.hall.Location.BaiduLocation;
import com.evtetro.xgjy.ui.main.hall.Location.LftLocation;
import com.evtetro.xgjy.ui.main.hall.Location.LocationCallback;
import com.evtetro.xgjy.ui.main.hall.MainFragment;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.me.MyFragment;
import com.evtetro.xgjy.ui.main.order.OrderFragment;
import com.evtetro.xgjy.util.TwicePressUtils;
import com.evtetro.xgjy.view.ToastMgr;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    /**
     * Index order must match the TabPos ordinals: 0 is the hall, 1 the orders page, 2 the personal
     * page. Later casts depend on this order.
     */
    private List<Fragment> mFragmentList = null;

    private TabLayout mTabLayout;
    private ViewPager vpMainTab;

    private MainFragmentAdapter mMainFragmentAdapter;

    private ImmersionBar mImmersionBar;

    private IBridgeActvity mIBridgeActvity;
    private BaiduLocation mBaiduLocation;

    private User.DataBean mUser;

    /**
     * Runs parallel to mFragmentList; request() may replace the title at index 1.
     */
    private List<String> mTitles = new ArrayList<>();

    /**
     * Set by onEventRz and cleared by request() after it jumps to the last page. The clear only
     * happens inside the type "2" branch.
     */
    private boolean mIsRz = false;

    /**
     * Ordinals are compared directly against ViewPager positions, so the constant order must
     * follow the fragment order in initView.
     */
    public enum TabPos {
        HOME,
        WRONG,
        PERSONAL
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(false, false, true)));
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {

    }

    /**
     * On a location fix, writes the city, area code, latitude and longitude into the stored user
     * and saves it. It then updates the hall fragment's city and stops the locator.
     */
    private void startBaiduLocate() {
        mBaiduLocation = new BaiduLocation(this, new LocationCallback() {
            @Override
            public void sucess(LftLocation location) {
                User user = StoreManager.getInstance().user().getStore();
                user.getData().setCity(location.getCity());
                user.getData().setCityCode(location.getAdCode());
                user.getData().setLatitude(location.getLatitude());
                user.getData().setLongitude(location.getLongitude());

                StoreManager.getInstance().user().save(user);

                // The cast assumes index 0 holds a MainFragment. The size check covers a fix that
                // arrives before initView fills the list.
                if (mFragmentList != null && mFragmentList.size() > 0) {
                    MainFragment fragment = (MainFragment) mFragmentList.get(0);
                    if (fragment != null) {
                        fragment.setCity(user.getData().getCity());
                    }
                }
                mBaiduLocation.stop();
            }
        });

        mBaiduLocation.start();
    }

    @Override
    public void initView() {
        mFragmentList = new ArrayList<>();

        vpMainTab = bind(R.id.vp_main_tab);
        mTabLayout = bind(R.id.tb_main_tab);

        // The initial style, with a white status bar and dark font, is the same one onPageSelected
        // restores for every page except the personal one.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init();

        mTitles.add("大厅");
        mTitles.add("订单");
        mTitles.add("我的");
        mFragmentList.add(new MainFragment());
        mFragmentList.add(new OrderFragment());
        mFragmentList.add(new MyFragment());

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (String title : mTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }

        mMainFragmentAdapter = new MainFragmentAdapter(this, getSupportFragmentManager(), mFragmentList, mTitles);
        vpMainTab.setAdapter(mMainFragmentAdapter);
        // The first bridge is page 0, which matches the setCurrentItem(0) call below.
        mIBridgeActvity = (IBridgeActvity) mFragmentList.get(0);
        // A limit equal to the page count (3) keeps every page attached by the pager, so swiping
        // away does not recreate them.
        vpMainTab.setOffscreenPageLimit(mFragmentList.size());

        mTabLayout.setupWithViewPager(vpMainTab);
        mTabLayout.setTabsFromPagerAdapter(mMainFragmentAdapter);

        // Each tab gets the custom view the adapter builds for its index.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View tabView = mMainFragmentAdapter.getTabView(i);
            ImageView ivTab = tabView.findViewById(R.id.iv_tabimg);
            if (tab != null)
                tab.setCustomView(tabView);
        }
        vpMainTab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bridge follows the selected page, so clicks and results reach the fragment
                // now on screen.
                mIBridgeActvity = (IBridgeActvity) mFragmentList.get(position);
                // The personal page gets a transparent status bar with light font and no
                // system-window fitting. Every other page gets the white style back.
                if (position == TabPos.PERSONAL.ordinal()) {
                    mImmersionBar.fitsSystemWindows(false)
                            .statusBarDarkFont(false)
                            .statusBarColor(R.color.transparent)
                            .init();
                } else {
                    mImmersionBar.fitsSystemWindows(true)
                            .statusBarDarkFont(true, 0.2f)
                            .statusBarColor(R.color.white)
                            .navigationBarColor(R.color.white)
                            .init();
                }
                // Selecting the orders page refreshes its publish status. Selecting the hall
                // reloads the stored city, which the location callback may have updated.
                if (position == TabPos.WRONG.ordinal()) {
                    ((OrderFragment) mFragmentList.get(position)).setPublishStatus();
                } else if (position == TabPos.HOME.ordinal()) {
                    MainFragment fragment = (MainFragment) mFragmentList.get(0);
                    if (fragment != null) {
                        mUser = StoreManager.getInstance().user().getStore().getData();
                        fragment.setCity(mUser.getCity());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpMainTab.setCurrentItem(0);

        // Location starts from the permission callback.
        grantLocation(new Action1<Boolean>() {
            @Override
            public void call(Boolean isGrant) {
                startBaiduLocate();
            }
        }, false);
    }

    @Override
    public void initListener() {
        // Loads the user's "my" data once listeners are set up.
        request();
    }

    /**
     * Clicks are forwarded to the current page's fragment; nothing happens while the bridge is
     * null.
     */
    public void onClick(View v) {
        if (mIBridgeActvity != null) {
            mIBridgeActvity.onClick(v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBase(EventBase base) {
        // Position 0 selects the hall; any other value, for example 2, selects page 1.
        if (base.getPosition() == 0) {
            vpMainTab.setCurrentItem(0);
        } else {
            vpMainTab.setCurrentItem(1);
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves only when TwicePressUtils reports a second press, and stops the locator before
        // doing so.
        if (TwicePressUtils.isTwicePress()) {
            mBaiduLocation.stop();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBaiduLocation != null) {
            mBaiduLocation.stop();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRz(EventRz rz) {
        // Acts only when the status is true and sort is 1. mIsRz is set first so the reply can
        // move to the last page.
        if (rz.isStatus()) {
            if (rz.getSort() == 1) {
                mIsRz = true;
                request();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to whichever fragment is currently bridged.
        if (mIBridgeActvity != null) {
            mIBridgeActvity.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void request() {
        // The request uses the id and token of the user held by UserStore.
        User.DataBean user = UserStore.getUser().getData();
        HttpRequest.getInstance().getDSApi().my(user.getId(), user.getToken())
                .compose(RxSchedulerHelper.<MyBean>justIoMain())
                .subscribe(new DefalutSubscriber<MyBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MyBean myBean) {
                        if (myBean != null) {
                            if (myBean.getCode() == 200) {
                                User user = StoreManager.getInstance().user().getStore();
                                // Both fields arrive as strings; a non-numeric value makes
                                // parseInt or parseDouble throw inside onNext.
                                user.getData().setType(Integer.parseInt(myBean.getData().getAuthentication_type()));
                                user.getData().setAccount(Double.parseDouble(myBean.getData().getAccount()));
                                StoreManager.getInstance().user().save(user);
                                // For type "2", the second title becomes "任务". The tabs are
                                // removed, re-added from mTitles, and given fresh custom views,
                                // because removeAllTabs drops the old ones.
                                if (myBean.getData().getAuthentication_type().equals("2")) {
                                    mTitles.remove(1);
                                    mTitles.add(1, "任务");
                                    mTabLayout.removeAllTabs();
                                    for (String title : mTitles) {
                                        mTabLayout.addTab(mTabLayout.newTab().setText(title));
                                    }
                                    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                                        TabLayout.Tab tab = mTabLayout.getTabAt(i);
                                        View tabView = mMainFragmentAdapter.getTabView(i);
                                        if (tab != null)
                                            tab.setCustomView(tabView);
                                    }
                                    // Jumps to the last page (index 2 with three fragments), but
                                    // only when an EventRz triggered this request.
                                    if (mIsRz) {
                                        vpMainTab.setCurrentItem(mFragmentList.size() - 1);
                                        mIsRz = false;
                                    }
                                }
                            } else {
                                // For any code other than 200, the server's message is shown as a
                                // toast.
                                ToastMgr.builder.show(myBean.getMsg());
                            }
                        }
                    }
                });
    }
}
