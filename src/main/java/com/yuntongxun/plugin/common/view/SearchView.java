/*
 * Builds a search bar by inflating a layout into this LinearLayout, then wires up its EditText,
 * clear button, icon and outer container. Typed text drives the clear button, which shows only
 * while text is present, and is passed on to an optional text listener. Focus changes swap the
 * container's background and notify an optional focus listener, and keyboard actions are handed to
 * an optional editor listener. The callbacks read the listener fields each time they fire, so the
 * setters can be called before or after input starts.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

/**
 * 搜索框
 */
public class SearchView extends LinearLayout {

    /**
     * Search输入框
     */
    private EditText searchEditText;

    /**
     * 清空
     */
    private View clearView;

    /**
     * 搜索Icon
     */
    private View searchIcon;

    /**
     * 输入框变化监听
     */
    private OnSearchTextChangeListener textChangeListener;

    /**
     * 输入框焦点变化监听
     */
    private OnSearchTextFocusChangeListener focusChangeListener;

    /**
     * 编辑lIsetener
     */
    private TextView.OnEditorActionListener editorActionListener;

    /**
     * Field initializers run after the superclass constructor returns, so getResources() is
     * available here, and the value is set before the constructor body uses it in the focus
     * callback.
     */
    private int padding = (int) getResources().getDimension(R.dimen.BasicPaddingSize);

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mInflater and rootView are declared near the end of the class.
        mInflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's children are added to this view, which is why the
        // findViewById calls below find them.
        mInflater.inflate(R.layout.ytx_search_view, this, true);
        searchEditText = (EditText) findViewById(R.id.ytx_search_et);
        clearView = findViewById(R.id.search_clear);
        searchIcon = findViewById(R.id.search_ic);
        rootView = findViewById(R.id.root);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the clear button, and deleting the last character hides
                // it again.
                boolean clearViewVisible = !TextUtils.isEmpty(s);
                updateClearVisibility(clearViewVisible);
                if (textChangeListener != null) {
                    textChangeListener.onSearchTextChanged(
                            s.toString(), start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs before the focus listener is attached, so it neither swaps the background nor
        // notifies focusChangeListener.
        searchEditText.clearFocus();
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rootView.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    rootView.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }

                // Setting a background resource can replace the view's padding with the drawable's
                // own padding, so the same padding is applied again after each swap.
                rootView.setPadding(padding,padding,padding,padding);

                if (focusChangeListener != null) {
                    // The callback carries no arguments, so a listener that needs the focus state
                    // must query the views itself.
                    focusChangeListener.onSearchFocusChange();
                }
            }
        });
        // An ARGB colour: white with alpha 0xF3 out of 0xFF.
        this.setBackgroundColor(0xF3FFFFFF);
        // Registering a click listener, even an empty one, makes the bar clickable, so taps on it
        // are consumed here instead of passing to the views behind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false when no listener is set leaves the EditText's default handling
                // of the action in place.
                if(null != editorActionListener){
                    return editorActionListener.onEditorAction(v,actionId,event);
                }
                return false;
            }
        });
    }

    /**
     * 根据是否有输入内容显示或隐藏清空按钮
     *
     * @param visible 控件是否可见
     */
    private void updateClearVisibility(final boolean visible) {
        // The click listener is attached only while the button is visible and is removed when it
        // is hidden.
        if (visible) {
            clearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearText();
                }
            });
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setOnClickListener(null);
            clearView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearFocus() {
        // Clears focus only from the inner EditText, and super.clearFocus() is not called.
        searchEditText.clearFocus();
    }

    /**
     * 清空输入内容
     */
    public void clearText() {
        // Setting empty text fires onTextChanged, which hides the clear button and sends an empty
        // string to textChangeListener.
        searchEditText.setText("");
    }

    public String getSearchContent() {
        return searchEditText.getText().toString();
    }

    /**
     * getString throws Resources.NotFoundException when resId is not a valid string resource.
     */
    public void setHintText(int resId) {
        String text = getResources().getString(resId);
        setHintText(text);
    }

    public void setHintText(CharSequence text) {
        if (searchEditText != null) {
            searchEditText.setHint(text);
        }
    }

    public void setOnSearchTextChangeListener(
            final OnSearchTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setOnSearchTextFocusChangeListener(
            OnSearchTextFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * The wrapper set in the constructor forwards to whatever listener is stored at the moment an
     * action arrives.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        this.editorActionListener = editorActionListener;
    }

    /**
     * 重新设置键盘搜索按钮事件
     */
    public void setImeOptions(int imeActionId) {
        if (searchEditText != null) {
            searchEditText.setImeOptions(imeActionId);
        }
    }

    /**
     * Text changed through the returned EditText still passes through the internal watcher, so the
     * clear button and listener stay in step.
     */
    public EditText getSearchView() {
        return searchEditText;
    }

    /**
     * 输入框内容变化监听器
     */
    public interface OnSearchTextChangeListener {

        /**
         * 输入框内容改变
         *
         * @param text   输入字符
         * @param start  起始下标
         * @param before 被替换的原文本长度
         * @param count  新增字符数
         */
        public void onSearchTextChanged(CharSequence text, int start, int before, int count);
    }

    /**
     * 输入框焦点变化监听
     */
    public interface OnSearchTextFocusChangeListener {
        /**
         * 焦点变化
         */
        public void onSearchFocusChange();
    }

    private LayoutInflater mInflater;

    /**
     * 最外层
     */
    private View rootView;

}
