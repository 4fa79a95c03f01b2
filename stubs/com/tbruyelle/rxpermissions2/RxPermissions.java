/*
 * Replacement for RxPermissions 0.10.x (com.github.tbruyelle:rxpermissions, not served here).
 * Permissions are asked for when the returned Observable is subscribed: the ones the context
 * already holds (ContextCompat.checkSelfPermission) are answered at once, on the subscribing
 * thread; the rest are asked for through the activity's own permission request, from a headless
 * RxPermissionsFragment, and answered when onRequestPermissionsResult delivers them. Answers come
 * in the order of the permissions given.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits once: true when every permission is granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        checkNotEmpty(permissions);
        return requestEach(permissions)
                .buffer(permissions.length)
                .map(answers -> {
                    for (Permission p : answers) {
                        if (!p.granted) return false;
                    }
                    return true;
                });
    }

    /** Emits one Permission per permission given, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        checkNotEmpty(permissions);
        return Observable.defer(() -> requestImplementation(permissions));
    }

    private Observable<Permission> requestImplementation(String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
        List<String> toRequest = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            // Unlike the library, which answers a permission revoked by policy with false at once,
            // this stub asks for it like any other one not held.
            if (ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(permission, true)));
                continue;
            }
            if (fragment == null) fragment = fragment();
            AsyncSubject<Permission> pending = fragment.getSubject(permission);
            if (pending == null) {
                pending = fragment.newSubject(permission);
                toRequest.add(permission);
            }
            answers.add(pending);
        }
        if (!toRequest.isEmpty()) {
            fragment.requestPermissions(toRequest.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(answers));
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    private static void checkNotEmpty(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException(
                    "RxPermissions.request/requestEach requires at least one input permission");
        }
    }
}
