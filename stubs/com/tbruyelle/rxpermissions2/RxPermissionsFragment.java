/*
 * Part of the RxPermissions replacement (not served here): the headless fragment that asks the
 * activity for permissions and hands each answer from onRequestPermissionsResult to the subject
 * waiting for it (an AsyncSubject, so an answer is kept for a subscriber that comes later).
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, AsyncSubject<Permission>> subjects = new HashMap<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    AsyncSubject<Permission> getSubject(String permission) {
        return subjects.get(permission);
    }

    AsyncSubject<Permission> newSubject(String permission) {
        AsyncSubject<Permission> subject = AsyncSubject.create();
        subjects.put(permission, subject);
        return subject;
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            AsyncSubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                Log.e(RxPermissions.TAG, "No subscriber waits for " + permissions[i]);
                continue;
            }
            boolean granted = i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Each answer here carries only the name and the granted flag, unlike the library's
            // Permission, which also reports shouldShowRequestPermissionRationale.
            subject.onNext(new Permission(permissions[i], granted));
            subject.onComplete();
        }
    }
}
