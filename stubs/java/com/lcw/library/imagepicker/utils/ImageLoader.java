/*
 * Stand-in for the lcw ImagePicker's utils.ImageLoader, written for this app's callers.
 */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/**
 * How the picker draws pictures: the app supplies it through ImagePicker.setImageLoader.
 */
public interface ImageLoader {

    /** A thumbnail in the picker's grid. */
    void loadImage(ImageView imageView, String imagePath);

    /** A large preview. */
    void loadPreImage(ImageView imageView, String imagePath);

    /** Frees the loader's memory cache; called on the main thread when the picker closes. */
    void clearMemoryCache();
}
