/*
 * Shows a horizontal strip of selected-contact avatars followed by a search field, and keeps the
 * strip and field in step. Each avatar is a child view of avatarContainer tagged with its account
 * string, so selectContact, deselectContact and the backspace path find and remove avatars by that
 * tag. Text and focus changes in the search field are forwarded to optional listeners, and a
 * backspace at the start of the field arms and then removes the last avatar. Every add or removal
 * calls resizeInputArea so the scroll view never squeezes the search field below a minimum width.
 * fixedUserList records the accounts added.
 */
package com.yuntongxun.plugin.rxcontacts.base;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.rxcontacts.R;

import java.util.LinkedList;
import java.util.List;

public class RXMultiSelectContactView extends LinearLayout {

    private OnContactDeselectListener deselectListener;

    private OnSearchTextChangeListener searchTextChangeListener;

    private OnSearchTextFocusChangeListener searchFocusChangeListener;

    private OnContactLoadAvatarListener avatarLoadListener;

    public interface OnSearchTextChangeListener {

        void onSearchTextChanged(String searchContent);

    }

    public interface OnSearchTextFocusChangeListener {

        void onSearchFocusChange(boolean isFocus);
    }

    /**
     * Evaluated right after the LinearLayout super constructor returns, so getResources is already
     * usable here.
     */
    private int basicPadding = Math.round(getResources().getDimension(
            R.dimen.BasicPaddingSize));

    public static interface OnContactDeselectListener {
        public void onContactDeselected(String contact);
    }

    /**
     * Zero means not yet computed; resizeInputArea fills it in lazily on first use and reuses it
     * afterwards.
     */
    private int minInputAreaWidth = 0;

    private HorizontalScrollView scrollView;

    private LinearLayout avatarContainer;

    public EditText searchEditText;

    private View searchIcon;
    /**
     * Read only by updateSearchIconVisibility: the search icon shows only when this is true and no
     * avatars are present.
     */
    public boolean showSearchIconWhenEmpty;

    /**
     * Set by the first backspace at the start of the field while avatars exist; cleared by
     * disarmBackspace or after an animated removal.
     */
    boolean backspaceArmed = false;

    private Animation fadeInAnimation;

    private View rootView;

    private LayoutInflater inflater;
    /**
     * Filled by addAvatar and setFixedUserList; entries are dropped only by deselectContact and
     * removeAllAvatars, not by toggling in selectContact or by backspace removal.
     */
    private List<String> fixedUserList;

    /**
     * addAvatar calls loadAvatar once for each new avatar's ImageView, and each avatar's click
     * handler calls onAvatarClick with its account.
     */
    public static interface OnContactLoadAvatarListener {
        void loadAvatar(String account, ImageView iv);

        void onAvatarClick(String avatarAccount);
    }

    public RXMultiSelectContactView(Context context) {
        this(context, null);
    }

    public RXMultiSelectContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Attaching to this view makes the layout's views children of it, which the findViewById
        // lookups below rely on.
        inflater.inflate(R.layout.rx_muti_select_contact_view, this, true);

        scrollView = (HorizontalScrollView) findViewById(R.id.multi_select_contact_scroll);
        searchEditText = (EditText) findViewById(R.id.multi_select_contact_edittext);
        avatarContainer = (LinearLayout) findViewById(R.id.multi_select_contact_avatar_ll);
        searchIcon = findViewById(R.id.multi_select_contact_searchicon);
        fixedUserList = new LinkedList<>();
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fast_faded_in);
        rootView = findViewById(R.id.root);

        // Forwards the full current text on every edit, including when clearSearchText empties it.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != searchTextChangeListener) {
                    searchTextChangeListener.onSearchTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Reacts only to a delete key-down with the cursor at position 0 and no selection.
        // Returning false lets the EditText still process the key normally.
        searchEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (searchEditText.getSelectionStart() == 0 && searchEditText.getSelectionEnd() == 0) {
                        handleBackspace();
                    }
                }
                return false;
            }
        });

        // Runs before the focus listener is attached, so this initial clear is not reported to
        // searchFocusChangeListener.
        searchEditText.clearFocus();
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != searchFocusChangeListener) {
                    searchFocusChangeListener.onSearchFocusChange(hasFocus);
                }
            }
        });

        // Setting a click listener makes the whole view clickable, so taps on the strip's
        // background are consumed with no effect.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * clearSearchContent only decides whether deselectListener is told the removed account (the
     * view's tag). The animated path removes the view after a fade-out and resets backspaceArmed;
     * the immediate path also refreshes the search icon.
     */
    private void removeAvatarView(final View v, boolean clearSearchContent, boolean animateRemove) {
        if (clearSearchContent && deselectListener != null) {
            deselectListener.onContactDeselected((String) v.getTag());
        }

        if (animateRemove) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.fast_faded_out);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting defers the removal until after the animation callback returns
                    // instead of changing the hierarchy inside it.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            avatarContainer.removeView(v);
                            backspaceArmed = false;
                            resizeInputArea(avatarContainer.getChildCount());
                        }
                    });
                }
            });

            v.startAnimation(fadeOutAnimation);
        } else {
            avatarContainer.removeView(v);
            updateSearchIconVisibility();
            resizeInputArea(avatarContainer.getChildCount());
        }
    }

    /**
     * With no avatars it returns early and leaves backspaceArmed unchanged; otherwise an armed
     * state is cleared.
     */
    @TargetApi(11)
    private void disarmBackspace() {
        @SuppressWarnings("unused")
        View deleteItem = null;
        if (avatarContainer.getChildCount() == 0) {
            return;
        }

        if (backspaceArmed) {
            deleteItem = avatarContainer.getChildAt(avatarContainer.getChildCount() - 1);
            backspaceArmed = false;
        }
    }

    // The first backspace in an empty input arms removal, the second removes the last avatar.
    private void handleBackspace() {
        if (avatarContainer.getChildCount() == 0) {
            return;
        }

        View deleteItem = avatarContainer.getChildAt(avatarContainer.getChildCount() - 1);

        if (!backspaceArmed) {
            backspaceArmed = true;
        } else {
            // Disarming first means the next backspace starts a fresh two-step cycle. With avatars
            // A and B, one backspace arms, the second removes B and reports B to deselectListener,
            // and a third only arms again.
            disarmBackspace();
            removeAvatarView(deleteItem, true, false);
        }
    }

    /**
     * Posted so the scroll runs after layout has measured a newly added avatar; scrolling to the
     * container's full width lands at the right end.
     */
    private void scrollToEnd() {
        avatarContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(avatarContainer.getMeasuredWidth(), 0);
            }
        });
    }

    private void updateSearchIconVisibility() {
        if (avatarContainer.getChildCount() == 0 && showSearchIconWhenEmpty) {
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns before clearing when no avatars are shown, so accounts given through
     * setFixedUserList stay in the list then. No deselect callbacks are fired.
     */
    public void removeAllAvatars() {
        if (avatarContainer.getChildCount() == 0) {
            return;
        }

        if (fixedUserList != null) {
            fixedUserList.clear();
        }
        avatarContainer.removeAllViews();
    }

    /**
     * The minimum input width is LargerPadding plus the larger of 40dp and the measured width of
     * the search hint text, and each avatar counts as SmallAvatarWrapSize plus BasicPaddingSize.
     * Example: parent 1080px, avatar slot 136px, minimum 200px; 5 avatars take 680px, leaving
     * 400px > 200px, so the scroll view wraps its content; 7 take 952px, leaving 128px, so its
     * width becomes 1080 - 200 = 880px.
     */
    private void resizeInputArea(int itemCount) {
        if (minInputAreaWidth <= 0) {
            minInputAreaWidth += getResources().getDimensionPixelOffset(R.dimen.LargerPadding);
            final int searchIconMinWidth = BackwardSupportUtil.dpToPx(getContext(), 40.0F);
            final int searchHintMinWidth = (int) searchEditText.getPaint().measureText(getContext().getString(R.string.app_search));
            minInputAreaWidth += Math.max(searchIconMinWidth, searchHintMinWidth);
        }

        if (minInputAreaWidth <= 0) {
            return;
        }
        final int parentWidth = rootView.getWidth();
        final int avatarWidth = (itemCount * (getResources().getDimensionPixelSize(
                R.dimen.SmallAvatarWrapSize) + getResources().getDimensionPixelSize(
                R.dimen.BasicPaddingSize)));

        LogUtil.d("Youhui.RXMultiSelectContactView", "parentWidth: " + parentWidth
                + ", avatarWidth: " + avatarWidth + ", minInputAreaWidth: " + minInputAreaWidth);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                .getLayoutParams();
        if (parentWidth - avatarWidth > minInputAreaWidth) {
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = parentWidth - minInputAreaWidth;
        }
    }

    /**
     * Clears focus on the search field and disarms backspace instead of calling the superclass
     * version.
     */
    @Override
    public void clearFocus() {
        searchEditText.clearFocus();
        disarmBackspace();
    }

    public void clearSearchText() {
        searchEditText.setText("");
    }

    public String getSearchContent() {
        return searchEditText.getText().toString();
    }

    public int getSelectedCount() {
        return avatarContainer.getChildCount();
    }

    /**
     * Appends rather than replaces, without a duplicate check; null is ignored.
     */
    public void setFixedUserList(List<String> fixedUserList) {
        if (fixedUserList != null) {
            this.fixedUserList.addAll(fixedUserList);
        }
    }

    public void setOnContactDeselectListener(OnContactDeselectListener listener) {
        this.deselectListener = listener;

    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener listener) {
        this.searchTextChangeListener = listener;
    }

    public void setOnSearchTextFocusChangeListener(OnSearchTextFocusChangeListener listener) {
        this.searchFocusChangeListener = listener;
    }

    public void setOnContactLoadAvatarListener(OnContactLoadAvatarListener listener) {
        this.avatarLoadListener = listener;
    }

    /**
     * Acts as a toggle: an account already shown is removed immediately without notifying
     * deselectListener, and a new one is added with the fade-in. Null or empty accounts are
     * ignored.
     */
    public void selectContact(final String account) {
        if (BackwardSupportUtil.isNullOrNil(account)) {
            return;
        }

        disarmBackspace();
        View existingView = findAvatarByTag(account);

        if (existingView != null) {
            removeAvatarView(existingView, false, false);
        } else {
            addAvatar(account, true);
        }
    }

    /**
     * Removes the first matching entry from fixedUserList, then removes any matching avatar
     * without animation or listener callback.
     */
    public void deselectContact(final String account) {
        View existingView = findAvatarByTag(account);
        if (fixedUserList.contains(account)) {
            fixedUserList.remove(account);
        }

        if (existingView != null) {
            removeAvatarView(existingView, false, false);
        }
    }

    /**
     * Linear scan returning the first child whose tag equals the account, or null. tag must be
     * non-null because equals is called on it.
     */
    private View findAvatarByTag(final String tag) {
        final int childCount = avatarContainer.getChildCount();
        View item;
        for (int i = 0; i < childCount; i++) {
            item = avatarContainer.getChildAt(i);
            if (item != null && tag.equals(item.getTag())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Does not check for an existing avatar; selectContact does that before calling it. Resizing
     * uses the count plus one because the new view is not yet added.
     */
    public void addAvatar(final String contact, boolean animate) {
        if (!fixedUserList.contains(contact)) {
            fixedUserList.add(contact);
        }

        resizeInputArea(avatarContainer.getChildCount() + 1);

        // Inflated with no parent, so the view has no layout params until addView gives it
        // LinearLayout defaults.
        View view = inflater.inflate(R.layout.select_contact_avatar, null, true);
        ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);

        if (avatarLoadListener != null) {
            avatarLoadListener.loadAvatar(contact, avatarView);
        }

        // The tag is how findAvatarByTag locates this avatar and what removeAvatarView reports.
        view.setTag(contact);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View item) {
                if (avatarLoadListener != null) {
                    avatarLoadListener.onAvatarClick(contact);
                }
            }
        });

        if (animate) {
            view.startAnimation(fadeInAnimation);
        }

        avatarContainer.addView(view);
        updateSearchIconVisibility();

        // The cast holds because addView has just assigned LinearLayout params; they are then
        // sized to a square avatar with a right margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.SmallAvatarWrapSize);
        params.width = getResources().getDimensionPixelSize(R.dimen.SmallAvatarWrapSize);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.BasicPaddingSize);
        view.setLayoutParams(params);
        scrollToEnd();
    }
}
