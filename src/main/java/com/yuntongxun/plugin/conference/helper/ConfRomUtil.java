/*
 * Identifies the device's ROM family once and caches the result in static fields. The first
 * isRomType call probes system properties through getprop in the order MIUI, EMUI, OPPO, VIVO,
 * Smartisan, then checks Build.DISPLAY for Flyme, and otherwise falls back to the upper-cased
 * manufacturer name. Every is* check compares the cached type by exact, case-sensitive string
 * equality, so callers of isRomType must pass upper-case names.
 */
package com.yuntongxun.plugin.conference.helper;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfRomUtil {
    private static String romVersion;
    private static String romType;

    public static boolean isEmui() {
        return isRomType("EMUI");
    }

    public static boolean isMiui() {
        return isRomType("MIUI");
    }

    public static boolean isVivo() {
        return isRomType("VIVO");
    }

    public static boolean isOppo() {
        return isRomType("OPPO");
    }

    public static boolean isFlyme() {
        return isRomType("FLYME");
    }

    public static boolean isQiku() {
        return isRomType("QIKU") || isRomType("360");
    }

    public static boolean isSmartisan() {
        return isRomType("SMARTISAN");
    }

    public static boolean isRomType(String type) {
        // Once romType is set, later calls only compare and start no further getprop processes.
        if (null != romType) {
            return romType.equals(type);
        } else {
            romVersion = getSystemProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(romVersion)) {
                romType = "MIUI";
            } else {
                romVersion = getSystemProperty("ro.build.version.emui");
                if (!TextUtils.isEmpty(romVersion)) {
                    romType = "EMUI";
                } else {
                    romVersion = getSystemProperty("ro.build.version.opporom");
                    if (!TextUtils.isEmpty(romVersion)) {
                        romType = "OPPO";
                    } else {
                        romVersion = getSystemProperty("ro.vivo.os.version");
                        if (!TextUtils.isEmpty(romVersion)) {
                            romType = "VIVO";
                        } else {
                            romVersion = getSystemProperty("ro.smartisan.version");
                            if (!TextUtils.isEmpty(romVersion)) {
                                romType = "SMARTISAN";
                            } else {
                                // Build.DISPLAY is matched case-insensitively by upper-casing it
                                // before the contains check.
                                romVersion = Build.DISPLAY;
                                if (romVersion.toUpperCase().contains("FLYME")) {
                                    romType = "FLYME";
                                } else {
                                    romVersion = "unknown";
                                    // The manufacturer fallback lets isOppo or isVivo match a
                                    // device whose manufacturer is OPPO or VIVO even without the
                                    // ROM property, and it is the only path by which QIKU or 360
                                    // can match for isQiku.
                                    romType = Build.MANUFACTURER.toUpperCase();
                                }
                            }
                        }
                    }
                }
            }
            return romType.equals(type);
        }
    }

    /**
     * Runs getprop as a child process and returns the first line of its output; an IOException
     * yields null, and a missing property gives null or empty text, both of which
     * TextUtils.isEmpty treats as absent.
     */
    public static String getSystemProperty(String propName) {
        String line = null;
        BufferedReader input = null;

        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException e) {
            Log.e("ConfRomUtil", "Unable to read prop " + propName, e);
            return null;
        } finally {
            // Closing again here covers the path where readLine threw; closing an already closed
            // reader does nothing.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        return line;
    }
}
