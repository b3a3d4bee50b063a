/*
 * Settings screen for the app lock, with a gesture startup password toggle, a fingerprint toggle
 * and an entry for changing the pattern. Their checked state is re-read from shared preferences on
 * every resume. Turning the password lock on or off, or changing the pattern, goes through
 * UnlockGesturePasswordActivity with the extra "password_lock_back" set to 2 or 1. The preference
 * only changes after a correct pattern is drawn there, and the next onResume shows the result. The
 * fingerprint toggle is flipped and saved here directly, and only when the password lock is on and
 * the device passes checkFingerprintAvailable.
 */
package com.yuntongxun.plugin.login.passwordlock;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;

import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.login.R;

import java.io.InvalidClassException;

public class PasswordLockAcitivity extends ECSuperActivity implements View.OnClickListener {
    public SettingItem bootPasswordItem;
    public SettingItem fingerprintLockItem;
    /**
     * Copy of the APP_PASSWORD_LOCK preference as read by the last refreshState call.
     */
    public boolean passwordLockEnabled;
    public SettingItem modifyBootPasswordItem;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.str_password_lock);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than only in onCreate makes the toggles show the change made in
        // the unlock screen once the user returns.
        refreshState();
    }

    private void initViews() {
        bootPasswordItem = (SettingItem) findViewById(R.id.boot_password);
        fingerprintLockItem = (SettingItem) findViewById(R.id.fingerprint_lock);
        modifyBootPasswordItem = (SettingItem) findViewById(R.id.modify_boot_password);
        modifyBootPasswordItem.setOnClickListener(this);
    }

    /**
     * Reads both preferences into the toggles and re-attaches the click listeners on every call.
     * The listeners sit on each item's checked text view, so a tap there does not go to onClick.
     */
    private void refreshState() {
        passwordLockEnabled = ECPreferences.
                getSharedPreferences().
                getBoolean(ECPreferenceSettings.APP_PASSWORD_LOCK.getId(),
                        (Boolean) ECPreferenceSettings.APP_PASSWORD_LOCK.getDefaultValue());

        bootPasswordItem.setChecked(passwordLockEnabled);
        // The fingerprint lock depends on the password lock, so it is forced off before its
        // preference is read. This keeps the fingerprint toggle unchecked whenever the password
        // lock is off.
        if (!passwordLockEnabled) {
            savePreference(ECPreferenceSettings.APP_FINGERPRINT_LOCK,false);
        }

        boolean fingerprintEnabled = ECPreferences
                .getSharedPreferences()
                .getBoolean(ECPreferenceSettings.APP_FINGERPRINT_LOCK.getId(),
                        (Boolean) ECPreferenceSettings.APP_FINGERPRINT_LOCK.getDefaultValue());
        fingerprintLockItem.setChecked(fingerprintEnabled);

        bootPasswordItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is not flipped here. Mode 2 makes the unlock screen invert
                // APP_PASSWORD_LOCK after a correct pattern, and refreshState then shows the new
                // value.
                Intent intent = new Intent(PasswordLockAcitivity.this, UnlockGesturePasswordActivity.class);
                intent.putExtra("password_lock_back", 2);
                startActivity(intent);
            }
        });

        fingerprintLockItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFingerprintAvailable()){
                    if (!bootPasswordItem.isChecked()){
                        // Toast text: open the gesture startup password first.
                        ConfToasty.info("请先打开手势启动密码");
                        return;
                    }
                    // The toggle is flipped first and its new state is then saved, so the stored
                    // preference matches what is displayed.
                    fingerprintLockItem.toggleChecked();
                    savePreference(ECPreferenceSettings.APP_FINGERPRINT_LOCK, fingerprintLockItem.isChecked());
                }
            }
        });
    }

    /**
     * Saves one preference. An InvalidClassException is only printed, so after a failed save the
     * toggle shows a state the preference does not hold.
     */
    public void savePreference(ECPreferenceSettings settingItem, Object value) {
        try {
            ECPreferences.savePreference(settingItem, value, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its checks in this order: API 23 or later, USE_FINGERPRINT permission, password toggle
     * on, fingerprint hardware present, secure keyguard, at least one enrolled fingerprint. Every
     * failed check except the permission check shows a toast before returning false. As a side
     * effect it assigns the keyguard manager, a new cancellation signal and the fingerprint
     * manager.
     */
    public boolean checkFingerprintAvailable() {
        String LOG_TAG = "PasswordLockAcitivity";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            cancellationSignal = new CancellationSignal();
            boolean permissionCheck = this.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
            if (!permissionCheck) {
                return false;
            }
            fingerprintManager = (FingerprintManager) this.getSystemService(Context.FINGERPRINT_SERVICE);
            // 判断是否支持指纹识别
            LogUtil.i(LOG_TAG,"有指纹权限");

            if (!bootPasswordItem.isChecked()){
                ConfToasty.info("请先打开手势启动密码");
                return false;
            }


            if (!fingerprintManager.isHardwareDetected()) {
                ConfToasty.info("没有指纹识别模块");
                return false;
            } else {
                LogUtil.i(LOG_TAG,"有指纹模块");
            }
            // 判断手机是否开启锁屏密码
            if (!keyguardManager.isKeyguardSecure()) {
                ConfToasty.info("没有开启锁屏密码");
                return false;
            } else {
                LogUtil.i(LOG_TAG,"已开启锁屏密码");
            }
            // 判断手机是否录入指纹
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                ConfToasty.info("没有录入指纹");
                return false;
            } else {
                LogUtil.i(LOG_TAG,"已录入指纹");
            }
        } else {
            ConfToasty.info("您的手机暂时不支持指纹识别");
            return false;
        }
        return true;
    }
    @Override
    public void onClick(View v) {
        // Only the modify item uses this listener. Mode 1 makes the unlock screen continue to
        // pattern creation after a correct pattern.
        if (v.getId() == R.id.modify_boot_password) {
            if (!bootPasswordItem.isChecked()){
                ConfToasty.info("请先打开手势启动密码");
                return;
            }

            Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
            intent.putExtra("password_lock_back", 1);
            startActivity(intent);
        }
    }
}
