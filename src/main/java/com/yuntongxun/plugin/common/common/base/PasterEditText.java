/*
 * EditText that adds up how many characters are pasted through its text context menu. It reads the
 * clipboard text before the normal paste runs and exposes the running total through getLength and
 * the public pasteLength field.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Description: 统计粘贴板文本长度的 EditText.
 */
public class PasterEditText extends EditText {

    private Context context;
    private ClipboardManager clipboardManager;
    /**
     * The total only grows; nothing in this class resets it between pastes.
     */
    public int pasteLength;

    public PasterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        clipboardManager = null;
        pasteLength = 0;
        initClipboard();
    }

    public PasterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        clipboardManager = null;
        pasteLength = 0;
        initClipboard();
    }
    public int getLength() {
        return pasteLength;
    }
    private void initClipboard(){
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        switch (id) {
            // The count is added on paste. It grows only when the clipboard
            // text is a non-empty String, so styled text is skipped.
            case android.R.id.paste:
                if (clipboardManager != null) {
                    if(clipboardManager.getText() != null) {
                        if (clipboardManager.getText() instanceof String
                                && ((clipboardManager.getText())


                        ) != null
                                && (clipboardManager.getText()).length() > 0) {
                            // The clipboard length is added before the paste is applied, so the
                            // count follows the clipboard, not what is inserted. For example,
                            // pasting "abc" twice gives 6.
                            pasteLength += (clipboardManager
                                    .getText()).length();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every menu id, paste included, is still passed to EditText, so the action itself goes
        // ahead as usual.
        return super.onTextContextMenuItem(id);
    }
}
