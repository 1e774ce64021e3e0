/*
 * Drives a two-step personal verification screen: first an ID photo upload, then a fee payment by
 * wallet or the "alipay" type. On start it either uses an amount passed in through setAmount or
 * asks the presenter for the account status, and that callback picks the visible section and step
 * icons. The chosen photo arrives in onActivityResult, while upload and payment requests go out
 * from onClick. An "alipay" payment completes through an EventPay bus event, which reaches this
 * fragment because of the registration in onCreateView. Both payment paths end the same way: the
 * stored user's type is set to 1, EventRz is posted, the result screen opens and the host activity
 * finishes.
 */
package com.evtetro.xgjy.ui.main.me.renz.rzmy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daoxuehao.daoxuehaoutils.ScreenUtils;
import com.daoxuehao.daoxuehaoutils.SizeUtils;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameFragment;
import com.evtetro.xgjy.ui.bean.AuthStatusBean;
import com.evtetro.xgjy.ui.bean.PersonalAuthBean;
import com.evtetro.xgjy.ui.bean.PersonalIntegrityBean;
import com.evtetro.xgjy.ui.bean.event.EventPay;
import com.evtetro.xgjy.ui.bean.event.EventRz;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.pay.PayUtils;
import com.evtetro.xgjy.util.ImageUitls;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.GlideLoader;
import com.evtetro.xgjy.view.ToastMgr;
import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RzMyFragment extends BaseMVPFrameFragment<RzMyPresenter,RzMyModel> implements RzMyContract.View, IBridgeActvity{

    public static final String XGJY_RZ_STEP="XGJY_RZ_STEP";
    /**
     * Compared with the step returned by getAccount; when the server reports this value (1), the
     * screen skips to the payment section.
     */
    public static final int personalAuth=0x000001;
    public static final int personalIntegrity = 0x000002;
    /**
     * Passed to ImagePicker and checked in onActivityResult, so only the picker's result fills
     * mImagePaths.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE=1;
    private Activity mActivity;
    /**
     * Holds the paths returned by the picker; only the first one is previewed and uploaded, and
     * the whole list is replaced on each successful pick.
     */
    private  List<String> mImagePaths = new ArrayList<>();
    private ImageView mIView1,mIView2,mIView3;
    private View mViewSetp1,mViewSm,mViewCxj,mViewSetp2;
    private CheckBox mCbWallet,mCbZfb;
    private TextView mTvAccount,mTvFee;
    private ImageView mViewMe;
    /**
     * The logged-in user, read in initData; its id and token go with every presenter request.
     */
    private User.DataBean mUser;
    /**
     * Holds the fee and balance handed in from outside; an empty mAmount means they are unknown
     * and must be fetched.
     */
    private String mAmount,mAccount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_rz_me, container);
        // Registered here so onEventPay can receive the payment result.
        EventUtils.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        mUser = UserStore.getUser().getData();
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("个人认证");
        View mInflaterV = getContentView();
        View viewStep = mInflaterV.findViewById(R.id.view_step);
        View viewName = mInflaterV.findViewById(R.id.view_name);
        mViewSetp1 = mInflaterV.findViewById(R.id.iv_line_1);
        mViewSetp2 = mInflaterV.findViewById(R.id.iv_line_2);
        mIView1 = mInflaterV.findViewById(R.id.iv_1);
        mIView2 = mInflaterV.findViewById(R.id.iv_2);
        mIView3 = mInflaterV.findViewById(R.id.iv_3);
        mViewSm = mInflaterV.findViewById(R.id.view_personalAuth);
        mViewCxj = mInflaterV.findViewById(R.id.view_personalIntegrity);
        mCbWallet = mInflaterV.findViewById(R.id.cb_wallet);
        mCbZfb = mInflaterV.findViewById(R.id.cb_zfb);
        mTvFee = mInflaterV.findViewById(R.id.tv_fee);
        mViewMe = mInflaterV.findViewById(R.id.iv_rz_me);
        mTvAccount = mInflaterV.findViewById(R.id.tv_account);
        mViewSm.setVisibility(View.VISIBLE);
        // Horizontal padding is one eighth of the screen width, and the name row uses a third of
        // that: on a 1080 px wide screen this gives 135 px and 45 px.
        int padding = ScreenUtils.getScreenWidth(mActivity) / 8;
        viewStep.setPadding(padding,space(20),padding,space(13));
        int p = padding/3;
        viewName.setPadding(p,0,p,space(17));
        // When an amount came in through setAmount, the screen marks step 1 done and shows the
        // payment section at once. Balance and fee come from the passed values instead of from
        // getAccount.
        if(!TextUtils.isEmpty(mAmount)){
            mViewSetp1.setBackgroundColor(getResources().getColor(R.color.main_2));
            mIView1.setBackgroundResource(R.drawable.ic_rz_success);
            mIView2.setBackgroundResource(R.drawable.ic_rz_load);
            mViewSm.setVisibility(View.GONE);
            mViewCxj.setVisibility(View.VISIBLE);
            mTvAccount.setText("可用余额￥"+mAccount);
            mTvFee.setText(mAmount+"元");
        }
    }

    private int space(int dp){
        return SizeUtils.dp2px(mActivity,dp);
    }

    @Override
    public void initListener() {
        // The status is already known from setAmount, so no request is sent.
        if(!TextUtils.isEmpty(mAmount)){
            return;
        }
        // The answer, with step, balance and fee, arrives in onLoadAccountSuccess.
        mPresenter.getAccount(mUser.getId(), mUser.getToken());
    }

    /**
     * This only changes what the screen shows if it is called before initView and initListener,
     * because those are the methods that read these fields.
     */
    public void setAmount(String amount,String account){
        mAmount=amount;
        mAccount = account;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_wallet:
                checkButton(mCbWallet);
                break;
            case R.id.cb_zfb:
                checkButton(mCbZfb);
                break;
            case R.id.tv_pay:
                // Wallet wins if both boxes are checked, although checkButton leaves only one box
                // checked after any click. An empty type means nothing was picked, so a toast asks
                // for a payment method and no request is sent.
                String type = "";
                if(mCbWallet.isChecked()){
                    type = "wallet";
                }else if(mCbZfb.isChecked()){
                    type = "alipay";
                }
                if(TextUtils.isEmpty(type)){
                    ToastMgr.builder.show("请选择支付方式");
                    return;
                }
                mPresenter.getPersonalIntegrityBean(mUser.getId(), mUser.getToken(),type);
                break;
            case R.id.iv_rz_me:
                // The picker starts from the host activity with REQUEST_SELECT_IMAGES_CODE, and
                // its selection is read back in onActivityResult.
                ImagePicker.getInstance()
                        .setTitle("图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setImageLoader(new GlideLoader())
                        .start(mActivity,REQUEST_SELECT_IMAGES_CODE);
                break;
            case R.id.tv_submit_me:
                // Only the first picked image is compressed, Base64-encoded and sent. With no
                // image, a toast asks for a photo of the front of the ID card.
                if(mImagePaths.size()>0){
                    Bitmap bitmap = ImageUitls.compressUploadPic(mImagePaths.get(0));
                    String base64 = ImageUitls.bitmapToBase64(bitmap);
                    mPresenter.getPersonalAuthBean(mUser.getId(), mUser.getToken(), base64);
                }else{
                    ToastMgr.builder.show("请拍摄/上传您的二代身份证正面照");
                }
                break;
        }
    }

    /**
     * Makes the two checkboxes act like radio buttons: the other box is cleared, and the clicked
     * box is set checked even if the tap had just unchecked it. Tapping the box that is already
     * selected therefore keeps it selected.
     */
    private void checkButton(CheckBox checkBox){
        if(mCbWallet != checkBox){
            mCbWallet.setChecked(false);
        }
        if(mCbZfb != checkBox){
            mCbZfb.setChecked(false);
        }
        checkBox.setChecked(true);
    }

    @Override
    public void onLoadPlainSuccess(PersonalAuthBean bean) {
        // Any other code leaves the screen on the upload step with no message. On success the
        // screen shows the payment section and calls getAccount to fill in balance and fee.
        if(bean.getCode()==200){
            mViewSetp1.setBackgroundColor(getResources().getColor(R.color.main_2));
            mIView1.setBackgroundResource(R.drawable.ic_rz_success);
            mIView2.setBackgroundResource(R.drawable.ic_rz_load);
            mViewSm.setVisibility(View.GONE);
            mViewCxj.setVisibility(View.VISIBLE);
            mPresenter.getAccount(mUser.getId(), mUser.getToken());
        }
    }

    @Override
    public void onLoadAccountSuccess(AuthStatusBean bean) {
        if(bean.getCode()==200){
            // For step 1 the screen shows the payment section with the server's balance and fee.
            // Any other step keeps the upload section visible, and a non-200 code changes nothing.
            if(bean.getData().getStep()==personalAuth){
                mViewSetp1.setBackgroundColor(getResources().getColor(R.color.main_2));
                mIView1.setBackgroundResource(R.drawable.ic_rz_success);
                mIView2.setBackgroundResource(R.drawable.ic_rz_load);
                mViewSm.setVisibility(View.GONE);
                mViewCxj.setVisibility(View.VISIBLE);
                mTvAccount.setText("可用余额￥"+bean.getData().getAccount());
                mTvFee.setText(bean.getData().getIntegrity_amount()+"元");
                // A fee passed in through setAmount takes precedence over the server's
                // integrity_amount.
                if(!TextUtils.isEmpty(mAmount)){
                    mTvFee.setText(mAmount+"元");
                }
            }else{
                mViewSm.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadPersonalIntegritySuccess(PersonalIntegrityBean bean) {
        if(bean.getCode()==200){
            // The branch follows the checkbox state when the response arrives, not the type that
            // was sent. For "alipay", the server's order string starts the payment and completion
            // comes later through onEventPay; for wallet, completion happens right here.
            if(mCbZfb.isChecked()){
                PayUtils payUtils = new PayUtils();
                payUtils.init(mActivity);
                payUtils.aliPayData(bean.getData().getOrderString());
            }else{
                mViewSetp2.setBackgroundColor(getResources().getColor(R.color.main_2));
                mIView2.setBackgroundResource(R.drawable.ic_rz_success);
                mIView3.setBackgroundResource(R.drawable.ic_rz_success);
                // Sets the stored user's type to 1 and saves it, then posts EventRz with status
                // true. After that it opens the result screen with SUCCESS and finishes the host
                // activity.
                User user = StoreManager.getInstance().user().getStore();
                user.getData().setType(1);
                StoreManager.getInstance().user().save(user);
                EventRz rz = new EventRz();
                rz.setStatus(true);
                EventUtils.send(rz);
                Intent intent = new Intent(mActivity, ResultActivity.class);
                intent.putExtra(ResultActivity.TYPE,ResultActivity.SUCCESS);
                UIUtils.startLFTActivity(mActivity,intent);
                mActivity.finish();
            }
        }else{
            // A non-200 response shows the server's message.
            ToastMgr.builder.show(bean.getMsg());
        }
    }

    /**
     * The bus delivers this on the main thread. A successful payment runs the same completion
     * steps as the wallet branch; a failed one leaves the screen unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPay(EventPay pay){
        if(pay.isSuccess()){
            mViewSetp2.setBackgroundColor(getResources().getColor(R.color.main_2));
            mIView2.setBackgroundResource(R.drawable.ic_rz_success);
            mIView3.setBackgroundResource(R.drawable.ic_rz_success);
            User user = StoreManager.getInstance().user().getStore();
            user.getData().setType(1);
            StoreManager.getInstance().user().save(user);
            EventRz rz = new EventRz();
            rz.setStatus(true);
            EventUtils.send(rz);
            Intent intent = new Intent(mActivity, ResultActivity.class);
            intent.putExtra(ResultActivity.TYPE,ResultActivity.SUCCESS);
            UIUtils.startLFTActivity(mActivity,intent);
            mActivity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the picker is used, and the first returned path is previewed in
        // mViewMe.
        if(requestCode==REQUEST_SELECT_IMAGES_CODE&&resultCode==Activity.RESULT_OK){
            mImagePaths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            if(!mImagePaths.isEmpty()){
                ImageUitls.displayImage(mActivity,mImagePaths.get(0),mViewMe);
            }
        }
    }
    @Override
    public void onDestroy() {
        // Matches the registration in onCreateView, so the bus stops delivering EventPay to this
        // fragment.
        EventUtils.unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onError() {

    }
}
