/*
 * Adapter for the image-picker library that sends thumbnail and preview loads through ImageUitls
 * and clears Glide's in-memory cache on request.
 */
package com.evtetro.xgjy.view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtetro.xgjy.MyApplication;
import com.evtetro.xgjy.util.ImageUitls;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        ImageUitls.displayImage(imageView.getContext(), imagePath, imageView);
    }

    /**
     * Previews use the same loading path as thumbnails.
     */
    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        ImageUitls.displayImage(imageView.getContext(), imagePath, imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除Glide的内存缓存，需要在主线程中执行
        Glide.get(MyApplication.APP).clearMemory();
    }
}
