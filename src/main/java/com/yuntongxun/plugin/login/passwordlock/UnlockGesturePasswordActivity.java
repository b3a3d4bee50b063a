/*
 * Lock screen where the user draws the gesture pattern, or passes the lock with a fingerprint. The
 * "password_lock_back" extra chooses what a correct pattern does: 0 (also the value when the extra
 * is missing) unlocks the app, 1 moves on to creating a new pattern, and 2 inverts the
 * APP_PASSWORD_LOCK preference. Five wrong patterns of at least four cells start a countdown
 * during which drawing is disabled. onDestroy stores the time and the seconds left, and onCreate
 * resumes a lockout that has not yet run out. Fingerprint authentication starts only in mode 0
 * with APP_FINGERPRINT_LOCK on, and onResume sends the user to the guide screen when no pattern is
 * saved.
 */
package com.yuntongxun.plugin.login.passwordlock;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternUtils;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternView;

import java.io.InvalidClassException;
import java.util.List;

public class UnlockGesturePasswordActivity extends Activity {

    /**
     * These three are static, so they are shared by every instance. checkFingerprintAvailable
     * assigns them and onDestroy releases them.
     */
    private static KeyguardManager keyguardManager;
    private static FingerprintManager fingerprintManager;
    private static CancellationSignal cancellationSignal;
    private LockPatternView lockPatternView;
    private boolean fingerprintEnabled;
    private TextView messageText;
    private Animation shakeAnimation;
    /**
     * Counts wrong patterns of at least four cells. It is reset to 0 only when the lockout
     * countdown finishes.
     */
    private int errorCount = 0;
    private CountDownTimer countDownTimer = null;
    private Handler handler = new Handler();
    /**
     * Value of the "password_lock_back" extra, which selects the branch in handleVerifyResult and
     * the back-key and fingerprint behaviour.
     */
    private int backMode = 0;
    /**
     * Decremented on each non-OK result in onActivityResult; reaching 0 stops the retry branch
     * there.
     */
    private int fingerprintRetries = 3;
    private boolean fingerprintLock = false;
    /**
     * Static flag that onResume sets just before redirecting to the guide screen because no
     * pattern is saved.
     */
    public static boolean needGuide = false;

    /**
     * Posted 2 s after a wrong pattern so the wrong-state display stays visible for that time. It
     * is removed when a new pattern starts or is cleared, so a delayed clear cannot wipe a pattern
     * the user is drawing.
     */
    private Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
            resetPatternState();
        }


        @Override
        public void onPatternCleared() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
        }


        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                if (LockPatternUtils.getInstance(getApplication()).checkPattern(pattern)) {
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    handleVerifyResult();
                } else {
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // Patterns shorter than four cells only show the "too short, try again" toast
                    // and do not count as errors.
                    if (pattern.size() >= 4) {
                        errorCount++;

                        // Attempts left. For example, a third wrong pattern gives errorCount 3 and
                        // times 2, shown as "wrong password, 2 more attempts". At the fifth, times
                        // is 0 and an extra toast announces the 30 s wait. The times >= 0 check
                        // drops the message for further wrong patterns drawn in the 2 s before the
                        // lockout disables the view.
                        int times = 5 - errorCount;
                        if (times >= 0) {
                            if (times == 0) {
                                ConfToasty.info("您已5次输错密码，请30秒后再试");
                            }
                            messageText.setText("密码错误，还可以再输入" + times + "次");
                            messageText.setTextColor(Color.RED);
                            messageText.startAnimation(shakeAnimation);
                        }

                    } else {
                        ConfToasty.info("输入长度不够，请重试");
                    }
                    // From the fifth error on, the lockout is scheduled instead of a plain clear.
                    // A short pattern drawn at that point also schedules it.
                    if (errorCount >= 5) {
                        handler.postDelayed(lockoutRunnable, 2000L);
                    } else {
                        lockPatternView.postDelayed(clearPatternRunnable, 2000L);
                    }
                }
            }
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        private void resetPatternState() {

        }
    };

    /**
     * Seconds left in the current lockout, updated on every tick. onDestroy saves it so that a
     * later onCreate can resume the countdown. The local variable of the same name in onCreate is
     * a separate value.
     */
    private int remainingSeconds = 0;
    /**
     * Restarts fingerprint authentication when it is enabled, so a fingerprint can still unlock
     * during the lockout. It then clears and disables the pattern view and counts down
     * lockoutDurationMs in one-second ticks.
     */
    Runnable lockoutRunnable = new Runnable() {
        public void run() {
            if (fingerprintLock) {
                startFingerprintAuth();
            }
            lockPatternView.clearPattern();
            lockPatternView.setEnabled(false);

            countDownTimer = new CountDownTimer(
                    LockPatternUtils.lockoutDurationMs + 1,
                    1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.i("UnlockGesturePasswordActivity", " mCountdownTimer is onTick "
                            + millisUntilFinished);
                    // With the default 30000 + 1 ms, the first tick sees about 30001 ms, so 30001
                    // / 1000 - 1 = 29 and the text reads "29 seconds to retry". Once the value
                    // drops to 0, the drawing prompt comes back. lockoutDurationMs is reset to
                    // 30000, so a shortened duration restored in onCreate only applies to that one
                    // lockout.
                    remainingSeconds = (int) (millisUntilFinished / 1000)-1;
                    if (remainingSeconds > 0) {
                        messageText.setText(remainingSeconds  + " 秒后重试");
                    } else {
                        messageText.setText("请绘制手势密码");
                        messageText.setTextColor(Color.WHITE);
                        LockPatternUtils.lockoutDurationMs = 30000;
                    }
                }

                @Override
                public void onFinish() {
                    LogUtil.i("UnlockGesturePasswordActivity", " mCountdownTimer is finish");
                    lockPatternView.setEnabled(true);
                    errorCount = 0;
                }
            }.start();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.gesture_background));

        backMode = getIntent().getIntExtra("password_lock_back", 0);

        fingerprintLock = ECPreferences
                .getSharedPreferences()
                .getBoolean(ECPreferenceSettings.APP_FINGERPRINT_LOCK.getId(),
                        (Boolean) ECPreferenceSettings.APP_FINGERPRINT_LOCK.getDefaultValue());
        lockPatternView = (LockPatternView) this
                .findViewById(R.id.gesturepwd_unlock_lockview);
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);

        messageText = (TextView) findViewById(R.id.gesturepwd_unlock_text);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        if (fingerprintLock) {
            startFingerprintAuth();
        }

        // The timeout preference holds the time of the last onDestroy, and the failed-time
        // preference holds the seconds of lockout left at that moment.
        long password_lock_timeout_ms = ECPreferences.getSharedPreferences()
                .getLong(ECPreferenceSettings.APP_PASSWORD_LOCK_TIMEOUT_MS.getId(),
                        (Long) ECPreferenceSettings.APP_PASSWORD_LOCK_TIMEOUT_MS.getDefaultValue());
        int password_lock_faild_time = ECPreferences.getSharedPreferences()
                .getInt(ECPreferenceSettings.APP_PASSWORD_LOCK_FAILD_TIME.getId(),
                        (Integer) ECPreferenceSettings.APP_PASSWORD_LOCK_FAILD_TIME.getDefaultValue());

        if (password_lock_faild_time > 0) {
            // Lockout seconds still due. For example, 20 s left at destroy and a reopen 8 s later
            // give 20 - 8 = 12. The lockout then resumes as a 12000 ms countdown starting 1 s
            // later. If more time has passed than was left, nothing is restored.
            int remainingSeconds = password_lock_faild_time
                    - ((int) ((System.currentTimeMillis() - password_lock_timeout_ms) / 1000));

            if (remainingSeconds > 0) {
                LockPatternUtils.lockoutDurationMs = remainingSeconds * 1000;
                handler.postDelayed(lockoutRunnable, 1 * 1000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no saved pattern there is nothing to verify. The user goes to the guide screen with
        // backMode passed on as "back", and this screen finishes so it is not returned to.
        if (!LockPatternUtils.getInstance(getApplicationContext()).savedPatternExists()) {
            needGuide = true;
            Intent intent = new Intent(this, GuideGesturePasswordActivity.class);
            intent.putExtra("back", backMode);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Resets the lockout length and records the destroy time and the seconds left, which onCreate
     * reads on the next launch. It then cancels the fingerprint request using the signal from the
     * latest availability check, and stops the countdown.
     */
    @Override
    protected void onDestroy() {
        // 重置
        LockPatternUtils.lockoutDurationMs = 30000;
        AppMgr.savePreference(ECPreferenceSettings.APP_PASSWORD_LOCK_TIMEOUT_MS, System.currentTimeMillis());
        AppMgr.savePreference(ECPreferenceSettings.APP_PASSWORD_LOCK_FAILD_TIME, remainingSeconds);
        super.onDestroy();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        fingerprintManager = null;
        handler = null;
        keyguardManager = null;
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private long lastExitClickTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only in mode 0 does the back key need two presses within 1500 ms. The first press just
        // records its time and shows "press again to exit". In modes 1 and 2, back goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && backMode == 0) {
            if (SystemClock.uptimeMillis() - lastExitClickTime > 1500) {
                lastExitClickTime = SystemClock.uptimeMillis();
                ConfToasty.info("再次点击退出");
                return false;
            }
            // Marks the lock as still required and brings up the home screen, so the app goes to
            // the background locked instead of opening.
            LockPatternUtils.setLockRequired(true);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after a correct pattern. Mode 1 opens pattern creation. Mode 2 inverts
     * APP_PASSWORD_LOCK and zeroes the stored lockout so it cannot carry over. Any other mode
     * lifts the lock. If the mode 2 save throws InvalidClassException, the exception is only
     * printed and the screen stays open.
     */
    private void handleVerifyResult() {
        if (backMode == 1) {
            Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
            intent.putExtra("back", backMode);
            intent.putExtra("password_lock_back", true);
            startActivity(intent);
            finish();
            LogUtil.i("UnlockGesturePasswordActivity", "2修改密码");
        } else if (backMode == 2) {
            try {
                boolean app_password_lock = ECPreferences.getSharedPreferences()
                        .getBoolean(ECPreferenceSettings.APP_PASSWORD_LOCK.getId(),
                                (Boolean) ECPreferenceSettings.APP_PASSWORD_LOCK.getDefaultValue());
                if (app_password_lock) {
                    ECPreferences.savePreference(ECPreferenceSettings.APP_PASSWORD_LOCK, false, true);
                } else {
                    ECPreferences.savePreference(ECPreferenceSettings.APP_PASSWORD_LOCK, true, true);
                }

                AppMgr.savePreference(ECPreferenceSettings.APP_PASSWORD_LOCK_TIMEOUT_MS, 0L);
                AppMgr.savePreference(ECPreferenceSettings.APP_PASSWORD_LOCK_FAILD_TIME, 0);
                finish();
                LogUtil.i("UnlockGesturePasswordActivity", "2打开或关闭密码");
            } catch (InvalidClassException e) {
                e.printStackTrace();
            }
        } else {
            LockPatternUtils.setLockRequired(false);
            finish();
            LogUtil.i("UnlockGesturePasswordActivity", "else 关闭");
        }
    }

    /**
     * Handles request code 0. An OK result lifts the lock and closes the screen. Any other result
     * uses up one of the fingerprint retries, and while some remain the lockout is scheduled 2 s
     * later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "识别成功", Toast.LENGTH_SHORT).show();
                LockPatternUtils.setLockRequired(false);
                finish();
            } else {
                fingerprintRetries--;
                if (fingerprintRetries <= 0) {
                    fingerprintEnabled = false;
                    Toast.makeText(this, "指纹功能已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "识别失败,请再试一次", Toast.LENGTH_SHORT).show();
                    handler.postDelayed(lockoutRunnable, 2000L);
                }
            }
        }
    }

    /**
     * Fingerprint callbacks. A success lifts the lock and closes the screen, in the same way as a
     * correct pattern in mode 0. Help text is shown as a toast, errors are ignored, and a failed
     * match only shows a toast while the system keeps listening.
     */
    @TargetApi(23)
    private class MyCallBack extends FingerprintManager.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            ConfToasty.info(helpString.toString());
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            ConfToasty.info("指纹识别成功");
            LockPatternUtils.setLockRequired(false);
            finish();
        }

        @Override
        public void onAuthenticationFailed() {
            ConfToasty.info("指纹识别失败");
        }
    }

    /**
     * Runs the same sequence of checks as the settings screen, minus the password-toggle check,
     * and assigns the shared static managers and a new cancellation signal.
     */
    public boolean checkFingerprintAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            cancellationSignal = new CancellationSignal();
            boolean permissionCheck = this.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
            if (!permissionCheck) {
                return false;
            }
            fingerprintManager = (FingerprintManager) this.getSystemService(Context.FINGERPRINT_SERVICE);
            // 判断是否支持指纹识别
            LogUtil.i("UnlockGesturePasswordActivity", "有指纹权限");

            if (!fingerprintManager.isHardwareDetected()) {
                ConfToasty.info("没有指纹识别模块");
                return false;
            } else {
                LogUtil.i("UnlockGesturePasswordActivity", "有指纹模块");
            }
            // 判断手机是否开启锁屏密码
            if (!keyguardManager.isKeyguardSecure()) {
                ConfToasty.info("没有开启锁屏密码");
                return false;
            } else {
                LogUtil.i("UnlockGesturePasswordActivity", "已开启锁屏密码");
            }
            // 判断手机是否录入指纹
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                ConfToasty.info("没有录入指纹");
                return false;
            } else {
                LogUtil.i("UnlockGesturePasswordActivity", "已录入指纹");
            }
        } else {
            ConfToasty.info("您的手机暂时不支持指纹识别");
            return false;
        }
        return true;
    }

    /**
     * Authenticates only when the device checks pass, the permission is granted, the mode is 0 and
     * APP_FINGERPRINT_LOCK is on. It passes no crypto object and flags 0. Any exception from the
     * request is printed and swallowed, which leaves only the pattern available.
     */
    public void startFingerprintAuth() {
        if (!checkFingerprintAvailable()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager
                .PERMISSION_GRANTED) {
            try {
                boolean app_fingerprint_lock = ECPreferences.getSharedPreferences()
                        .getBoolean(ECPreferenceSettings.APP_FINGERPRINT_LOCK.getId(),
                                (Boolean) ECPreferenceSettings.APP_FINGERPRINT_LOCK.getDefaultValue());

                if (backMode == 0 && app_fingerprint_lock) {
                    fingerprintManager.authenticate(null, cancellationSignal, 0, new MyCallBack(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
