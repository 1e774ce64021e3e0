/*
 * Part of the RxPermissions stand-in (RxJava 1 line), written for this app's callers.
 */
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Headless fragment that makes the permission requests and receives their answers in
 * onRequestPermissionsResult. A request still open when the activity comes back from a pause
 * (the system dialog) is answered from the permissions as they are then.
 */
public class RxPermissionsFragment extends Fragment {

    private static class Pending {
        final String[] permissions;
        final AsyncSubject<Boolean> subject = AsyncSubject.create();
        boolean paused;

        Pending(String[] permissions) {
            this.permissions = permissions;
        }
    }

    private final SparseArray<Pending> mPending = new SparseArray<>();
    private final List<Integer> mNotAsked = new ArrayList<>();
    private int mNextCode = 1;

    Observable<Boolean> request(String[] permissions) {
        int code = mNextCode;
        // Each request gets its own code, running 1, 2, … up to 0xfff0 and then back to 1, so it
        // never reaches 0, and each has its own AsyncSubject. RxPermissions itself sends every
        // request under one fixed code and tracks answers per permission.
        mNextCode = mNextCode % 0xfff0 + 1;
        Pending pending = new Pending(permissions);
        mPending.put(code, pending);
        if (isAdded()) {
            requestPermissions(permissions, code);
        } else {
            mNotAsked.add(code);
        }
        return pending.subject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Integer code : mNotAsked) {
            Pending pending = mPending.get(code);
            if (pending != null) {
                requestPermissions(pending.permissions, code);
            }
        }
        mNotAsked.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Pending pending = mPending.get(requestCode);
        if (pending == null) return;
        mPending.remove(requestCode);
        // An empty answer means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        emit(pending, granted);
    }

    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < mPending.size(); i++) {
            mPending.valueAt(i).paused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Answering a still-open request on resume from the permissions as they then stand is this
        // stub's own step. RxPermissions answers only from onRequestPermissionsResult.
        for (int i = mPending.size() - 1; i >= 0; i--) {
            Pending pending = mPending.valueAt(i);
            if (pending.paused) {
                mPending.removeAt(i);
                emit(pending, isGranted(pending.permissions));
            }
        }
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void emit(Pending pending, boolean granted) {
        pending.subject.onNext(granted);
        pending.subject.onCompleted();
    }
}
