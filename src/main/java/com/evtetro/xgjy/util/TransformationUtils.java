/*
 * Glide target for an ImageView that receives Drawables; the Drawable callback returns early on
 * null. The Bitmap overload is not an override, so it runs only when called directly, sizing the
 * view's height to the bitmap's aspect ratio at the view's current width.
 */
package com.evtetro.xgjy.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Drawable> {

    private ImageView target;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target = target;
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        if (resource == null) {
            return;
        }
        resource.getIntrinsicWidth();
    }

    //设置根据比例适应屏幕的imageView的宽高
    protected void setResource(Bitmap resource) {
        int width = resource.getWidth();
        int height = resource.getHeight();
        // The 0.1 factors cancel: a 400x300 bitmap in an 800-pixel-wide view gives 300 * (80 / 40)
        // = 600, and a view not yet laid out (width 0) gets height 0.
        int heightscreen = (int) (height * ((float) (target.getWidth() * 0.1) / (float) (width * 0.1)));
        ViewGroup.LayoutParams params = target.getLayoutParams();//需要修改imageView的参数params
        params.height = heightscreen;
        target.setLayoutParams(params);
        target.setImageBitmap(resource);
    }
}
