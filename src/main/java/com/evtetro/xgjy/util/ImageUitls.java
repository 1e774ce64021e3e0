package com.evtetro.xgjy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtetro.xgjy.R;

import java.io.ByteArrayOutputStream;

/**
 * 图片加载与上传前压缩。Call INSTENCE.init first (MyApplication does).
 */
public enum ImageUitls {

    INSTENCE;

    /**
     * The longer side of an upload is scaled down to this many pixels.
     */
    private static final int UPLOAD_MAX_SIDE = 1280;
    private static final int UPLOAD_QUALITY = 80;

    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Loads a URL or a local file path into the view through Glide; the placeholder shows while it
     * loads and for no path. A null context falls back to the application context given to init.
     */
    public static void displayImage(Context context, String path, ImageView imageView) {
        if (imageView == null) return;
        Context ctx = context != null ? context : INSTENCE.mContext;
        if (ctx == null) return;
        Glide.with(ctx).load(path).placeholder(R.drawable.ic_placeholder).dontAnimate()
                .into(imageView);
    }

    /**
     * Decodes the picked picture scaled down so its longer side is at most UPLOAD_MAX_SIDE.
     * Returns null when the file is missing or not an image.
     */
    public static Bitmap compressUploadPic(String path) {
        if (TextUtils.isEmpty(path)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) return null;

        // 先按2的幂采样，再精确缩放
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= UPLOAD_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;

        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > UPLOAD_MAX_SIDE) {
            float scale = (float) UPLOAD_MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * JPEG-compresses the bitmap and returns it as Base64 without line breaks; "" for null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
