/*
 * Company certification screen. Tapping iv_rz_firm opens the image picker, and onActivityResult
 * stores the chosen paths and previews the first one. tv_submit compresses that image,
 * Base64-encodes it and sends it with the user's id and token through the presenter. On a code-200
 * reply, onLoadCompanyAuthSuccess saves type 2 on the stored user, posts EventRz and finishes the
 * host activity.
 */
package com.evtetro.xgjy.ui.main.me.renz.firm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameFragment;
import com.evtetro.xgjy.ui.bean.event.EventRz;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.util.ImageUitls;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.GlideLoader;
import com.evtetro.xgjy.view.ToastMgr;
import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class FirmFragment extends BaseMVPFrameFragment<FirmPresenter, FirmModel>
        implements FirmContract.View, IBridgeActvity {

    /**
     * This request code must match the check in onActivityResult, or picked images are dropped.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 3;

    private List<String> mImagePaths = new ArrayList<>();
    private Activity mActivity;
    private ImageView mImageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached activity is used to start the picker, show the preview and finish, so these
        // steps rely on onCreate having run.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is registered before super.onCreateView creates and returns the view.
        setContentView(R.layout.fragment_rz_firm, container);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("企业认证");
        mImageView = getContentView().findViewById(R.id.iv_rz_firm);
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.iv_rz_firm://照片选择
                // The picker is started against the host activity, so its result reaches this
                // fragment only through RenzIndexActivity forwarding onActivityResult.
                ImagePicker.getInstance()
                        .setTitle("图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setSingleType(true)
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(mActivity, REQUEST_SELECT_IMAGES_CODE);//REQEST_SELECT_IMAGES_CODE为Intent调用的requestCode
                break;
            case R.id.tv_submit:
                // Submitting needs at least one picked image, and only the first path is uploaded.
                if (mImagePaths.size() > 0) {
                    User.DataBean dataBean = UserStore.getUser().getData();
                    // The image is compressed before Base64 encoding, and the resulting string is
                    // sent as licence_pic.
                    Bitmap bm = ImageUitls.compressUploadPic(mImagePaths.get(0));
                    String licence = ImageUitls.bitmapToBase64(bm);
                    mPresenter.getCompanyAuth(dataBean.getId(), dataBean.getToken(), licence);
                } else {
                    ToastMgr.builder.show("请拍照/上传您的营业执照照片");
                }

                break;
        }
    }

    @Override
    public void onLoadCompanyAuthSuccess(BaseBean data) {
        // Any other code shows the server's message and keeps the screen open, so the user can
        // submit again.
        if (data.getCode() == 200) {
            User user = StoreManager.getInstance().user().getStore();
            // Writing type 2 to the stored user means later reads of the store see the new type.
            user.getData().setType(2);
            StoreManager.getInstance().user().save(user);
            EventRz eventRz = new EventRz();
            eventRz.setStatus(true);
            eventRz.setSort(1);
            // Both RenzActivity and RenzIndexActivity subscribe to EventRz and finish on status
            // true; RenzActivity also returns RESULT_OK.
            EventUtils.send(eventRz);
            mActivity.finish();
        } else {
            ToastMgr.builder.show(data.getMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a different request code leaves mImagePaths unchanged.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            // The picker's EXTRA_SELECT_IMAGES list replaces any earlier selection, and only its
            // first path is previewed.
            mImagePaths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            if (!mImagePaths.isEmpty()) {
                ImageUitls.displayImage(mActivity, mImagePaths.get(0), mImageView);
            }
        }
    }

}
