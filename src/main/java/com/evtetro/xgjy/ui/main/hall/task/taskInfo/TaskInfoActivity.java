/*
 * Shows one task's details and lets the user sign up for it or get directions to it. The task
 * arrives as a serialized intent extra and initView draws it. initListener then asks the server
 * for the task's detail, whose answer replaces mDataBean and disables sign-up if the task has
 * expired. Sign-up either opens the verification page (jump_type 2) or sends the apply request and
 * moves to the result page. An EventRz event clears jump_type so the next tap applies directly.
 * Both requests share mSubscriptions, and onDestroy drops them and cancels the countdown.
 */
package com.evtetro.xgjy.ui.main.hall.task.taskInfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.BaseListBean;
import com.evtetro.xgjy.ui.bean.TaskDetail;
import com.evtetro.xgjy.ui.bean.event.EventPublish;
import com.evtetro.xgjy.ui.bean.event.EventRz;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.hall.task.TaskFragment;
import com.evtetro.xgjy.ui.main.me.renz.index.RenzIndexActivity;
import com.evtetro.xgjy.ui.main.order.info.OrderInfoActivity;
import com.evtetro.xgjy.util.DateUtils;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.CustomCountDown;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.ToastMgr;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * @Desc 任务详情页面
 */
public class TaskInfoActivity extends BaseActivity {

    /**
     * Counts down to the sign-up deadline on the time view; it stays null when no task extra was
     * given, hence the null check in onDestroy.
     */
    private CustomCountDown mCustomCountDown;
    /** The detail and sign-up requests, dropped when the page is destroyed. */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Task shown and acted on: first the intent extra, which may be null, then the detail from
     * checkDetail; onClick and request read it, so a detail answer changes what sign-up and
     * directions use.
     */
    private BaseListBean.DataBean mDataBean;
    /**
     * Logged-in user, read once in initData; its id, token and coordinates go into the detail
     * request, and type 2 hides sign-up.
     */
    private User.DataBean mUser;
    /**
     * Package names that isAvilible looks up to choose a map app; Baidu's map app is tried before
     * Gaode's.
     */
    private final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private final String GAODE_PACKAGE = "com.autonavi.minimap";
    /**
     * Flag from the KEY_TASK_SIGN extra; -1 hides the sign-up button, and any other value (default
     * 0) leaves it to the user-type check.
     */
    private int mIsShowSign = 0;

    private static int KEY_RZ_CODE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, true)));
        setContentView(R.layout.fragment_task_info);
    }

    @Override
    public void initData() {
        // The task extra may be absent, leaving mDataBean null, while mUser is dereferenced later
        // by initView and checkDetail without a check.
        Intent intent = getIntent();
        mDataBean = (BaseListBean.DataBean) intent.getSerializableExtra(TaskFragment.KEY_TASK_DATE_BEAN);
        mIsShowSign = intent.getIntExtra(OrderInfoActivity.KEY_TASK_SIGN,mIsShowSign);
        mUser = UserStore.getUser().getData();
    }


    @Override
    public void initView() {
        TextView title = findViewById(R.id.tv_title);
        TextView persons = findViewById(R.id.tv_persons);
        TextView full = findViewById(R.id.tv_full);
        TextView pice = findViewById(R.id.tv_pice);
        TextView time = findViewById(R.id.tv_time);
        TextView name = findViewById(R.id.tv_merchant);
        TextView distance = findViewById(R.id.tv_distance);
        TextView local = findViewById(R.id.tv_adress);
        TextView startTime = findViewById(R.id.tv_start_time);
        TextView taskInfo = findViewById(R.id.tv_task_info);
        TextView signUp = findViewById(R.id.tv_sign_up);


        // User type 2 never sees sign-up; the -1 check below can only hide the button further,
        // never show it again.
        if (mUser.getType() == 2 ){
            signUp.setVisibility(View.GONE);
        }else {
            signUp.setVisibility(View.VISIBLE);
        }

        if (mIsShowSign == -1){
            signUp.setVisibility(View.GONE);
        }


        if (mDataBean != null) {
            title.setText(mDataBean.getTitle());
            // A full task, for example 10 applicants for 10 places, swaps the count for the full
            // label and disables sign-up.
            if (mDataBean.getApply_number() == mDataBean.getPeople_number()){
                persons.setVisibility(View.GONE);
                full.setVisibility(View.VISIBLE);
                signUp.setEnabled(false);
            }else {
                persons.setVisibility(View.VISIBLE);
                full.setVisibility(View.GONE);
                signUp.setEnabled(true);
            }

            // Checked after the full test so that an expired task stays disabled even when places
            // remain.
            if (mDataBean.getIs_expire() == 1 ) {
                signUp.setEnabled(false);
            }

            // The count reads as 3/10 for 3 applicants out of 10 places.
            persons.setText(" " + mDataBean.getApply_number() + "/" + mDataBean.getPeople_number());
            pice.setText(String.valueOf(mDataBean.getFee()));
            name.setText("  " + mDataBean.getCompany_name());
            local.setText("  " + mDataBean.getLocal());
            distance.setText(" " + String.valueOf(mDataBean.getDistance()) + "km");
            time.setText("  " + mDataBean.getSign_end_time());

            // Time left is the gap in milliseconds from now to sign_end_time as given by
            // DateUtils.differentMillis, ticking every 1000 ms against the time view that was just
            // set to the raw end time.
            mCustomCountDown = new CustomCountDown(DateUtils.differentMillis(mDataBean.getSign_end_time()), 1000, time);
            mCustomCountDown.start();

            startTime.setText(mDataBean.getStart_time());
            taskInfo.setText(mDataBean.getContent());
        }
    }

    @Override
    public void initListener() {
        // The detail request starts only here, after the page has been drawn from the extra.
        checkDetail();
    }


    public void onClick(View view) {
        // Without task data (no extra and no detail answer) there is nothing to sign up for or map.
        if (mDataBean == null) return;
        switch (view.getId()) {
            case R.id.tv_sign_up:
                request();
                break;
            case R.id.tv_check_order:
                break;
            case R.id.view_address:
                // local_coordinate is read as longitude,latitude: s[0] is the longitude and s[1]
                // the latitude, so a string with no comma makes s[1] throw.
                String[] s = mDataBean.getLocal_coordinate().split(",");
                //如果安装了百度地图再进行跳转
                if (isAvilible(BAIDU_PACKAGE)) {
                    Intent intent = new Intent();
                    // Baidu receives the coordinates unchanged, ordered latitude then longitude.
                    intent.setData(Uri.parse("baidumap://map/direction?" +
                            "destination=latlng:" + s[1] + "," + s[0] + "|name:" + mDataBean.getLocal() +
                            "&mode=driving"));
                    startActivity(intent);
                } else if (isAvilible(GAODE_PACKAGE)) {
                    //百度坐标转高德坐标
                    Double lat = Double.parseDouble(s[1]);
                    Double lng = Double.parseDouble(s[0]);

                    // Gaode gets the coordinates after conversion; the result string is lat,lng,
                    // so index 0 becomes dlat and index 1 becomes dlon.
                    String coordinateStrBD = bd09_To_Gcj02(lat, lng);
                    String[] coordinateBD = coordinateStrBD.split(",");

                    Intent intent = new Intent();
                    intent.setData(Uri.parse("amapuri://route/plan/?" +
                            "dlat=" + coordinateBD[0] + "&dlon=" + coordinateBD[1] +
                            "&dname=" + mDataBean.getLocal() +
                            "&dev=0&t=0"));
                    startActivity(intent);
                } else {
                    ToastMgr.builder.show("未安装百度/高德地图");
                }
                break;
        }
    }


    /**
     * Applies the usual BD-09 to GCJ-02 conversion and returns lat,lng at full double precision.
     * Example: lat 0.006 and lng 0.0065 give x = y = 0, so z = 0, and the result is 0.0,0.0.
     */
    public String bd09_To_Gcj02(double lat, double lng) {
        double g_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * g_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * g_pi);
        double lng_s = z * Math.cos(theta);
        double lat_s = z * Math.sin(theta);
        return lat_s+","+lng_s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops any pending detail or apply callback, so none of them runs against a
        // destroyed page.
        mSubscriptions.unsubscribe();
        if (mCustomCountDown != null) {
            mCustomCountDown.cancel();
        }
    }


    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public boolean isAvilible(String packageName) {
        //获取packagemanager
        final PackageManager packageManager = getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            // Every installed package name is copied and then searched; a null list from the
            // package manager yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    /**
     * 点击报名
     * 认证(type=2) 跳转认证页面
     * 其他 报名成功后发送刷新事件
     */
    private void request() {


        // jump_type 2 puts verification first: the verify page gets the task's integrity amount
        // and account, and no apply request is sent.
        if (mDataBean.getJump_type() == 2){
            Intent intent =new Intent(this, RenzIndexActivity.class);
            intent.putExtra(RenzIndexActivity.RENZ_AMOUNT,mDataBean.getIntegrity_amount());
            intent.putExtra(RenzIndexActivity.RENZ_ACCOUNT,mDataBean.getAccount());
            startActivity(intent);
            return;
        }

        // Applies with the id and token of the user currently in UserStore and the task id as a
        // string.
        User.DataBean bean = UserStore.getUser().getData();
        mSubscriptions.add(HttpRequest.getInstance().getDSApi().taskApply(
                bean.getId(),bean.getToken(),String.valueOf(mDataBean.getId()))
                .compose(RxSchedulerHelper.justIoMain()).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // Any transport error shows the error result page and closes this page.
                Intent intent = new Intent(TaskInfoActivity.this, ResultActivity.class);
                intent.putExtra(ResultActivity.TYPE,ResultActivity.ERROR);
                UIUtils.startLFTActivity(TaskInfoActivity.this,intent);
                TaskInfoActivity.this.finish();

            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Only code 200 counts as success; it posts EventPublish(true) for listeners and
                // closes the page. Other codes show the server message and keep the page open, and
                // a null body does nothing.
                if (baseBean!=null){
                    if (baseBean.getCode() == 200){
                        Intent intent = new Intent(TaskInfoActivity.this, ResultActivity.class);
                        intent.putExtra(ResultActivity.TYPE,ResultActivity.SUCCESS);
                        UIUtils.startLFTActivity(TaskInfoActivity.this,intent);
                        EventUtils.send(new EventPublish(true));
                        TaskInfoActivity.this.finish();
                    }else {
                        ToastMgr.builder.show(baseBean.getMsg());
                    }
                }
            }
        }));

    }
    private void checkDetail(){
        // Without a task extra the detail is requested for id 0.
        int id = 0;
        if (mDataBean !=null){
            id = mDataBean.getId();
        }
        // Position is sent as longitude,latitude in one string.
        mSubscriptions.add(HttpRequest.getInstance().getDSApi().taskDetail(mUser.getId(),
                 mUser.getToken(),mUser.getLongitude()+","+mUser.getLatitude(), id)
                .compose(RxSchedulerHelper.justIoMain()).subscribe(new Subscriber<TaskDetail>() {
            @Override
            public void onCompleted() {}

            // A failed detail request leaves the page as it was drawn from the extra.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TaskDetail detail) {
                if (detail != null ){
                    if (detail.getCode() == 200){
                        // Only mDataBean and, if expired, the sign-up button change; the other
                        // views keep the extra's values.
                        mDataBean = detail.getData();
                        if (mDataBean.getIs_expire() == 1 ) {
                            TextView signUp = findViewById(R.id.tv_sign_up);
                            signUp.setEnabled(false);
                        }
                    }else {
                        ToastMgr.builder.show(detail.getMsg());
                    }
                }
            }
        }));
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReLogin(EventRz eventRz) {
        // After a successful verification event, clearing jump_type makes the next sign-up tap
        // send the apply request instead of reopening the verify page.
        if (eventRz.isStatus()) {
            mDataBean.setJump_type(0);
         }
    }

}
