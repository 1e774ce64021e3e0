/*
 * Stand-in for the lcw ImagePicker's ImagePicker, written for this app's callers.
 */
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Settings of the picker screen (ImagePickerActivity) and the call that opens it. The picked
 * paths come back to the activity's onActivityResult, with RESULT_OK, as the string array list
 * extra EXTRA_SELECT_IMAGES ("selectItems").
 */
public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String mTitle;
    private boolean mShowCamera;
    private boolean mShowImage = true;
    private boolean mShowVideo;
    private ImageLoader mImageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    /** Whether the grid starts with a cell that takes a photo with the camera. */
    public ImagePicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    /** Whether pictures (.jpg, .jpeg, .png) are listed. */
    public ImagePicker showImage(boolean showImage) {
        mShowImage = showImage;
        return this;
    }

    /** Whether videos (.mp4) are listed. */
    public ImagePicker showVideo(boolean showVideo) {
        mShowVideo = showVideo;
        return this;
    }

    /**
     * Pictures and videos may not be picked together. This picker takes one item per pick, so a
     * pick is always of a single type.
     */
    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        if (mImageLoader == null) {
            throw new IllegalStateException("ImagePicker needs an ImageLoader");
        }
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    String getTitle() {
        return mTitle;
    }

    boolean isShowCamera() {
        return mShowCamera;
    }

    boolean isShowImage() {
        return mShowImage;
    }

    boolean isShowVideo() {
        return mShowVideo;
    }

    ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
