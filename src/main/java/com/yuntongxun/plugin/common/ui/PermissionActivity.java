/*
 * Declares no behaviour of its own. The arrays are public constants that screens pass when they
 * ask for permissions, and the lifecycle binding comes from RxAppCompatActivity.
 */
package com.yuntongxun.plugin.common.ui;

import android.Manifest;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Root of the app's screens: the permission groups that screens ask for, and the lifecycle
 * binding (bindToLifecycle) of their Rx calls.
 */
public abstract class PermissionActivity extends RxAppCompatActivity {

    /** Asked once on the login screen. */
    public static final String[] needPermissionsInit = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS,
    };

    /** Without these the app cannot sign in. */
    public static final String[] needPermissionsMust = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * The camera group for single features; CAMERA is also in needPermissionsInit, so a grant made
     * there already covers it.
     */
    public static final String[] needPermissionsCamera = {
            Manifest.permission.CAMERA,
    };

    /**
     * The voice group; RECORD_AUDIO also appears in needPermissionsInit and needPermissionsMust.
     */
    public static final String[] needPermissionsVoice = {
            Manifest.permission.RECORD_AUDIO,
    };
}
