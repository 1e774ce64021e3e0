/*
 * Stand-in for daoxuehao's CommonDirManager, written for this app's callers.
 */
package com.daoxuehao.android.commondir;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Makes the app's root folder: on external storage when it is mounted and writable, else in the
 * app's files folder.
 */
public class CommonDirManager {

    private static final CommonDirManager INSTANCE = new CommonDirManager();

    private Context mContext;

    private CommonDirManager() {
    }

    public static CommonDirManager getInstance() {
        return INSTANCE;
    }

    public CommonDirManager init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    /**
     * Creates the root folder with this name (if missing).
     */
    public CommonDirManager setRootDirName(String name) {
        if (mContext == null) {
            throw new IllegalStateException("CommonDirManager.init must be called first");
        }
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), name);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir == null) {
            new File(mContext.getFilesDir(), name).mkdirs();
        }
        return this;
    }
}
