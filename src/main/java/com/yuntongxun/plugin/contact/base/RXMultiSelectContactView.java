/*
 * Shows a search bar made of a horizontally scrolling strip of selected-user avatars followed by a
 * text field. Users are added or removed by id through addOrRemoveFixedUser, bindFixUserView and
 * removeFixUserNoAnimation, and each avatar view carries its user id as its tag so getFixUserView
 * can find it. A delete key press with the caret at the start works in two steps: the first arms
 * mRemoveFixUser, the second removes the last avatar and reports it through
 * OnContactDeselectListener. invalidateContactView sizes the strip so the text field keeps a
 * minimum width, waiting until the root view has a width. Text changes, focus changes, avatar
 * loading and avatar clicks go to optional listeners.
 */
package com.yuntongxun.plugin.contact.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.contact.R;

import java.util.LinkedList;
import java.util.List;

public class RXMultiSelectContactView extends LinearLayout {

    private static final String TAG = "Youhui.RXMultiSelectContactView";
    private LayoutInflater mLayoutInflater;
    /**
     * Scroll container for mLinearLayout; its width is set by invalidateContactView.
     */
    private HorizontalScrollView mHorizontalScrollView;
    public EditText mEditText;
    /**
     * Holds one avatar view per selected user, tagged with that user's id; its child count is the
     * selected count.
     */
    private LinearLayout mLinearLayout;
    private View mSearchView;
    private Animation mAnimation;
    /**
     * When true, the search icon shows while the strip has no avatars; read by switchSearchView.
     */
    public boolean mAlwaysShowIcon;
    /**
     * Pixels reserved for the text field, computed on the first invalidateContactView call because
     * it needs resources and the EditText's paint.
     */
    private int minInputAreaWidth = 0;


    private RXMultiSelectContactView.OnContactDeselectListener mOnContactDeselectListener;
    private RXMultiSelectContactView.OnSearchTextChangeListener mOnSearchTextChangeListener;
    private RXMultiSelectContactView.OnSearchTextFocusChangeListener mOnSearchTextFocusChangeListener;
    private RXMultiSelectContactView.OnContactLoadAvatarListener mOnContactLoadAvatarListener;
    /**
     * Ids recorded as selected. bindFixUserView adds each id once; only removeFixUserNoAnimation
     * and removeAllUsers take ids out, so removing an avatar through deleteFixedUserView alone
     * leaves its id here.
     */
    private List<String> mFixUsers;

    private View mRootView;

    /**
     * Armed by the first delete press and consumed by the second; hideDelMask and the animated
     * removal reset it.
     */
    boolean mRemoveFixUser = false;
    private int mPadding = Math.round(getResources().getDimension(R.dimen.BasicPaddingSize));
    public interface OnContactLoadAvatarListener {
        void onContactLoadAvatar(String fromUser, ImageView imageView);
        void onContactAvatarClicked(String fromUser);
    }

    /**
     * needCallback reports the view's tag id to the deselect listener before removal. Without
     * animation the view is removed at once and the search icon and strip width are updated; with
     * animation removal waits for the fade-out, and the search icon is not switched in that path.
     */
    private void deleteFixedUserView(final View view, boolean needCallback, boolean isDelAnim) {
        if (needCallback && mOnContactDeselectListener != null) {
            mOnContactDeselectListener.onContactDeselect((String)view.getTag());
        }
        if (!isDelAnim) {
            this.mLinearLayout.removeView(view);
            switchSearchView();
            invalidateContactView(this.mLinearLayout.getChildCount());
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_faded_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Removal is posted so it runs after onAnimationEnd has returned rather than
                    // inside the animation callback.
                    view.post(new Runnable() {
                        public void run() {
                            RXMultiSelectContactView.this.mLinearLayout.removeView(view);
                            RXMultiSelectContactView.this.mRemoveFixUser = false;
                            RXMultiSelectContactView.this.invalidateContactView(RXMultiSelectContactView.this.mLinearLayout.getChildCount());
                        }
                    });
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideDelMask() {
        // Disarms a pending delete so the next delete press only arms again.
        if (this.mLinearLayout.getChildCount() != 0) {
            if (this.mRemoveFixUser) {
                this.mLinearLayout.getChildAt(this.mLinearLayout.getChildCount() - 1);
                this.mRemoveFixUser = false;
            }

        }
    }


    /**
     * With three avatars, the first delete press only sets mRemoveFixUser; the second removes the
     * third avatar and notifies the deselect listener. With no avatars nothing happens.
     */
    private void doOnDeleteKeyClick() {
        if (this.mLinearLayout.getChildCount() != 0) {
            View view = this.mLinearLayout.getChildAt(this.mLinearLayout.getChildCount() - 1);
            if (!this.mRemoveFixUser) {
                this.mRemoveFixUser = true;
            } else {
                this.hideDelMask();
                this.deleteFixedUserView(view, true, false);
            }
        }

    }

    public RXMultiSelectContactView(Context context) {
        this(context, null);
    }

    public RXMultiSelectContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mLayoutInflater = LayoutInflater.from(context);
        // attachToRoot is true so the layout's children become children of this view before the
        // findViewById calls below.
        this.mLayoutInflater.inflate(R.layout.rx_muti_select_contact_view, this, true);
        this.mHorizontalScrollView = (HorizontalScrollView)this.findViewById(R.id.multi_select_contact_scroll);
        this.mEditText = (EditText)this.findViewById(R.id.multi_select_contact_edittext);
        this.mLinearLayout = (LinearLayout)this.findViewById(R.id.multi_select_contact_avatar_ll);
        this.mSearchView = this.findViewById(R.id.multi_select_contact_searchicon);
        this.mFixUsers = new LinkedList();
        this.mAnimation = AnimationUtils.loadAnimation(context, R.anim.fast_faded_in);
        this.mRootView = this.findViewById(R.id.root);
        this.mEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (RXMultiSelectContactView.this.mOnSearchTextChangeListener != null) {
                    RXMultiSelectContactView.this.mOnSearchTextChangeListener.onSearchTextChange(s.toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.mEditText.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This fires once per press, only with the caret at position 0 and no selection.
                // Returning false still lets the EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && RXMultiSelectContactView.this.mEditText.getSelectionStart() == 0 && RXMultiSelectContactView.this.mEditText.getSelectionEnd() == 0) {
                    RXMultiSelectContactView.this.doOnDeleteKeyClick();
                }

                return false;
            }
        });
        this.mEditText.clearFocus();
        this.mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (RXMultiSelectContactView.this.mOnSearchTextFocusChangeListener != null) {
                    RXMultiSelectContactView.this.mOnSearchTextFocusChangeListener.onSearchTextFocusChange(hasFocus);
                }
            }
        });
        // Makes the view clickable.
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });


    }

    /**
     * Clears ids and avatars only when at least one avatar exists; with no avatars, ids added by
     * setFixedUserList stay. The strip width and search icon are not recomputed here.
     */
    public void removeAllUsers() {
        if(this.mLinearLayout.getChildCount()!=0) {
            if(mFixUsers!=null) {
                this.mFixUsers.clear();
            }
            this.mLinearLayout.removeAllViews();
        }
    }


    private void invalidateContactView(int size) {
        if(minInputAreaWidth<=0){
            // LargerPadding plus the larger of 40dp and the width of the app_search string in the
            // field's font; with 16px padding, 40dp as 120px and a 90px string this gives 16 + 120
            // = 136.
            minInputAreaWidth += getResources().getDimensionPixelOffset(R.dimen.LargerPadding);
            minInputAreaWidth += Math.max(BackwardSupportUtil.dpToPx(getContext(), 40f), (int) mEditText.getPaint().measureText(getContext().getString(R.string.app_search)));
        }

        if (minInputAreaWidth > 0) {
            int totalWidth = mRootView.getWidth();
            if (totalWidth <= 0) {
                // The retry uses the current child count rather than size and requests a relayout;
                // if the width is still 0 then, nothing is changed.
                mRootView.post(new Runnable() {
                    public void run() {
                        if (mRootView.getWidth() > 0) {
                            invalidateContactView(mLinearLayout.getChildCount());
                            mHorizontalScrollView.requestLayout();
                        }
                    }
                });
                return;
            }
            // Each avatar takes SmallAvatarWrapSize plus BasicPaddingSize, matching the size and
            // right margin set in bindFixUserView. With a 1080px root, 7 avatars of 136px use
            // 952px, leaving 128px, not more than 136, so the strip is clamped to 1080 - 136 =
            // 944px.
            int avatarWidth = size * (getResources().getDimensionPixelSize(R.dimen.SmallAvatarWrapSize) + getResources().getDimensionPixelSize(R.dimen.BasicPaddingSize));
            LogUtil.d(TAG, "parentWidth: " + totalWidth + ", avatarWidth: " + avatarWidth + ", minInputAreaWidth: " + minInputAreaWidth);
            LayoutParams mHorizontalScrollViewLayout = (LayoutParams) mHorizontalScrollView.getLayoutParams();
            // If the avatars fit and still leave room for input, the strip wraps its content;
            // otherwise it is clamped and scrolls. A root width of 0 before layout defers the
            // calculation until after layout.
            if (totalWidth - avatarWidth > minInputAreaWidth) {
                mHorizontalScrollViewLayout.width = LayoutParams.WRAP_CONTENT;
            } else {
                mHorizontalScrollViewLayout.width = totalWidth - minInputAreaWidth;
            }
        }
    }

    @Override
    public void clearFocus() {
        // Also disarms a pending delete so losing focus cancels the two-press removal.
        mEditText.clearFocus();
        hideDelMask();
    }

    public void clearText() {
        mEditText.setText("");
    }

    public String getSearchContent() {
        return mEditText.getText().toString();
    }

    /**
     * Counts avatar views, which can differ from the size of mFixUsers.
     */
    public int getSelectedCount() {
        return mLinearLayout.getChildCount();
    }

    /**
     * Only appends ids; it creates no avatar views.
     */
    public void setFixedUserList(List<String> fixedUsers) {
        if (fixedUsers != null) {
            this.mFixUsers.addAll(fixedUsers);
        }
    }

    public void setOnContactDeselectListener(RXMultiSelectContactView.OnContactDeselectListener onContactDeselectListener) {
        this.mOnContactDeselectListener = onContactDeselectListener;
    }

    public void setOnSearchTextChangeListener(RXMultiSelectContactView.OnSearchTextChangeListener onSearchTextChangeListener) {
        this.mOnSearchTextChangeListener = onSearchTextChangeListener;
    }

    public void setOnSearchTextFocusChangeListener(RXMultiSelectContactView.OnSearchTextFocusChangeListener onSearchTextFocusChangeListener) {
        this.mOnSearchTextFocusChangeListener = onSearchTextFocusChangeListener;
    }

    public void setOnContactLoadAvatarListener(RXMultiSelectContactView.OnContactLoadAvatarListener onContactLoadAvatarListener) {
        this.mOnContactLoadAvatarListener = onContactLoadAvatarListener;
    }

    /**
     * Toggles the id: an existing avatar is removed without callback or animation, otherwise one
     * is added with a fade-in. Null or empty ids are ignored, and a pending delete is disarmed
     * first.
     */
    public void addOrRemoveFixedUser(String fixedUser) {
        if (!BackwardSupportUtil.isNullOrEmpty(fixedUser)) {
            this.hideDelMask();
            View view = this.getFixUserView(fixedUser);
            if (view != null) {
                this.deleteFixedUserView(view, false, false);
            } else {
                this.bindFixUserView(fixedUser, true);
            }

        }
    }

    /**
     * Drops the id from the list and removes its avatar at once without notifying the deselect
     * listener; an unknown id changes nothing.
     */
    public void removeFixUserNoAnimation(String fixedUser) {
        View view = this.getFixUserView(fixedUser);
        if (this.mFixUsers.contains(fixedUser)) {
            this.mFixUsers.remove(fixedUser);
        }
        if (view != null) {
            this.deleteFixedUserView(view, false, false);
        }
    }

    /**
     * Returns the first avatar whose tag equals user; user must be non-null because equals is
     * called on it.
     */
    private View getFixUserView(String user) {
        View view = null;
        int childCount = this.mLinearLayout.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            view = this.mLinearLayout.getChildAt(i);
            if (view != null && user.equals(view.getTag())) {
                return view;
            }
        }

        return null;
    }

    /**
     * Does not check for an existing avatar, so a second call for the same id adds another view
     * while the id stays once in mFixUsers; addOrRemoveFixedUser checks getFixUserView first.
     */
    public void bindFixUserView(final String fixUser, boolean isAnim) {
        if (!mFixUsers.contains(fixUser)) {
            mFixUsers.add(fixUser);
        }

        // Recomputed with one extra avatar before the view is added so the strip already leaves
        // room for it.
        invalidateContactView(mLinearLayout.getChildCount() + 1);
        View view = this.mLayoutInflater.inflate(R.layout.select_contact_avatar, (ViewGroup) null, true);
        ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
        if (this.mOnContactLoadAvatarListener != null) {
            this.mOnContactLoadAvatarListener.onContactLoadAvatar(fixUser, imageView);
        }
        view.setTag(fixUser);
        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (RXMultiSelectContactView.this.mOnContactLoadAvatarListener != null) {
                    RXMultiSelectContactView.this.mOnContactLoadAvatarListener.onContactAvatarClicked(fixUser);
                }
            }
        });
        if (isAnim) {
            // mAnimation is loaded once in the constructor and shared by every avatar.
            view.startAnimation(this.mAnimation);
        }


        this.mLinearLayout.addView(view);
        this.switchSearchView();
        // The view was inflated without a parent, so its LinearLayout params exist only after
        // addView; they are resized after adding for that reason.
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.SmallAvatarWrapSize);
        layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.SmallAvatarWrapSize);
        layoutParams.rightMargin = this.getResources().getDimensionPixelSize(R.dimen.BasicPaddingSize);
        view.setLayoutParams(layoutParams);
        // Scrolling is posted so the measured width includes the new avatar.
        this.scrollToLast();
    }

    private void scrollToLast() {
        this.mLinearLayout.post(new Runnable() {
            public void run() {
                RXMultiSelectContactView.this.mHorizontalScrollView.scrollTo(RXMultiSelectContactView.this.mLinearLayout.getMeasuredWidth(), 0);
            }
        });
    }

    private void switchSearchView() {
        if (this.mLinearLayout.getChildCount() == 0 && this.mAlwaysShowIcon) {
            this.mSearchView.setVisibility(VISIBLE);
        } else {
            this.mSearchView.setVisibility(GONE);
        }

    }

    public interface OnSearchTextFocusChangeListener {
        void onSearchTextFocusChange(boolean isFocusChanged);
    }

    public interface OnContactDeselectListener {
        /**
         * Receives the user id stored as the removed avatar's tag.
         */
        void onContactDeselect(String pos);
    }

    public interface OnSearchTextChangeListener {
        void onSearchTextChange(String text);
    }
}
