/*
 * Groups the runtime permissions that each feature asks for. Every group except INIT_PERMISSION is
 * paired with a Chinese message saying the feature cannot work unless the permissions are granted.
 */
package com.drabetix.shclapp.util;

import android.Manifest;

/** 各功能需要的权限及拒绝时的提示 */
public class UserPermissionUtil {
    /**
     * Has no tip of its own and holds the same storage pair as STORAGE_PERMISSIONS.
     */
    public static final String[] INIT_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Storage travels with the camera because, as the tip says, taking a photo and choosing an
     * image both need file access.
     */
    public static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String CAMERA_PERMISSIONS_TIPS = "请允许使用相机和存储权限，否则无法拍照或选择图片";
    public static final String[] VOICE_PERMISSION = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String VOICE_PERMISSIONS_TIPS = "请允许使用麦克风和存储权限，否则无法录音";
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String STORAGE_PERMISSIONS_TIPS = "请允许使用存储权限，否则无法保存图片";
    public static final String[] PHONECALL_PERMISSIONS = {Manifest.permission.CALL_PHONE};
    public static final String PHONECALL_PERMISSIONS_TIPS = "请允许拨打电话权限，否则无法拨打电话";
    public static final String[] LOCATION_PERMISSION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String LOCATION_PERMISSIONS_TIPS = "请允许定位权限，否则无法获取位置";
}
