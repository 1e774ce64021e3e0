/*
 * Stand-in for RxPermissions (RxJava 1 line), written for this app's callers.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func0;

/**
 * Asks Android for runtime permissions and reports the answer as an Observable. The request runs
 * through a headless fragment (RxPermissionsFragment) added to the activity, which receives the
 * answer.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private RxPermissionsFragment mFragment;

    public RxPermissions(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("RxPermissions needs a FragmentActivity");
        }
        mActivity = (FragmentActivity) activity;
    }

    /**
     * On subscription: emits true at once when every permission is already granted; otherwise asks
     * for them and emits whether all were granted, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (isGranted(permissions)) {
                    return Observable.just(true);
                }
                return getFragment().request(permissions);
            }
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = mFragment;
        }
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            try {
                fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                // The fragment manager is busy (a request made from inside a fragment's
                // lifecycle): the fragment is added later and asks once it is created.
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        }
        mFragment = fragment;
        return fragment;
    }
}
