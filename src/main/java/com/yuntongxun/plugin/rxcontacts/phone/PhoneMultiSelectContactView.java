/*
 * A horizontal bar that pairs a strip of selected-contact chips with a search EditText, used when
 * picking several contacts. Text edits and focus changes on the input are passed on to optional
 * listeners, and a focus change also swaps the bar's background. Backspace at the start of the
 * input takes two presses to delete a chip: the first shows the last chip's mask and sets
 * lastSelected, and the second hides the mask, removes that chip and tells the deselect listener.
 * After a removal without animation, the search icon and the scroll view's width are recomputed
 * from the chip count so the input keeps a minimum width.
 */
package com.yuntongxun.plugin.rxcontacts.phone;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;

import java.util.ArrayList;

/**
 * 通讯录多选联系人视图
 */
public class PhoneMultiSelectContactView extends LinearLayout {
    private LayoutInflater inflater;

    // the ScrollView containing all of the contact views
    private HorizontalScrollView contactScrollView;
    // The LinearLayout inside the scrollview
    private LinearLayout contactContainer;
    private EditText inputEditText;
    private View searchIcon;
    /* 存容器数据 */
    private ArrayList<RXEmployee> employees;
    /**
     * Zero means not yet measured; updateInputWidth fills it in once, on its first call, and
     * reuses it afterwards.
     */
    private int minInputWidth = 0;
    private OnContactDeselectListener deselectListener;
    private OnSearchTextChangeListener searchTextChangeListener;
    private OnSearchTextFocusChangeListener searchTextFocusChangeListener;
    private OnContactLoadAvatarListener loadAvatarListener;
    private Animation fadeInAnimation;
    // whether the last contact is selected (highlighted) for deletion by backspace
    private boolean lastSelected = false;
    /* 选中人列表 */
    public static ArrayList<RXEmployee> selectedEmployees;
    /* 输入栏根视图 */
    private View rootView;

    /**
     * Whole-pixel padding that is reapplied to rootView on every focus change.
     */
    private int paddingSize;

    private Context context;

    public PhoneMultiSelectContactView(Context context) {
        this(context, null);
    }

    public PhoneMultiSelectContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The dimension is a float, so it is rounded to whole pixels before setPadding uses it.
        paddingSize = Math.round(this.getResources().getDimension(R.dimen.BasicPaddingSize));
        inflater = LayoutInflater.from(context);
        // Attaching to this layout makes the inflated views its own children, which is what lets
        // the findViewById calls below find them.
        inflater.inflate(R.layout.rx_muti_select_contact_view2, this, true);

        inputEditText = (EditText) findViewById(R.id.multi_select_contact_edittext);
        searchIcon = findViewById(R.id.multi_select_contact_searchicon);

        employees = new ArrayList<RXEmployee>();
        // The field is static, so every instance shares one list, and each new view replaces it
        // with an empty one.
        selectedEmployees = new ArrayList<>();
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fast_faded_in);

        rootView = findViewById(R.id.root);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (searchTextChangeListener != null) {
                    searchTextChangeListener.onSearchTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        inputEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a backspace key-down with the cursor at position 0 and no text selected
                // counts, so deleting ordinary typed text never touches the chips.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && inputEditText.getSelectionStart() == 0
                        && inputEditText.getSelectionEnd() == 0) { // 如果是退格键
                    handleBackspace();
                }

                // Returning false leaves the key to the EditText as well; with the cursor at 0 it
                // has nothing of its own to delete.
                return false;
            }

        });

        // The input is cleared of focus before the focus listener is attached, so this first clear
        // does not change the background or notify the listener.
        inputEditText.clearFocus();
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rootView.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    rootView.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }

                // Setting a background resource can replace the view's padding with the drawable's
                // own padding, so the fixed padding is set again after each swap.
                rootView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

                if (searchTextFocusChangeListener != null) {
                    searchTextFocusChangeListener.onSearchTextFocusChange();
                }
            }

        });

        setBackgroundColor(0xf3ffffff);
        setOnClickListener(new OnClickListener() { // 拦截点击事件
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 从容器中删除对应 view
     *
     * @param view
     *            需要删除的 View
     * @param needCallback
     *            是否通知取消选择监听
     * @param animateFadeout
     *            是否以淡出动画删除
     */
    private void removeContactView(final View view, boolean needCallback,
                                   boolean animateFadeout) {
        // The chip's tag must hold its RXEmployee, because it is cast and handed to the deselect
        // listener before the view is removed.
        if (needCallback && deselectListener != null) {
            deselectListener.onContactDeselected((RXEmployee) view.getTag());
        }

        if (animateFadeout) {
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.fast_faded_out);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted to the container so it runs after the animation callback
                    // has returned, not while the animation is still finishing.
                    contactContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            contactContainer.removeView(view);// 从容器中删除,参数:被删除的View
                            // On this path only lastSelected is reset; the search icon and the
                            // input width are not recomputed here.
                            lastSelected = false;
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
            view.startAnimation(animation);
        } else {
            // Without animation the chip goes at once, and the icon and width are then recomputed
            // from the new child count.
            contactContainer.removeView(view);// 从容器中删除,参数:被删除的View

            updateSearchIconVisibility();
            updateInputWidth(contactContainer.getChildCount());
        }

    }

    /**
     * 隐藏最后一个联系人的选中遮罩
     */
    @TargetApi(11)
    private void hideLastChipMask() {
        // This does nothing when there are no chips or when the last chip is not highlighted.
        if (contactContainer.getChildCount() != 0 && lastSelected) {
            View lastView = contactContainer.getChildAt(contactContainer
                    .getChildCount() - 1);
            // The flag is cleared together with the mask, so the next backspace starts the
            // two-step cycle again.
            lastSelected = false;
            lastView.findViewById(R.id.mask).setVisibility(View.GONE);
        }
    }

    /**
     * 退格键删除处理
     */
    private void handleBackspace() {
        // if the last contact is already selected, delete it
        // otherwise select the last contact if available
        if (contactContainer != null && contactContainer.getChildCount() != 0) {
            // Only the last chip, the one nearest the input, is ever highlighted or deleted by
            // backspace.
            final View lastView = contactContainer.getChildAt(contactContainer
                    .getChildCount() - 1);
            // First press: show the mask only. Second press: the else branch clears the mask and
            // flag, then removes the chip with the listener notified and no fade.
            if (!lastSelected) {
                lastView.findViewById(R.id.mask).setVisibility(View.VISIBLE);
                lastSelected = true;
            } else {
                hideLastChipMask();

                removeContactView(lastView, true, false);
            }
        }
    }

    /**
     * 更新搜索图标的显示状态
     */
    private void updateSearchIconVisibility() {
        // the search icon stays visible in both cases
        if (contactContainer.getChildCount() == 0) {
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新输入区的对应宽度
     */
    private void updateInputWidth(int childCount) {
        // The minimum input width is the LargerPadding dimension plus the wider of 40dp and the
        // measured width of the app_search string in the input's font.
        if (minInputWidth <= 0) {
            minInputWidth += getResources().getDimensionPixelOffset(
                    R.dimen.LargerPadding);
            int minEditWidthByHint = BackwardSupportUtil.dpToPx(getContext(), 40.0F);
            int minEditWidthByMcText = (int) inputEditText.getPaint()
                    .measureText(
                            getContext().getString(R.string.app_search));

            minInputWidth += Math
                    .max(minEditWidthByHint, minEditWidthByMcText);
        }

        if (minInputWidth > 0 && contactScrollView != null) {
            // Make sure the scroll view is not allowed to take up more space
            // than
            // the parent would allow for the auto complete text view.
            int maxWidth = rootView.getWidth();

            // The chip strip is estimated as one avatar plus one padding per chip; for example, 3
            // chips with a 40px avatar and 8px padding give 144px, and with a 600px root and a
            // 150px minimum, 600 - 144 = 456 > 150, so the scroll view wraps its content.
            int width = childCount
                    * (getResources().getDimensionPixelSize(
                    R.dimen.ContactAvatarSize) + getResources()
                    .getDimensionPixelSize(R.dimen.BasicPaddingSize));
            LogUtil.d("Sample.MultiSelectContactView", "parentWidth: "
                    + maxWidth + ", avatarWidth: " + width
                    + ", minInputAreaWidth: " + minInputWidth);
            // The existing params object is changed in place and set back, because changing its
            // width field alone does not trigger a new layout.
            LinearLayout.LayoutParams params = (LayoutParams) contactScrollView
                    .getLayoutParams();
            // If the chips leave more than the minimum input width free, the scroll view wraps its
            // content; otherwise it is capped so the input keeps exactly minInputWidth. The new
            // params are then reapplied to the scroll view.
            if ((maxWidth - width) > minInputWidth) {
                params.width = LayoutParams.WRAP_CONTENT;
            } else {
                params.width = maxWidth - minInputWidth;
            }
            contactScrollView.setLayoutParams(params);
        }
    }

    /**
     * 清除输入框焦点
     */
    @Override
    public void clearFocus() {
        // Clearing focus also drops any pending backspace highlight, so a later backspace starts
        // by selecting the chip again rather than deleting it.
        inputEditText.clearFocus();
        hideLastChipMask();
    }

    public void setOnContactDeselectListener(
            OnContactDeselectListener onContactDeselectListener) {
        deselectListener = onContactDeselectListener;
    }

    /**
     * 输入框内容变化监听
     *
     * @param searchTextChangeListener
     * @see {@link OnSearchTextChangeListener}
     */
    public void setOnSearchTextChangeListener(
            OnSearchTextChangeListener searchTextChangeListener) {
        this.searchTextChangeListener = searchTextChangeListener;
    }

    /**
     * 输入框焦点状态改变监听
     *
     * @param searchTextFocusChangeListener
     */
    public void setOnSearchTextFocusChangeListener(
            OnSearchTextFocusChangeListener searchTextFocusChangeListener) {
        this.searchTextFocusChangeListener = searchTextFocusChangeListener;
    }

    /**
     * 装载选择联系人头像监听
     *
     * @param loadAvatarListener
     * @see {@link OnContactLoadAvatarListener}
     */
    public void setOnContactLoadAvatarListener(
            OnContactLoadAvatarListener loadAvatarListener) {
        this.loadAvatarListener = loadAvatarListener;
    }

    /**
     * <取消选择联系人监听>
     */
    public interface OnContactDeselectListener {
        /**
         * Receives the employee stored in the removed chip's tag.
         */
        void onContactDeselected(RXEmployee Employee);
    }

    /**
     * <搜索内容变化监听>
     */
    public interface OnSearchTextChangeListener {
        /**
         * Called on every text change with the full current input text.
         */
        void onSearchTextChanged(String text);
    }

    /**
     * <搜索焦点>
     */
    public interface OnSearchTextFocusChangeListener {
        /**
         * Fires on both gaining and losing focus, with no argument to tell which.
         */
        void onSearchTextFocusChange();
    }

    /**
     * <装载选中联系人头像监听>
     */
    public interface OnContactLoadAvatarListener {
    }
}
