/*
 * Chat input bar that inflates a footer layout with a mode button, a text field, smiley and attach
 * buttons (each with a burn variant) and a send button, and forwards their clicks and touches to
 * two optional listeners set from outside. The frozen and locked flags guard the mode, attach,
 * smiley and text-field handlers: frozen shows a toast and stops, while locked stops silently.
 * setMode swaps which smiley and attach buttons are visible and restyles the bar, and it calls
 * onAttachClick when entering burn mode. Send reads the field's text and passes it to both
 * listeners unless the text is non-empty whitespace.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.biaoqingmm.EmojiconEditText;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;

/**
 * 底部导航
 *
 */
public final class CCPChattingfooterBar extends LinearLayout {

    /**
     * When true, each guarded handler shows the freeze toast and returns before any listener is
     * called.
     */
    private boolean frozen = false;
    /**
     * When true, the guarded handlers return without feedback, and the text-field touch is
     * consumed.
     */
    private boolean locked = false;

    private final static String TAG = "CCPChattingfooterBar";
    private ImageButton modeButton;
    public EmojiconEditText editText;
    private ImageButton smileyButton;
    private ImageButton attachButton;
    private Button sendButton;
    /**
     * Receives the text to send and input-state changes; may be null, and every call site checks
     * for that.
     */
    private OnChattingFooterLinstener footerListener;
    InputMethodManager inputMethodManager;
    /**
     * Receives one callback per control handler below; may be null, and every call site checks for
     * that.
     */
    BarClickListener barClickListener;
    /**
     * Defaults to false, so hardware Enter (IME_NULL) sends only if this is set; IME_ACTION_SEND
     * sends either way.
     */
    private boolean sendOnEnter;
    private ImageButton smileyBurnButton;
    private ImageButton attachBurnButton;
    private boolean keyBoardShow;
    /**
     * Chooses whether the burn or the normal smiley/attach buttons are shown; written by setMode
     * and by the burn-attach handler.
     */
    private boolean burnMode;

    public boolean isSecretMode() {
        return burnMode;
    }

    public ImageButton getmChattingAttach() {
        return attachButton;
    }

    public ImageButton getmChattingModeButton() {
        return modeButton;
    }

    public ImageButton getmBiaoqing() {
        return smileyButton;
    }

    public Button getmChattingSend() {
        return sendButton;
    }

    public EmojiconEditText getmEditText() {
        return editText;
    }


    public CCPChattingfooterBar(Context context) {
        super(context);
        initViews();
    }

    public CCPChattingfooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called by both constructors. It must run before any handler fires, since every handler
     * dereferences the buttons or the field found here.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = inflate(getContext(), R.layout.ccpchatting_footerbar, this);
        modeButton = (ImageButton) view.findViewById(R.id.chatting_mode_btn);
        modeButton.setOnClickListener(modeClickListener);

        editText = (EmojiconEditText) view.findViewById(R.id.chatting_content_et);
        final LinearLayout fb = (LinearLayout) view.findViewById(R.id.ccpchatting_footerbar);
        // A touch anywhere on the bar's background moves focus to the text field and consumes the
        // event.
        fb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText.requestFocus();
                return true;
            }
        });

        editText.setOnEditorActionListener(editorActionListener);
        editText.setOnTouchListener(editTouchListener);

        smileyButton = (ImageButton) view.findViewById(R.id.chatting_smiley_btn);
        smileyBurnButton = (ImageButton) view.findViewById(R.id.chatting_smiley_burn_btn);
        // The normal smiley and attach buttons are forced visible here; the burn variants keep
        // whatever visibility the layout gives them until setMode runs.
        smileyButton.setVisibility(View.VISIBLE);
        smileyButton.setOnClickListener(smileyClickListener);
        smileyBurnButton.setOnClickListener(smileyBurnClickListener);

        attachButton = (ImageButton) view.findViewById(R.id.chatting_attach_btn);
        attachBurnButton = (ImageButton) view.findViewById(R.id.chatting_attach_burn_btn);
        attachButton.setVisibility(View.VISIBLE);
        attachButton.setOnClickListener(attachClickListener);
        attachBurnButton.setOnClickListener(attachBurnClickListener);

        sendButton = (Button) view.findViewById(R.id.chatting_send_btn);
        sendButton.setOnClickListener(sendClickListener);
    }

    /**
     * Hides the keyboard against this bar's window token and clears the shown flag.
     */
    private void closeKeyboard() {
        hideKeyboard(this);
        setKeyBordShow(false);
    }

    /**
     * 取消软键盘
     * @param view
     */
    public void hideKeyboard(View view) {
        // The input manager comes from the given view's context. Any exception is printed and
        // swallowed, so a failure leaves the keyboard up rather than crashing the click.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag and logs only when the keyboard is marked hidden.
     */
    private void setKeyBordShow(boolean show) {
        keyBoardShow = show;
        if (!show) {
            LogUtil.d(TAG, "set Show KeyBord " + show);
            this.keyBoardShow = show;
        }
    }

    /**
     * After the guards, the keyboard is hidden first and only then is onModeClick called.
     */
    private final View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(frozen){
                ConfToasty.info(R.string.chatting_already_isFreeze);
                return ;
            }

            if(locked){
                return;
            }
            closeKeyboard();
            if (barClickListener != null)
                barClickListener.onModeClick(modeButton);
        }
    };

    /**
     * Leaves burn mode before notifying. setMode(false) does not call onAttachClick, so one click
     * yields exactly one onAttachClick.
     */
    private final View.OnClickListener attachClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(frozen){
                ConfToasty.info(R.string.chatting_already_isFreeze);
                return ;
            }

            if(locked){
                return;
            }

            if (burnMode)
                setMode(false);

            if (barClickListener != null)
                barClickListener.onAttachClick(attachButton);
        }
    };

    /**
     * This handler has no frozen or locked guard. It passes the normal attach button, not the burn
     * one, and the flag ends false whatever the listener did, without changing button visibility.
     */
    private final View.OnClickListener attachBurnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (burnMode)
                setMode(false);
            if (barClickListener != null) {
                barClickListener.onAttachBurnClick(attachButton);
                burnMode = isSecretMode();
            }
            burnMode = false;
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId,
                                      KeyEvent event) {
            boolean handled = true;
            // && binds tighter than ||, so this reads as (IME_NULL and sendOnEnter) or
            // IME_ACTION_SEND; performClick sends through the same path as a tap.
            if (actionId == EditorInfo.IME_NULL && sendOnEnter || actionId == EditorInfo.IME_ACTION_SEND) {
                sendButton.performClick();
            } else {
                // Returning false lets the field apply its default handling for other actions,
                // such as Done or Next.
                handled = false;
            }
            return handled;
        }
    };

    private final View.OnTouchListener editTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true here consumes the touch, so the field takes no focus or cursor change
            // while frozen or locked.
            if(frozen){
                ConfToasty.info(R.string.chatting_already_isFreeze);
                return true;
            }

            if(locked){
                return true;
            }

            if (footerListener != null)
                footerListener.onInputStateChanged();
            if (barClickListener != null)
                barClickListener.onEditTextTouch(view, motionEvent);
            // Returning false lets the field handle the touch normally after both listeners have
            // run.
            return false;
        }
    };

    /**
     * Not guarded by frozen or locked. The text is sent untrimmed, and the field is not cleared
     * here.
     */
    private final View.OnClickListener sendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            LogUtil.d(TAG, "send msg onClick");
            String text = editText.getText().toString();
            // Blocks only non-empty whitespace: "  " has trimmed length 0 and length 2, so it is
            // dropped, but "" has length 0, so it passes and is sent as an empty string.
            if ((text.trim().length() == 0) && (text.length() != 0)) {
                LogUtil.d(TAG, "empty message cant be sent");
            } else {
                if (footerListener != null)
                    footerListener.onSendTextMessage(text);
                if (barClickListener != null)
                    barClickListener.onSendClick(sendButton);
            }
        }
    };


    private final View.OnClickListener smileyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(frozen){
                ConfToasty.info(R.string.chatting_already_isFreeze);
                return ;
            }

            if(locked){
                return ;
            }

            // Makes the text field visible again before the listener opens the smiley panel.
            editText.setVisibility(View.VISIBLE);
            if (barClickListener != null) {
                barClickListener.onSmileyClick(smileyButton);
            }
        }
    };

    /**
     * No frozen or locked guard; the listener gets the normal smiley button, not the burn one.
     */
    private final View.OnClickListener smileyBurnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (barClickListener != null) {
                barClickListener.onSmileyBurnClick(smileyButton);
            }
        }
    };

    /**
     * true shows the burn smiley and attach buttons and hides the normal ones; false reverses
     * that. Both branches use the same send background and differ only in icons and send text
     * color.
     */
    public void setMode(boolean burn) {
        burnMode = burn;
        if (burnMode) {
            smileyBurnButton.setVisibility(View.VISIBLE);
            attachBurnButton.setVisibility(View.VISIBLE);
            smileyButton.setVisibility(View.GONE);
            attachButton.setVisibility(View.GONE);
            smileyBurnButton.setImageResource(R.drawable.ytx_chatting_burn_setmode_pic_btn);
            attachBurnButton.setImageResource(R.drawable.ytx_chatting_burn_setmode_exit_btn);
            modeButton.setImageResource(R.drawable.ytx_chatting_burn_setmode_voice_btn);
            sendButton.setBackgroundResource(R.drawable.ytx_chat_send_btn);
            sendButton.setTextColor(getResources().getColor(R.color.ytx_burn_send_color));

        } else {
            smileyBurnButton.setVisibility(View.GONE);
            attachBurnButton.setVisibility(View.GONE);
            smileyButton.setVisibility(View.VISIBLE);
            attachButton.setVisibility(View.VISIBLE);
            smileyButton.setImageResource(R.drawable.chatting_mode_biaoqing_btn);
            attachButton.setImageResource(R.drawable.type_select_btn);

            modeButton.setImageResource(R.drawable.chatting_mode_voice_btn);
            sendButton.setBackgroundResource(R.drawable.ytx_chat_send_btn);
            sendButton.setTextColor(getResources().getColor(R.color.footer_text_color));
        }

        // Only entering burn mode notifies the listener; the attach handler's call to
        // setMode(false) therefore causes no extra callback.
        if (burnMode && barClickListener != null) {
            barClickListener.onAttachClick(attachButton);
        }
    }

    public final void setOnChattingFooterLinstener(
            OnChattingFooterLinstener footerListener) {
        this.footerListener = footerListener;
    }

    public void setBarClickListener(BarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    /**
     * Of these methods, this class calls only onSendTextMessage and onInputStateChanged.
     */
    public interface OnChattingFooterLinstener {
        void onRecordStart();

        void onRecordRefresh();

        void onRecordCancel();

        void onRecordOver();

        void onSendTextMessage(CharSequence text);

        void onInputStateChanged();

        void onPauseVoice();

        void onSecretModeChanged(boolean isSecret);

        void onSwitchInputMode(boolean toVoiceMode);
    }

    /**
     * Package-private. Each method matches one handler above, and onAttachClick is also called
     * from setMode(true).
     */
    interface BarClickListener {
        void onModeClick(ImageButton modeButton);

        void onSendClick(Button chattingSend);

        void onSmileyClick(ImageButton smileyButton);

        void onSmileyBurnClick(ImageButton smileyButton);

        void onAttachClick(ImageButton mChattingAttach);

        void onAttachBurnClick(ImageButton mChattingAttach);

        void onEditTextTouch(View view, MotionEvent motionEvent);
    }

}
