/*
 * Builds the chat input area and ties it to the chat screen through an OnChattingFooterLinstener.
 * Touches on the record button, the mode button and the text watcher become listener calls or
 * visibility changes. The screen calls back in through setMode, the recording methods and the
 * edit-text setters. inputMode and panelType are public state: panels report themselves through
 * the static onPanelShown, and hideBottomPanel sets panelType back to 0. The mention accounts,
 * last content and insert position are only held here for the screen and are cleared by reset or
 * after a send.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.biaoqingmm.EmojiconEditText;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.AppPanelControl;
import com.yuntongxun.plugin.im.ui.chatting.RecentImageBubble;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat footer: the input bar (text or hold-to-talk voice, emoji and "more" buttons, send),
 * the recording hint, and under it the panel root with the emoji panel and the app panel.
 * It also keeps the @mentions of the text being written.
 */
public class CCPChattingFooter2 extends LinearLayout {

    /**
     * These are the values of inputMode and panelType; PANEL_SMILEY and PANEL_APP are what panels
     * pass to onPanelShown.
     */
    public static final int MODE_TEXT = 1;
    public static final int MODE_VOICE = 2;
    public static final int PANEL_SMILEY = 1;
    public static final int PANEL_APP = 2;

    /** Text (1) or voice (2) input. */
    public int inputMode = MODE_TEXT;
    /** The panel open last: emoji (1) or apps (2); 0 when the panels are hidden. */
    public int panelType = 0;

    /**
     * Holds both panels, and its visibility is what isBottomPanelHidden reports.
     */
    public View panelRoot;
    public SmileyPanel smileyPanel;
    public AppPanelControl appPanel;
    public EmojiconEditText editText;
    public ImageButton smileyButton;
    public ImageButton moreButton;
    public Button sendButton;

    private final CCPChattingfooterBar footerBar;
    private final Button recordButton;
    private final View recordingPanel;
    private final TextView recordingText;
    private Activity activity;
    private CCPChattingfooterBar.OnChattingFooterLinstener footerListener;
    private OnChattingPanelClickListener panelClickListener;
    private RecentImageBubble recentImageBubble;
    private RecentImageBubble.OnRecentImageClickListener recentImageListener;
    private boolean conferenceMode;
    /**
     * True only while this class itself replaces the text, so text watchers can tell that change
     * apart from typing.
     */
    private boolean inserting;
    /**
     * Held for the screen; it is only cleared here, by reset and onMessageSent.
     */
    private String lastContent;
    private String atSomebody;
    /**
     * Only stored and returned here.
     */
    private int insertPos;
    /**
     * Accounts mentioned in the current text, kept without duplicates in the order they were
     * added.
     */
    private final List<String> atAccounts = new ArrayList<>();

    /**
     * What the items of the "more" panel do.
     */
    public interface OnChattingPanelClickListener {
        void onSelectImage();

        void onSelectFile();

        void onEmptyItemClick();

        void onRichPhoto();

        void onSecretMode();

        void onSmallVideo();

        void onLiveConf();

        void onLiveConfHost();

        void onGroupVoiceConf();

        void onGroupVideoConf();

        boolean onPanelAction(int cmdId, int position, String action);
    }

    public CCPChattingFooter2(Context context) {
        this(context, null);
    }

    public CCPChattingFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.ytx_chatting_footer2, this);
        footerBar = (CCPChattingfooterBar) findViewById(R.id.chatting_footer_bar);
        editText = footerBar.getmEditText();
        smileyButton = footerBar.getmBiaoqing();
        moreButton = footerBar.getmChattingAttach();
        sendButton = footerBar.getmChattingSend();
        recordButton = (Button) footerBar.findViewById(R.id.chatting_voice_record_btn);
        recordingPanel = findViewById(R.id.chatting_recording_panel);
        recordingText = (TextView) findViewById(R.id.chatting_recording_tv);
        panelRoot = findViewById(R.id.chatting_panel_root);
        smileyPanel = (SmileyPanel) findViewById(R.id.chatting_smiley_panel);
        appPanel = (AppPanelControl) findViewById(R.id.chatting_app_panel);
        footerBar.getmChattingModeButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerListener != null) {
                    // Passes true while in text mode, asking for voice mode. The click does not
                    // change the mode itself, so the listener must call setMode.
                    footerListener.onSwitchInputMode(inputMode != MODE_VOICE);
                }
            }
        });
        // The field initializer of recordTouchListener runs before this constructor body, so the
        // listener is already set here.
        recordButton.setOnTouchListener(recordTouchListener);
        smileyPanel.setOnEmojiItemClickListener(new EmojiGrid.OnEmojiItemClickListener() {
            @Override
            public void onEmojiItemClick(int emojiCode, String emojiName) {
                if (!TextUtils.isEmpty(emojiName)) {
                    // The emoji's name is inserted at the cursor, not appended, and an empty name
                    // inserts nothing.
                    editText.getText().insert(editText.getSelectionStart(), emojiName);
                }
            }

            @Override
            public void onEmojiDelClick() {
                // A down and up pair of DEL key events deletes exactly as the keyboard's backspace
                // would.
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.length() > 0;
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                // Typed text swaps the more button for send. In conference mode the more button
                // stays hidden even when the text is empty.
                moreButton.setVisibility(hasText || conferenceMode ? GONE : VISIBLE);
            }
        });
        // The text starts empty, so send starts hidden before setMode runs.
        sendButton.setVisibility(GONE);
        setMode(MODE_TEXT);
    }

    /** Hold to talk: down starts recording, up sends, leaving the button upwards cancels. */
    private final OnTouchListener recordTouchListener = new OnTouchListener() {
        // Whether the finger is above the button, which turns the release into a cancel.
        private boolean cancel;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false without a listener leaves the gesture unclaimed, so no later events
            // of that gesture arrive here.
            if (footerListener == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancel = false;
                    recordButton.setText(R.string.chatting_record_release);
                    footerListener.onRecordStart();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Coordinates are relative to the button, so a negative y means the finger has
                    // moved above its top edge. The tip text changes only when the finger crosses
                    // that edge.
                    boolean out = event.getY() < 0;
                    if (out != cancel) {
                        cancel = out;
                        recordingText.setText(out ? R.string.chatting_record_cancel_tip : R.string.chatting_record_move_up_tip);
                    }
                    footerListener.onRecordRefresh();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recordButton.setText(R.string.chatting_record_press);
                    // A system cancel always discards the recording, even if the finger stayed on
                    // the button.
                    if (cancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        footerListener.onRecordCancel();
                    } else {
                        footerListener.onRecordOver();
                    }
                    break;
            }
            // Claiming every event keeps the move and up events of the gesture coming to this
            // listener.
            return true;
        }
    };

    /** Called by the footer's panels when the panel switch opens them. */
    public static void onPanelShown(View panel, int type) {
        ViewParent parent = panel.getParent();
        // Walks up the parent chain to the nearest footer. A panel outside any footer leaves
        // everything unchanged.
        while (parent != null && !(parent instanceof CCPChattingFooter2)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((CCPChattingFooter2) parent).panelType = type;
        }
    }

    public CCPChattingfooterBar getChattingfooterBar() {
        return footerBar;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void reset() {
        // Clears the text and mentions and returns to text mode. Conference mode and the open
        // panel are left as they are.
        clearEditText();
        atAccounts.clear();
        atSomebody = null;
        lastContent = null;
        setMode(MODE_TEXT);
    }

    public void setAppPanelItems(List<AppPanelControl.Item> items) {
        appPanel.setItems(items);
    }

    public void setOnChattingFooterLinstener(CCPChattingfooterBar.OnChattingFooterLinstener listener) {
        this.footerListener = listener;
        footerBar.setOnChattingFooterLinstener(listener);
    }

    public void setOnChattingPanelClickListener(OnChattingPanelClickListener listener) {
        this.panelClickListener = listener;
        appPanel.setOnChattingPanelClickListener(listener);
    }

    public void setRecentImageListener(RecentImageBubble.OnRecentImageClickListener listener) {
        this.recentImageListener = listener;
    }

    public RecentImageBubble getRecentImageBubble() {
        return recentImageBubble;
    }

    /** Offers the photo taken last, once, above the "more" button. */
    public void onResume() {
        if (activity != null && recentImageListener != null && !conferenceMode) {
            // The bubble is made once and then reused. It needs both the activity and the listener
            // to be set, and it is never offered in conference mode.
            if (recentImageBubble == null) {
                recentImageBubble = new RecentImageBubble(activity, moreButton, editText, recentImageListener);
            }
            recentImageBubble.requestShow();
        }
    }

    public void release() {
        if (recentImageBubble != null) {
            // Hides and drops the bubble, detaches both panels and clears the references. After
            // this, the record button and mode button ignore input until a listener is set again.
            recentImageBubble.hide();
            recentImageBubble = null;
        }
        smileyPanel.clearPanel();
        appPanel.clearPanel();
        activity = null;
        footerListener = null;
        panelClickListener = null;
    }

    /** Text (1) or voice (2) input. */
    public void setMode(int mode) {
        inputMode = mode;
        boolean voice = mode == MODE_VOICE;
        recordButton.setVisibility(voice ? VISIBLE : GONE);
        editText.setVisibility(voice ? GONE : VISIBLE);
        // The mode button shows the other mode: the keyboard icon in voice mode and the voice icon
        // in text mode.
        footerBar.getmChattingModeButton().setImageResource(voice ? R.drawable.chatting_mode_keyboard_btn
                : R.drawable.chatting_mode_voice_btn);
        if (voice) {
            // Voice mode closes the panels and shows the more button but never send, since the
            // text field is hidden.
            hideBottomPanel();
            sendButton.setVisibility(GONE);
            moreButton.setVisibility(conferenceMode ? GONE : VISIBLE);
        } else if (editText.getText().length() > 0) {
            sendButton.setVisibility(VISIBLE);
            moreButton.setVisibility(GONE);
        }
    }

    public int getMode() {
        return inputMode;
    }

    public void setSecretMode(boolean secret) {
        // Acts only on a real change, so the listener hears about each switch once.
        if (footerBar.isSecretMode() != secret) {
            footerBar.setMode(secret);
            if (footerListener != null) {
                footerListener.onSecretModeChanged(secret);
            }
        }
    }

    public void setSmileyType(int type) {
        smileyPanel.setSmileyType(type);
    }

    /** A chat of a conference: no "more" panel. */
    public void setConferenceMode(boolean conference) {
        this.conferenceMode = conference;
        // Only the more button changes here. While the mode is on, the text watcher and setMode
        // keep that button hidden afterwards.
        moreButton.setVisibility(conference ? GONE : VISIBLE);
    }

    public void enterConferenceMode() {
        setConferenceMode(true);
    }

    public void hideBottomPanel() {
        panelRoot.setVisibility(GONE);
        panelType = 0;
    }

    public boolean isBottomPanelHidden() {
        return panelRoot.getVisibility() != VISIBLE;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        // The flag is set around setText because text watchers run inside that call.
        inserting = true;
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        inserting = false;
    }

    public void setEditTextWithSelection(String text, int selection, boolean keepAt) {
        inserting = true;
        editText.setText(text);
        // The cursor is clamped to the end of the text: text "abc" with selection 5 puts the
        // cursor at 3.
        editText.setSelection(Math.min(selection, editText.getText().length()));
        inserting = false;
        // Unless keepAt is true, the pending mention name is dropped. The list of mentioned
        // accounts is left untouched.
        if (!keepAt) {
            atSomebody = null;
        }
    }

    public void clearEditText() {
        inserting = true;
        editText.setText("");
        inserting = false;
    }

    /** After a text went out: the text and its mentions are cleared. */
    public void onMessageSent() {
        clearEditText();
        atAccounts.clear();
        lastContent = null;
    }

    public boolean isInserting() {
        return inserting;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String content) {
        this.lastContent = content;
    }

    public String getLastText() {
        return editText.getText().toString();
    }

    public void setLastText(String text) {
        // Puts the cursor at the end and keeps the pending mention name.
        setEditTextWithSelection(text, text.length(), true);
    }

    public int getSelectionStart() {
        return editText.getSelectionStart();
    }

    /** The character before the cursor, 0 at the start of the text. */
    public char getCharAtCursor() {
        int pos = editText.getSelectionStart();
        // Also returns 0 when there is no selection, since a start of -1 fails the check.
        return pos > 0 ? editText.getText().charAt(pos - 1) : 0;
    }

    public int getInsertPos() {
        return insertPos;
    }

    public void setInsertPos(int pos) {
        this.insertPos = pos;
    }

    public String getAtSomebody() {
        return atSomebody;
    }

    public void setAtSomebody(String name) {
        this.atSomebody = name;
    }

    public void addAtSomebody(String account) {
        // Adding the same account twice keeps only one entry.
        if (!atAccounts.contains(account)) {
            atAccounts.add(account);
        }
    }

    /** The accounts mentioned in the text, null when none. */
    public String[] getAtSomeBodyArray() {
        return atAccounts.isEmpty() ? null : atAccounts.toArray(new String[atAccounts.size()]);
    }

    public void setRecordingPanelHeight(int height) {
        ViewGroup.LayoutParams params = recordingPanel.getLayoutParams();
        // Zero or negative heights, and a panel without layout params, are ignored.
        if (params != null && height > 0) {
            params.height = height;
            recordingPanel.setLayoutParams(params);
        }
    }

    public void showVoiceRecording() {
        // The move-up tip is set only when the panel becomes visible, so a repeated call does not
        // overwrite a cancel tip already shown.
        if (recordingPanel.getVisibility() != VISIBLE) {
            recordingPanel.setVisibility(VISIBLE);
            recordingText.setText(R.string.chatting_record_move_up_tip);
        }
    }

    public void onRecordingStarted() {
        showVoiceRecording();
    }

    /** The loudness of the recording, 0 to about 32767, as the hint's level. */
    public void updateAmplitude(double amplitude) {
        // Scales the amplitude to the drawable level range of 0 to 10000 and caps it there: 16383
        // gives 4999, and 40000 gives 10000.
        recordingPanel.getBackground().setLevel((int) Math.min(10000, amplitude * 10000 / 32767));
    }

    public void onRecordingTimeout() {
        recordingText.setText(R.string.chatting_record_timeout);
    }

    public void showRecordTooShort() {
        recordingPanel.setVisibility(VISIBLE);
        recordingText.setText(R.string.chatting_record_too_short);
        // The too-short tip stays for 500 ms, then the panel hides.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideVoiceRecording();
            }
        }, 500);
    }

    public void hideVoiceRecording() {
        recordingPanel.setVisibility(GONE);
    }

    public void resetRecordingState() {
        // Puts the button label and the hint back to idle without notifying the listener.
        recordButton.setText(R.string.chatting_record_press);
        hideVoiceRecording();
    }
}
