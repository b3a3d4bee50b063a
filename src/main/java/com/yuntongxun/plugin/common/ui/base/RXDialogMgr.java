/*
 * Static helpers that build alert dialogs through RXAlertDialog.Builder and return null when the
 * context is null or a finishing Activity. The create and build methods only return the dialog.
 * The show methods also attach it through addDialog, which records one dialog per context in a
 * weak map and dismisses the one recorded before. addDialog and attachDialog use the same map, so
 * dialogs shown elsewhere can take part in the one-per-screen rule.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.dialog.RXProgressDialog;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Builds the app's dialogs: confirm dialogs (OK and Cancel), notices with one button, an input
 * dialog and the waiting dialog. A screen keeps one dialog attached at a time: attaching another
 * closes the one before.
 */
public class RXDialogMgr {

    /**
     * Keys and values are both weak, so the map keeps neither a screen nor its dialog alive; an
     * entry goes away once its context is collected.
     */
    private static final WeakHashMap<Context, WeakReference<Dialog>> attached = new WeakHashMap<>();

    public interface OnEditDialogClickListener {
        /** @return true to close the dialog */
        boolean onConfirm(CharSequence inputText);
    }

    /** Confirm dialog: OK runs okListener, Cancel runs cancelListener (either may be null). */
    public static RXAlertDialog createAlertDialog(Context context, CharSequence title, CharSequence message,
                                                  DialogInterface.OnClickListener okListener,
                                                  DialogInterface.OnClickListener cancelListener) {
        // Callers get null here and must check for it before showing.
        if (isGone(context)) {
            return null;
        }
        RXAlertDialog.Builder builder = new RXAlertDialog.Builder(context);
        // A null title leaves whatever title the builder has by default.
        if (title != null) {
            builder.setTitle(title);
        }
        // Built but neither shown nor attached; the caller shows it.
        return builder.setMessage(message)
                .setPositiveButton(context.getString(R.string.app_ok), okListener)
                .setNegativeButton(context.getString(R.string.app_cancel), cancelListener)
                .create();
    }

    /**
     * createAlert, buildAlertDialog and buildConfirmDialog all return exactly what
     * createAlertDialog returns, null included, without showing it.
     */
    public static RXAlertDialog createAlert(Context context, CharSequence title, CharSequence message,
                                            DialogInterface.OnClickListener okListener,
                                            DialogInterface.OnClickListener cancelListener) {
        return createAlertDialog(context, title, message, okListener, cancelListener);
    }

    public static RXAlertDialog buildAlertDialog(Context context, CharSequence title, CharSequence message,
                                                 DialogInterface.OnClickListener okListener,
                                                 DialogInterface.OnClickListener cancelListener) {
        return createAlertDialog(context, title, message, okListener, cancelListener);
    }

    public static RXAlertDialog buildConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                   DialogInterface.OnClickListener okListener,
                                                   DialogInterface.OnClickListener cancelListener) {
        return createAlertDialog(context, title, message, okListener, cancelListener);
    }

    /** Notice with a single button whose text is buttonRes. */
    public static RXAlertDialog createAlertByRes(Context context, int titleRes, int messageRes, int buttonRes,
                                                 DialogInterface.OnClickListener listener) {
        if (isGone(context)) {
            return null;
        }
        // Title, message and button text are all read from resources; the dialog is built only,
        // not shown or attached.
        return new RXAlertDialog.Builder(context)
                .setTitle(context.getString(titleRes))
                .setMessage(context.getString(messageRes))
                .setPositiveButton(context.getString(buttonRes), listener)
                .create();
    }

    /** Shows a notice with an OK button. */
    public static RXAlertDialog showDialog(Context context, CharSequence title, CharSequence message,
                                           DialogInterface.OnClickListener okListener) {
        if (isGone(context)) {
            return null;
        }
        RXAlertDialog dialog = new RXAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.app_ok), okListener)
                .create();
        // Attached before it is shown, so a dialog already showing on this screen is closed first.
        return show(context, dialog);
    }

    /** Shows a confirm dialog. */
    public static RXAlertDialog showDialog(Context context, int titleRes, int messageRes,
                                           DialogInterface.OnClickListener okListener,
                                           DialogInterface.OnClickListener cancelListener) {
        // If createAlertDialog returns null, show passes the null through without attaching
        // anything.
        return show(context, createAlertDialog(context, context.getString(titleRes),
                context.getString(messageRes), okListener, cancelListener));
    }

    /**
     * Shows an input dialog holding text, with hint as its hint. OK hands the input to the listener,
     * which says whether the dialog closes.
     */
    public static RXAlertDialog showEditDialog(Context context, CharSequence title, String text, String hint,
                                               boolean singleLine, final OnEditDialogClickListener listener) {
        if (isGone(context)) {
            return null;
        }
        // The OK listener is created before the dialog exists, so it reaches the dialog through
        // this one-slot array, which is filled in just after create.
        final RXAlertDialog[] holder = new RXAlertDialog[1];
        // Positive auto-dismiss is off so the dialog stays open when the listener returns false,
        // for example to let the user correct the input; singleLine false adds the multi-line flag
        // to plain text.
        RXAlertDialog dialog = new RXAlertDialog.Builder(context)
                .setTitle(title)
                .setFirstInputText(text)
                .setFirstInputHint(hint)
                .setInputType(singleLine ? InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .setPositiveAutoDismiss(false)
                .setPositiveButton(context.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null listener closes the dialog on OK without reading the input.
                        if (listener == null || listener.onConfirm(holder[0].getFirstInputText())) {
                            holder[0].dismiss();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.app_cancel), null)
                .create();
        holder[0] = dialog;
        return show(context, dialog);
    }

    /** The waiting dialog, not yet shown. */
    public static RXProgressDialog createProgressDialog(Context context, String message,
                                                       DialogInterface.OnCancelListener cancelListener) {
        // There is no finishing check and no attaching here: the caller decides when to show the
        // dialog and whether to pass it to addDialog.
        RXProgressDialog dialog = new RXProgressDialog(context);
        dialog.setMessage(message);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /** Attaches the dialog to the screen, closing the dialog attached to it before. */
    public static void addDialog(Context context, Dialog dialog) {
        // put returns the reference stored before for this context, or null for a context seen for
        // the first time.
        WeakReference<Dialog> previousRef = attached.put(context, new WeakReference<Dialog>(dialog));
        Dialog previous = previousRef != null ? previousRef.get() : null;
        // Adding the same dialog twice closes nothing, and a previous dialog that is already
        // closed or collected is left alone; dialogs on other contexts are never touched. Example:
        // screen A shows D1, then shows D2 through a show method, and D1 is dismissed as D2
        // appears.
        if (previous != null && previous != dialog && previous.isShowing()) {
            previous.dismiss();
        }
    }

    /**
     * attachDialog is another name for addDialog.
     */
    public static void attachDialog(Context context, Dialog dialog) {
        addDialog(context, dialog);
    }

    private static RXAlertDialog show(Context context, RXAlertDialog dialog) {
        // A null dialog is neither attached nor shown, and null is returned.
        if (dialog != null) {
            addDialog(context, dialog);
            dialog.show();
        }
        return dialog;
    }

    private static boolean isGone(Context context) {
        // A context that is not an Activity, such as an application context, always passes.
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }
}
