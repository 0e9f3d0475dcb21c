/*
 * Two-step permission flow. requestMultiPermissions asks only for permissions not yet granted, or
 * calls back at once when none are missing. The activity then passes the system's answer to
 * requestPermissionsResult, which calls back only when every result is granted. TIPS links each
 * request code to the text shown on denial.
 */
package com.drabetix.shclapp.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/** 动态权限申请 */
public class PermissionUtils {
    /**
     * Keyed by request code; a later request with the same code replaces the stored text, null
     * included.
     */
    private static final SparseArray<String> TIPS = new SparseArray<>();

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String[] permissions, int requestCode) {
        // No tips, so a denial with this overload shows nothing.
        requestMultiPermissions(activity, grant, permissions, requestCode, null);
    }

    /** 权限都已具备时直接回调，否则申请缺少的权限 */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String[] permissions, int requestCode, String tips) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (grant != null) {
                grant.onPermissionGranted(requestCode);
            }
            return;
        }
        // Stored only when a request is actually sent.
        TIPS.put(requestCode, tips);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** 全部授予时回调，否则提示该次申请的说明 */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant grant) {
        // One denial is enough to show the stored text, if any, and skip the callback; an empty
        // results array falls through to the callback.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                String tips = TIPS.get(requestCode);
                if (tips != null) {
                    ToastManager.showToast(activity, tips);
                }
                return;
            }
        }
        if (grant != null) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
