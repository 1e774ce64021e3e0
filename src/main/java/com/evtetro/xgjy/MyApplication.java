/*
 * Sets up the process-wide libraries once when the app starts. It also keeps a list of live
 * contexts that screens add on create and remove on destroy, so getTop can return the most
 * recently added one. APP refers to this instance only from onCreate on, so code that reads it
 * earlier sees null.
 */
package com.evtetro.xgjy;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.daoxuehao.android.commondir.CommonDirManager;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.util.ImageUitls;
import com.evtetro.xgjy.util.SharePreUtils;
import com.evtetro.xgjy.view.ToastMgr;

import io.paperdb.Paper;

import java.util.LinkedList;

import ren.yale.android.retrofitcachelib.RetrofitCache;

public class MyApplication extends Application {
    public static MyApplication APP;
    private LinkedList<Context> mActivityList;

    @Override
    public void onCreate() {
        super.onCreate();
        APP = this;
        // Created here, so add, remove and getTop are only usable after onCreate has run.
        mActivityList = new LinkedList<>();
        CommonDirManager.getInstance().init(this).setRootDirName("xgjy");
        Paper.init(this);
        ToastMgr.builder.init(this);
        SharePreUtils.SELF.init(this);
        HttpRequest.getInstance().init(this);
        ImageUitls.INSTENCE.init(this);
        RetrofitCache.getInstance()
                .init(this)
                .setDefaultTime(60L)//默认缓存时间 sec
                .addIgnoreParam("serviceVersion")//忽略掉参数，保证缓存完整
                .enableMock(true);
        SDKInitializer.initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can load when the libraries below start.
        MultiDex.install(this);
    }

    public Context getTop(){
        // With nothing registered this returns null; otherwise it returns the last context added,
        // which with BaseActivity's add and remove is the newest screen still alive.
        if (mActivityList.size() == 0) {
            return null;
        }
        return mActivityList.getLast();
    }

    public void add(Context context){
        mActivityList.add(context);
    }

    public void remove(Context context){
        mActivityList.remove(context);
    }
}
