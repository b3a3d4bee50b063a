/*
 * Keeps the gesture pattern as a Base64 SHA-1 digest in a private preferences file, and answers
 * whether one is saved and whether a drawn pattern matches it. The preferences are reached through
 * the single instance from getInstance. The static lockRequired flag and lockoutDurationMs are
 * shared by the whole process, and lockRequired starts true whenever the class is loaded.
 */
package com.yuntongxun.plugin.login.passwordlock.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.List;

/**
 * Stores the gesture pattern (as a SHA-1 digest of its cell indexes, in the app's private
 * preferences) and holds the process-wide lock state: whether the app must be unlocked again, and
 * how long a lockout after too many wrong patterns lasts.
 */
public class LockPatternUtils {

    private static final String PREFS = "gesture_password";
    private static final String KEY = "pattern";
    private static LockPatternUtils instance;
    private static boolean lockRequired = true;

    /** Length of the lockout after five wrong patterns, in ms. */
    public static int lockoutDurationMs = 30000;

    private final SharedPreferences preferences;

    private LockPatternUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Built once from the first caller's application context, and later contexts are ignored. The
     * method is synchronized so two threads cannot each create an instance.
     */
    public static synchronized LockPatternUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LockPatternUtils(context);
        }
        return instance;
    }

    public static void setLockRequired(boolean required) {
        lockRequired = required;
    }

    public static boolean isLockRequired() {
        return lockRequired;
    }

    public static void setUnlocked(boolean unlocked) {
        lockRequired = !unlocked;
    }

    public boolean savedPatternExists() {
        return preferences.contains(KEY);
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // savedPatternExists and checkPattern see the new value immediately.
        preferences.edit().putString(KEY, hash(pattern)).apply();
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = preferences.getString(KEY, null);
        // With nothing saved this is always false, whatever was drawn.
        return saved != null && saved.equals(hash(pattern));
    }

    public void clearLock() {
        preferences.edit().remove(KEY).apply();
    }

    private static String hash(List<LockPatternView.Cell> pattern) {
        byte[] cells = new byte[pattern.size()];
        for (int i = 0; i < cells.length; i++) {
            // Each cell becomes its index from 0 to 8 in row order: (1,2) gives 1*3+2 = 5. The
            // indexes are hashed in drawing order, so the same cells drawn in another order give a
            // different digest.
            cells[i] = (byte) (pattern.get(i).row * 3 + pattern.get(i).column);
        }
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(cells), Base64.NO_WRAP);
        } catch (Exception e) {
            // Reached only if the digest lookup or hashing throws.
            throw new IllegalStateException(e);
        }
    }
}
