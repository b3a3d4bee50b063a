/*
 * Wraps EditText so callers deal only in HTML strings: setHtml turns paragraphs into plain lines,
 * getHtml turns the lines back into paragraphs, and the list toggles rewrite the selected lines'
 * prefixes as plain text. Every text change, including those made by setHtml and the toggles, is
 * forwarded as plain text to the change listener.
 */
package com.yuntongxun.plugin.conference.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Minutes editor: text in, HTML out. Each line is a paragraph; the list toggles put a bullet or a
 * number in front of the lines of the selection (or take them away again).
 */
public class YHCRichEditor extends EditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private static final String BULLET = "• ";

    private OnTextChangeListener textChangeListener;

    public YHCRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for the setText and replace calls made in this
                // class.
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setInputEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setEditorHeight(int px) {
        setMinHeight(px);
    }

    public void setEditorFontSize(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    /** Shows the paragraphs (and line breaks) of html as lines of text. */
    public void setHtml(String html) {
        StringBuilder text = new StringBuilder();
        if (html != null) {
            // Line breaks and paragraph ends become newlines first, then every remaining tag is
            // dropped; the -1 limit keeps empty lines. Example: "<p>a</p><p>b&amp;c</p>" splits
            // into "a", "b&amp;c" and "".
            String[] lines = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "").split("\n", -1);
            for (int i = 0; i < lines.length; i++) {
                // Html.fromHtml turns entities back into characters, so "b&amp;c" becomes "b&c";
                // it runs line by line because HTML parsing would fold the newlines into spaces.
                text.append(i > 0 ? "\n" : "").append(Html.fromHtml(lines[i]).toString());
            }
        }
        // Drops the trailing newlines left by the last closing tag, so the example ends as
        // "a\nb&c".
        setText(text.toString().replaceAll("\n+$", ""));
    }

    /** One paragraph per line, its markup characters escaped; empty when there is no text. */
    public String getHtml() {
        String text = getText().toString();
        if (text.isEmpty()) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        // The -1 limit keeps trailing empty lines, each becoming an empty paragraph. "a\nb&c"
        // returns "<p>a</p><p>b&amp;c</p>", which setHtml reads back to the same text.
        for (String line : text.split("\n", -1)) {
            // & is escaped first so the entities added for < and > are not escaped again.
            html.append("<p>").append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
        }
        return html.toString();
    }

    public void toggleUnorderedList() {
        toggleList(false);
    }

    public void toggleOrderedList() {
        toggleList(true);
    }

    public void blurFocus() {
        clearFocus();
    }

    /** Numbers or bullets the selected lines; lines that already carry that mark lose it. */
    private void toggleList(boolean ordered) {
        Editable text = getText();
        // Widens the selection to whole lines: from is the start of the line holding the selection
        // start, and end is the newline after the selection end, or the text's end.
        int from = text.toString().lastIndexOf('\n', getSelectionStart() - 1) + 1;
        int end = text.toString().indexOf('\n', getSelectionEnd());
        String block = text.subSequence(from, end < 0 ? text.length() : end).toString();
        String[] lines = block.split("\n", -1);
        // Only the first selected line decides: if it carries the mark, every line loses its mark,
        // otherwise every line gets one.
        boolean marked = ordered ? lines[0].matches("\\d+\\. .*") : lines[0].startsWith(BULLET);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            // Either mark is stripped first, so switching from bullets to numbers replaces rather
            // than stacks. Example: "• a" and "b" toggled to numbers become "1. a" and "2. b";
            // toggled again they become "a" and "b".
            String line = lines[i].replaceFirst("^(\\d+\\. |" + BULLET + ")", "");
            out.append(i > 0 ? "\n" : "").append(marked ? "" : ordered ? (i + 1) + ". " : BULLET).append(line);
        }
        text.replace(from, from + block.length(), out);
    }
}
