/*
 * Lets the chat footer switch between the soft keyboard and a set of panels shown inside a panel
 * root. attach wires every trigger and the input view; one static keyboardMode flag, shared by all
 * attached views, records whether the last switch was to a panel. A trigger tap shows its panel,
 * hides the others and the keyboard, and tells the footer and switch listeners; tapping the same
 * trigger again, or tapping the input after a panel was opened, closes the panel root and shows
 * the keyboard.
 */
package com.yuntongxun.plugin.im.kpswitch.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingfooterBar;
import com.yuntongxun.plugin.im.ui.chatting.view.ChatFooterPanel;

/**
 * Switches the chat footer between the soft keyboard and its panels (emoji, apps): a trigger
 * opens its panel in the panel root and hides the keyboard; a second tap goes back to the
 * keyboard.
 */
public class KPSwitchConflictUtil {

    /**
     * False after a trigger opens a panel; the input view's click checks it before it shows the
     * keyboard.
     */
    private static boolean keyboardMode = true;
    /**
     * Notified to pause voice whenever a panel opens.
     */
    private static CCPChattingfooterBar.OnChattingFooterLinstener footerListener;
    /**
     * Told which view now has the user's attention: the opened panel, or the focus view.
     */
    private static OnKPSwitchListener switchListener;

    public interface SwitchClickListener {
        /** switchToPanel: a panel was opened (true) or the keyboard (false). */
        void onClickSwitch(boolean switchToPanel);
    }

    public interface OnKPSwitchListener {
        void onSwitch(View panel);
    }

    /** A panel and the view whose tap opens it. */
    public static class SubPanelAndTrigger {
        final View subPanelView;
        final View triggerView;

        public SubPanelAndTrigger(View subPanelView, View triggerView) {
            this.subPanelView = subPanelView;
            this.triggerView = triggerView;
        }
    }

    /**
     * True: the next tap on the input shows the keyboard and closes the panels.
     */
    public static void setKeyboardMode(boolean keyboard) {
        keyboardMode = keyboard;
    }

    public static void setFooterListener(CCPChattingfooterBar.OnChattingFooterLinstener listener) {
        footerListener = listener;
    }

    public static void setOnKPSwitchListener(OnKPSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * Each call replaces the click listeners on the triggers and on focusView; the static
     * listeners set before attach are read at click time, not copied.
     */
    public static void attach(final View panelRoot, final View focusView, final SwitchClickListener listener,
                              final SubPanelAndTrigger... subPanels) {
        for (final SubPanelAndTrigger pair : subPanels) {
            pair.triggerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean toPanel;
                    // A second tap on the trigger of the panel already showing goes back to the
                    // keyboard.
                    if (panelRoot.getVisibility() == View.VISIBLE && pair.subPanelView.getVisibility() == View.VISIBLE) {
                        panelRoot.setVisibility(View.GONE);
                        showKeyboard(focusView);
                        toPanel = false;
                    } else {
                        for (SubPanelAndTrigger other : subPanels) {
                            // Only the tapped panel is shown inside the root; the others are set
                            // GONE, so one panel at a time is visible.
                            other.subPanelView.setVisibility(other == pair ? View.VISIBLE : View.GONE);
                        }
                        // The keyboard is hidden before the root is shown, so the two are not both
                        // open.
                        hideKeyboard(focusView);
                        panelRoot.setVisibility(View.VISIBLE);
                        // Panels of this type are told that they are now shown.
                        if (pair.subPanelView instanceof ChatFooterPanel) {
                            ((ChatFooterPanel) pair.subPanelView).onPanelShown();
                        }
                        keyboardMode = false;
                        toPanel = true;
                        if (footerListener != null) {
                            footerListener.onPauseVoice();
                        }
                    }
                    if (switchListener != null) {
                        // Passes the opened panel, or focusView when the keyboard returns.
                        switchListener.onSwitch(toPanel ? pair.subPanelView : focusView);
                    }
                    if (listener != null) {
                        listener.onClickSwitch(toPanel);
                    }
                }
            });
        }
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while keyboardMode is already true, so a tap in plain keyboard use
                // leaves the layout as it is.
                if (!keyboardMode) {
                    panelRoot.setVisibility(View.GONE);
                    keyboardMode = true;
                    showKeyboard(focusView);
                }
            }
        });
    }

    static void showKeyboard(View view) {
        // The view takes focus first, since the soft input is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard by the view's window token, so the view need not hold focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
