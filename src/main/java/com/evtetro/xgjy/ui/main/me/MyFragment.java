/*
 * Shows the user's profile tab: initListener asks MyPresenter for the profile, and onLoadSuccess
 * fills the views and keeps the data for later clicks. The profile reloads on EventRz or
 * EventWallet events whose status is true, and on RESULT_OK from the wallet or renewal pages.
 * Clicks and activity results come in through IBridgeActvity, because the pages and the image
 * picker are started from the host activity, which receives their results. A picked image is
 * compressed, sent as Base64 through the presenter, and shown from its local path once the upload
 * reports back.
 */
package com.evtetro.xgjy.ui.main.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameFragment;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.ui.bean.MyBean;
import com.evtetro.xgjy.ui.bean.event.EventRz;
import com.evtetro.xgjy.ui.bean.event.EventWallet;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.me.feedback.FeedBackActivity;
import com.evtetro.xgjy.ui.main.me.guide.GuideActivity;
import com.evtetro.xgjy.ui.main.me.msg.MsgActivity;
import com.evtetro.xgjy.ui.main.me.renz.RenzActivity;
import com.evtetro.xgjy.ui.main.me.userinfo.UserInfoActivity;
import com.evtetro.xgjy.ui.main.me.wallet.WalletActivity;
import com.evtetro.xgjy.ui.main.me.xfee.XFeeActivity;
import com.evtetro.xgjy.util.ImageUitls;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.Util;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.CircleImageView;
import com.evtetro.xgjy.view.GlideLoader;
import com.evtetro.xgjy.view.ToastMgr;
import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * @desc 首页 - 我的
 */
public class MyFragment extends BaseMVPFrameFragment<MyPresenter,MyModel> implements MyContract.View, IBridgeActvity {


    /**
     * Request codes that tell the picker result apart from the wallet and renewal results in
     * onActivityResult; both of those pages share code 2, so RESULT_OK from either one reloads the
     * profile.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;
    private static final int REQUEST_XF_CODE = 2;

    /**
     * Extra key under which the loaded profile is handed to UserInfoActivity.
     */
    public static final String KEY_MY_BEAN = "KEY_MY_BEAN";

    private CircleImageView mCircleImageView;
    private TextView mTvName;
    private TextView mTvAccount;
    private TextView mTvRz;
    private TextView mTvPhone;
    private TextView mTvDistance;
    private ImageView mViewState;
    private ImageView mViewMes;

    private Activity mActivity;

    /**
     * User from UserStore, set in initListener; the event handlers and onActivityResult reuse its
     * id and token, so they rely on initListener having run.
     */
    private User.DataBean mBean;
    /**
     * Paths from the last image pick; onLoadAvatarSuccess shows index 0, so that entry must be the
     * uploaded image.
     */
    private List<String> mImagePaths = new ArrayList<>();
    /**
     * Last profile loaded with code 200; while it is null, the verify label does nothing and
     * UserInfoActivity receives null.
     */
    private MyBean.DataBean mDataBean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Registers for the EventRz and EventWallet handlers for the fragment's lifetime, until
        // onDestroy.
        EventUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {
        // The layout is handed to the base class before super.onCreateView, whose view is
        // returned.
        setContentView(R.layout.fragment_myself,container);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void initView() {

        View contentView = getContentView();
        mCircleImageView = contentView.findViewById(R.id.iv_user_img);
        mTvName = contentView.findViewById(R.id.tv_name);
        mTvAccount = contentView.findViewById(R.id.tv_account);
        mTvRz = contentView.findViewById(R.id.tv_rz_type);
        mTvPhone = contentView.findViewById(R.id.tv_phone);
        mTvDistance = contentView.findViewById(R.id.tv_distance);
        mViewState = contentView.findViewById(R.id.iv_state);//已认证/续费标志
        mViewMes = contentView.findViewById(R.id.iv_mes);//消息标志
    }

    @Override
    public void initListener() {
        mBean = UserStore.getUser().getData();
        // First load of the profile; the result arrives in onLoadSuccess.
        mPresenter.my(mBean.getId(),mBean.getToken());
    }

    @Override
    public void onLoadSuccess(MyBean bean) {

        // Other codes, or null data, leave the views as they were.
        if (bean.getCode() == 200){
            MyBean.DataBean dataBean = bean.getData();
            if (dataBean != null){
                mDataBean = dataBean;
                ImageUitls.displayImage(mActivity,dataBean.getAvatar(),mCircleImageView);
                mTvName.setText(dataBean.getReal_name() + " ");

                mTvAccount.setText((dataBean.getAccount()) + "元");
                mTvPhone.setText(dataBean.getTel() + "  ");
                mTvDistance.setText(dataBean.getTips());
                // tips_color must be a colour string that Color.parseColor accepts, such as
                // #FF0000; anything else throws IllegalArgumentException.
                mTvDistance.setTextColor(Color.parseColor(dataBean.getTips_color()));
                //消息标志判断
                if (dataBean.getUnread_num() > 0){
                    mViewMes.setBackgroundResource(R.drawable.ic_msg_red);
                }else {
                    mViewMes.setBackgroundResource(R.drawable.ic_msg);
                }
                //认证/续费标志判断
                switch (dataBean.getAuthentication_type()){
                    case "0":
                        mTvRz.setText("立即认证");
                        mTvRz.setEnabled(true);
                        mViewState.setVisibility(View.GONE);
                        break;
                    case "1":
                        mTvRz.setText("已认证");
                        mTvRz.setEnabled(false);
                        mViewState.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        mTvRz.setText("续费");
                        mTvRz.setEnabled(true);
                        mViewState.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_user_info:
                Intent u = new Intent(mActivity, UserInfoActivity.class);
                u.putExtra(KEY_MY_BEAN,mDataBean);
                UIUtils.startLFTActivity(mActivity,u);
                break;
            case R.id.view_wall:
                Intent intent = new Intent(mActivity, WalletActivity.class);
                // Started from the host activity, so the result reaches it and, through
                // IBridgeActvity, onActivityResult here; RESULT_OK reloads the profile.
                mActivity.startActivityForResult(intent,REQUEST_XF_CODE);
                break;

            case R.id.view_msg:
                // The unread mark is cleared locally when messages open; the next profile load
                // sets it again from unread_num.
                mViewMes.setBackgroundResource(R.drawable.ic_msg);
                UIUtils.startLFTActivity(mActivity,MsgActivity.class);
                break;

            case R.id.view_out:
                Util.logout(mActivity);
                break;

            case R.id.tv_rz_type:
                if (mDataBean != null) {

                    // Mirrors onLoadSuccess: 0 opens verification, 1 only restates the label, and
                    // 2 opens renewal with the code that triggers a reload.
                    switch (mDataBean.getAuthentication_type()) {
                        case "0":
                            UIUtils.startLFTActivity(mActivity, RenzActivity.class);
                            break;
                        case "1":
                            mTvRz.setText("已认证");
                            break;
                        case "2":
                            Intent feeIntent = new Intent(mActivity, XFeeActivity.class);
                            mActivity.startActivityForResult(feeIntent,REQUEST_XF_CODE);
                            break;
                    }
                }
                break;

            case R.id.iv_crown:
                // Single pick, images only, camera allowed; the chosen paths come back under
                // REQUEST_SELECT_IMAGES_CODE.
                ImagePicker.getInstance()
                        .setTitle("图片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setSingleType(true)
                        .setImageLoader(new GlideLoader())
                        .start(mActivity, REQUEST_SELECT_IMAGES_CODE);
                break;

            case R.id.view_guide:
                UIUtils.startLFTActivity(mActivity,GuideActivity.class);
                break;

            case R.id.view_feedback:
                UIUtils.startLFTActivity(mActivity, FeedBackActivity.class);
                break;
            case R.id.view_call_phone:
            case R.id.tv_phone:
                // Only a BaseActivity host can ask for the phone permission; with any other host
                // the tap does nothing.
                if (mActivity instanceof BaseActivity){
                    ((BaseActivity) mActivity).grantPhone(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean){
                                // Dials the displayed number; trim removes the two spaces that
                                // onLoadSuccess appended.
                                Util.callPhone(mActivity,mTvPhone.getText().toString().trim());
                            }
                        }
                    });
                }
             break;
            default:
                break;

        }
    }

    /*修改头像*/
    private void changUserInfo(String path) {
        // The compressed bitmap is sent as a Base64 string typed jpg, with the stored user's id
        // and token.
        Bitmap bitmap = ImageUitls.compressUploadPic(path);
        String imgString = ImageUitls.bitmapToBase64(bitmap);
        mPresenter.avatar(mBean.getId(),mBean.getToken(),imgString,"jpg");
    }

    @Override
    public void onLoadAvatarSuccess(BaseBean bean) {
        // Any response the presenter passes on counts as success, and the new picture is loaded
        // from the local path rather than from the server.
        ToastMgr.builder.show("修改成功");
        ImageUitls.displayImage(mActivity,mImagePaths.get(0),mCircleImageView);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReLogin(EventRz eventRz) {
        if (eventRz.isStatus()) {
            // Reloads so that the label and badge show the new verification state.
            mPresenter.my(mBean.getId(),mBean.getToken());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWallet(EventWallet wallet) {
        if (wallet.isStatus()) {
            mPresenter.my(mBean.getId(),mBean.getToken());
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        EventUtils.unRegister(this);
        super.onDestroy();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            // EXTRA_SELECT_IMAGES holds the picked paths. An empty list leaves the avatar unchanged.
            mImagePaths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            if (mImagePaths.size() > 0) {
                changUserInfo(mImagePaths.get(0));
            }
        }

        if (requestCode == REQUEST_XF_CODE && resultCode == Activity.RESULT_OK){
            // The wallet or renewal page finished with RESULT_OK, so reload to show the new
            // account amount and status.
            mPresenter.my(mBean.getId(),mBean.getToken());
        }
    }
}
