/*
 * Runs one chat screen, single or group, from setup to teardown. onActivityCreated reads the
 * recipient and conversation id from the host activity's intent before initViews builds the
 * message list, the pull-to-load header and the input footer, because the footer and
 * ChattingListAdapter are built from those values. User actions on the footer, the panels, the
 * context menu and picker results all lead to ChattingPresenter or IMChattingHelper calls.
 * onResume attaches keyboard switching and the proximity sensor, and onPause detaches them again;
 * onStop saves the draft and onDestroy stops the voice thread and clears the handler queues. Voice
 * recording runs on a dedicated HandlerThread, and its state sits in OnChattingFooterImpl behind a
 * lock; chosen images are processed by ImageDispose off the main thread and then sent from the UI
 * thread.
 */
package com.yuntongxun.plugin.im.ui.chatting.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.base.RXPullDownView;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ClipboardUtils;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.common.ui.PermissionActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.ui.base.RXPopupWindow;
import com.yuntongxun.plugin.common.ui.tools.ActionSheetDialog;
import com.yuntongxun.plugin.common.ui.tools.SensorController;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.gallery.MediasPreviewActivity;
import com.yuntongxun.plugin.gallery.PhotoPicker;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.greendao3.storage.MessageObservable;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.RXNotificationMgr;
import com.yuntongxun.plugin.im.common.utils.EmoticonUtil;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfo;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXImgInfoTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.kpswitch.util.KPSwitchConflictUtil;
import com.yuntongxun.plugin.im.kpswitch.util.KeyboardUtil;
import com.yuntongxun.plugin.im.kpswitch.widget.KPSwitchRootFrameLayout;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.IMRedPacketManager;
import com.yuntongxun.plugin.im.presentercore.presenter.ChattingPresenter;
import com.yuntongxun.plugin.im.presentercore.view.IChattingView;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.anim.EmojiRainFrameLayout;
import com.yuntongxun.plugin.im.ui.chatting.AppPanelControl;
import com.yuntongxun.plugin.im.ui.chatting.ChattingFooterMoreBtnBar;
import com.yuntongxun.plugin.im.ui.chatting.ChattingListAdapter;
import com.yuntongxun.plugin.im.ui.chatting.ChattingMoreBtnBarHelper;
import com.yuntongxun.plugin.im.ui.chatting.ChattingSearchAdapter;
import com.yuntongxun.plugin.im.ui.chatting.ChattingsRowUtils;
import com.yuntongxun.plugin.im.ui.chatting.RecentImageBubble;
import com.yuntongxun.plugin.im.ui.chatting.SendRichPhotoActivity;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingFooter2;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingfooterBar;
import com.yuntongxun.plugin.im.ui.chatting.view.SmileyPanel;
import com.yuntongxun.plugin.im.ui.contact.AtSomeoneUI;
import com.yuntongxun.plugin.im.ui.contact.SinglePersonInfo;
import com.yuntongxun.plugin.im.ui.group.GroupInfoActivity;
import com.yuntongxun.plugin.im.ui.group.StartGroupConfActivity;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;
import com.yuntongxun.plugin.im.ui.transmit.ForwardHelper;

import java.io.File;
import java.io.InvalidClassException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天主界面
 */

public class ChattingFragment extends CCPFragment
        implements AbsListView.OnScrollListener, ActionMenu.OnActionMenuItemSelectedListener, SensorController.OnSensorCallbackListener,
        IChattingView, MessagePageAble, GroupMemberService.OnSynsGroupMemberListener, GroupService.Callback {
    /**
     * Reflective handle to the fling runnable's endFling method. It stays null when the lookup
     * fails, and stopListFling then does nothing.
     */
    private static Method endFlingMethod;
    /**
     * AbsListView's private field that holds its fling runnable; stopListFling reads it from the
     * given list before invoking endFlingMethod on the result.
     */
    private static Field flingRunnableField;
    /**
     * Static, so every instance shares it. onActivityResult sets it to false whenever it exits
     * early on a result code that is neither OK nor 9.
     */
    public static boolean bailedFromResult;

    // reflection handles used to stop a running list fling
    static {
        // Both handles start null, so a failed lookup always leaves stopListFling with a null
        // method to check.
        flingRunnableField = null;
        endFlingMethod = null;
        try {
            flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);

            // The runnable's declared class comes from the field's type, and endFling is looked up
            // on that class rather than on AbsListView.
            Class flingClass = flingRunnableField.getType();
            endFlingMethod = flingClass.getDeclaredMethod("endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception e) {
            // Only the method is reset, because stopListFling checks endFlingMethod alone before
            // it uses either handle.
            endFlingMethod = null;
        }
        bailedFromResult = false;
    }

    private final String keyboardHeightKey = "last_keyboard_height";
    private RXPullDownView pullDownView;
    /**
     * Popup that shows how many messages arrived while the list was scrolled away from the bottom;
     * its content view is newMessageMaskView.
     */
    private RXPopupWindow newMessagePopup;

    private View newMessageMaskView;
    private TextView newMessageText;
    /**
     * Count shown in the new-message tip. It restarts at 0 when the tip is first shown and again
     * when it is hidden.
     */
    private int newMessageCount = 0;
    /**
     * Recomputed on every onScroll call; true while the last row is not visible. showNewMessageTip
     * and onScroll use it to decide whether the tip stays up.
     */
    private boolean notAtBottom = false;
    private boolean searchMode;
    private View searchContentView;
    private TextView emptySearchText;

    private View searchBackgroundView;

    /**
     * Taken from the intent. When true, the first scroll goes to the message named by msg_local_id
     * instead of the bottom, and member syncs do not scroll to the bottom.
     */
    private boolean showSearchResult;

    public CCPChattingFooter2 footerView;
    private RXContentMenuHelper contextMenuHelper;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    private ChattingListAdapter listAdapter;
    private ListView chatListView;
    private View listHeaderView;
    private View goBackHistoryLayout;
    private TextView goBackHistoryText;
    private EmojiRainFrameLayout emojiRainLayout;
    private KPSwitchRootFrameLayout rootFrameLayout;
    private ImageView chattingModeButton;
    private View bottomView;
    /**
     * Photo file that the request-3 result is checked against; it is previewed on RESULT_OK and
     * deleted otherwise.
     */
    private File cameraImageFile;
    /**
     * Proximity wake lock that setScreenLock creates on demand and drops on release; null whenever
     * nothing is held.
     */
    private PowerManager.WakeLock wakeLock = null;
    private boolean wakeLockHeld = false;
    /**
     * Tick stamp taken in onResume; sensor events within 500 of it skip the screen-lock change.
     */
    private long lastSensorTime = 0L;
    private int wakeLockFlags = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    /**
     * Account or group id of the other side; isGroupChat derives group mode from it on each call.
     */
    private String recipient;
    /** 会议ID*/
    private String conferenceId;
    private String conferenceRoomId;
    public boolean voiceSendEnabled = false;
    private boolean isFileTransfer;

    private String contactName;
    /**
     * Unread count from the intent, -1 when absent. hideGoBackHistory sets it to -1, which stops
     * onScrollStateChanged from checking it again.
     */
    private int unreadCount;
    /**
     * Row id of the conversation, -1 until found; conversationId() queries again while it is not
     * positive.
     */
    private long conversationId = -1;

    /**
     * Set from DBECGroupTools.isGroupVisible. For groups it controls whether the footer and the
     * details icon show and whether onStart syncs members.
     */
    private boolean isGroupManaged = false;
    private boolean contactState = false;
    /**
     * Set on DEL key-down when the character at the cursor is the U+2005 mention separator, and
     * consumed on the matching key-up.
     */
    private boolean deleteAtMember = false;
    private ToneGenerator toneGenerator;
    private Toast toast;
    private long lastToneTime = -1;
    private SensorController sensorController;
    private int voiceDuration = 0;
    private boolean voiceCancelled = false;
    /**
     * Helper whose thread handler has its queue cleared and the helper dropped in onDestroy.
     */
    private ECHandlerHelper handlerHelper = new ECHandlerHelper();
    /**
     * Background helper that runs ImageDispose so file checks and image storage stay off the UI
     * thread.
     */
    private ECHandlerHelper imageHandler = new ECHandlerHelper();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ECChatManager chatManager;
    /**
     * Handler on the "ChattingVoiceRecord" thread made in onActivityCreated. Every start and stop
     * of SDK voice recording is posted here, so they run in order on one thread.
     */
    private Handler voiceHandler;
    private Looper voiceLooper;
    /**
     * Footer callback built with the object. It is also handed to KPSwitchConflictUtil, and onStop
     * asks it whether a recording is still running.
     */
    private OnChattingFooterImpl footerListener = new OnChattingFooterImpl(getActivity());
    private OnChattingPanelImpl panelListener = new OnChattingPanelImpl();
    /**
     * The host activity when it implements OnChattingAttachListener, otherwise null. It supplies
     * the app-panel items and handles panel actions.
     */
    private OnChattingAttachListener attachListener;
    public ListView searchListView;
    /**
     * Created on the first multi-select request in showMoreBar; until then selection mode reads as
     * off everywhere.
     */
    ChattingMoreBtnBarHelper moreBtnBarHelper;
    ChattingFooterMoreBtnBar moreBtnBar;
    public ChattingSearchAdapter searchAdapter;
    private RXEmployee employee;

    /**
     * Loads older messages when the list is pulled down at the top. Example: with 18 rows shown,
     * asking for 18 more gives 36, so loaded is 18 and position 19 is put just below the header
     * and pull view. The +1 is there because the header view holds position 0, so the row that was
     * first before the load stays in view.
     */
    private RXPullDownView.OnStartTopRefreshListener topRefreshListener = new RXPullDownView.OnStartTopRefreshListener() {
        @Override
        public boolean onStartTopRefresh() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Once every message is loaded there is nothing to fetch: the first message row
                // (position 1) is parked under the pull view and the top is marked complete.
                if (listAdapter.isLoadedAll()) {
                    LogUtil.i("Demo.ChattingFragment", "pullDownView showTopAll on set position 1, set pullDownView.getTopHeight() "
                            + pullDownView.getTopViewHeight());
                    SmoothScrollToPosition.selectFromTop(chatListView, 1, pullDownView.getTopViewHeight(), false);
                    pullDownView.setIsTopShowAll(true);
                } else {
                    int preCount = listAdapter.getCount();
                    // Asks the adapter for 18 more rows; onChanged reloads it, and the count
                    // difference shows how many were added.
                    listAdapter.setLoadCount(18);
                    listAdapter.onChanged(contactName, false);
                    int nowCount = listAdapter.getCount();
                    if (nowCount > preCount) {
                        int loaded = nowCount - preCount;
                        listAdapter.setTopOffset(loaded);
                        LogUtil.i("Demo.ChattingFragment", "pullDownView nowCount > preCount on set position " + (loaded + 1)
                                + ", set pullDownView.getTopHeight() "
                                + (listHeaderView.getHeight() + pullDownView.getTopViewHeight()));
                        SmoothScrollToPosition.selectFromTop(chatListView, loaded + 1,
                                listHeaderView.getHeight() + pullDownView.getTopViewHeight(), false);
                    }
                }
            }
            // Returns true on every path, including when the activity is finishing.
            return true;
        }
    };

    private RXPullDownView.OnViewScrollBottomListener scrollBottomListener = new RXPullDownView.OnViewScrollBottomListener() {
        @Override
        public boolean isViewScrollBottom() {
            // At the bottom only when the last child fits inside the list's height and the last
            // visible position is the last index of getAdapter(), which counts the header too.
            View childAt = chatListView.getChildAt(chatListView.getChildCount() - 1);
            return childAt != null && childAt.getBottom() <= chatListView.getHeight()
                    && chatListView.getLastVisiblePosition() == chatListView.getAdapter().getCount() - 1;
        }
    };

    private RXPullDownView.OnViewScrollTopListener scrollTopListener = new RXPullDownView.OnViewScrollTopListener() {
        @Override
        public boolean isViewScrollTop() {
            // Reports the top when the child it finds sits flush with the list's top edge; a
            // missing child counts as not at the top.
            View childAt = chatListView.getChildAt(chatListView.getFirstVisiblePosition());
            return childAt != null && childAt.getTop() == 0;
        }
    };

    /**
     * After inflation the stub leaves the view tree, so a second call finds nothing and returns
     * null. Callers look up the inflated views by id rather than using the return value.
     */
    private ViewStub inflateStub(int resId) {
        ViewStub vs = (ViewStub) findViewById(resId);
        if (vs != null) {
            vs.inflate();
        }
        return vs;
    }

    /**
     * Selection mode wins: even with visible true, the footer is hidden again while multi-select
     * is active.
     */
    public void setFooterVisible(boolean visible) {
        if (footerView == null) {
            footerView = (CCPChattingFooter2) findViewById(R.id.nav_footer);
        }
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (moreBtnBarHelper != null && moreBtnBarHelper.isSelectionMode()) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return getChattingPresenter();
    }

    /**
     * Shows the in-chat search overlay. The stub is inflated only on the first call; after that
     * the same views are shown again and a fresh ChattingSearchAdapter is attached.
     */
    public void enterSearchMode() {
        boolean stubNotInflated = searchContentView == null;
        LogUtil.v("Demo.ChattingFragment", "enter edit search mode, search stub view. is null ? " + stubNotInflated);
        if (stubNotInflated) {
            inflateStub(R.id.ytx_search_chat_content_ly);
        }

        searchMode = true;
        searchContentView = findViewById(R.id.ytx_search_content);
        searchContentView.setVisibility(View.VISIBLE);

        searchListView = (ListView) findViewById(R.id.ytx_search_chat_content_lv);
        emptySearchText = (TextView) findViewById(R.id.ytx_empty_search_result_tv);
        searchBackgroundView = findViewById(R.id.ytx_search_chat_content_bg);

        // The chat list is made unfocusable while the overlay is up, so it cannot take focus from
        // the search views.
        chatListView.setFocusable(false);
        chatListView.setFocusableInTouchMode(false);

        emptySearchText.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, final long id) {
                RXMessage msg = searchAdapter.getItem(position);
                // Rows whose sid is not positive do nothing, and the overlay stays open.
                if (msg == null || msg.getSid() <= 0) {
                    return;
                }

                hideSearchViews();
                // on search item click
                if (moreBtnBarHelper != null) {
                    moreBtnBarHelper.onSearchItemClick(msg);
                }

                // Results without a creation time still close the overlay and reach the selection
                // helper, but the chat list does not jump.
                if (msg.getCreatedTime() <= 0) {
                    return;
                }

                // Transcript mode is turned off so that reloading data does not pull the list back
                // to the bottom while it jumps to an older message.
                chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                // Both ends are marked incomplete, so pulling can load more on either side once
                // the list sits in the middle of the history.
                pullDownView.setIsTopShowAll(false);
                pullDownView.setIsBottomShowAll(false);
                final int selection = listAdapter.locateMessage(msg.getRowId(), false);
                listAdapter.clearFocusSelection();
                chatListView.clearFocus();
                chatListView.requestFocusFromTouch();
                // Item clicks already arrive on the UI thread, so runOnUiThread runs this at once
                // instead of queuing it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("Demo.ChattingFragment", "on search click, click position " + position + ", set selection " + selection);
                        SmoothScrollToPosition.selectPosition(chatListView, selection, false);
                    }
                });
            }
        });

        searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        // conversationId() queries again if the chat had no conversation row when it opened.
        searchAdapter = new ChattingSearchAdapter(getActivity(), conversationId());
        searchAdapter.setResultListener(new ChattingSearchAdapter.OnSearchResultListener() {
            @Override
            public void onResultCount(int resultCount) {
                setSearchResultVisibility(resultCount);
            }
        });
        searchListView.setAdapter(searchAdapter);
        // -1 is the no-query state: the chat list stays visible under the dimmed search
        // background.
        setSearchResultVisibility(-1);
    }

    /**
     * Three states from the result count. A count above 0 shows only the result list, 0 shows only
     * the empty text, and any negative value shows the chat list with the search background. For
     * example, 5 gives results only and -1 restores the chat behind the overlay.
     */
    public void setSearchResultVisibility(int count) {
        if (count > 0) {
            searchListView.setVisibility(View.VISIBLE);
            chatListView.setVisibility(View.GONE);
            emptySearchText.setVisibility(View.GONE);
            searchBackgroundView.setVisibility(View.GONE);
        } else if (count == 0) {
            searchListView.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
            emptySearchText.setVisibility(View.VISIBLE);
            searchBackgroundView.setVisibility(View.GONE);
        } else {
            searchListView.setVisibility(View.GONE);
            chatListView.setVisibility(View.VISIBLE);
            emptySearchText.setVisibility(View.GONE);
            searchBackgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every view is null-checked because the search views exist only after enterSearchMode has
     * inflated them; the chat list is always made visible again.
     */
    public void hideSearchViews() {
        searchMode = false;
        if (emptySearchText != null) {
            emptySearchText.setVisibility(View.GONE);
        }
        if (searchContentView != null) {
            searchContentView.setVisibility(View.GONE);
        }
        if (searchBackgroundView != null) {
            searchBackgroundView.setVisibility(View.GONE);
        }
        if (searchListView != null) {
            searchListView.setVisibility(View.GONE);
        }
        if (chatListView != null) {
            chatListView.setVisibility(View.VISIBLE);
        }
        hideSoftKeyboard();
    }

    public final boolean isSearchMode() {
        return searchMode;
    }

    /**
     * Does nothing until moreBtnBarHelper exists. After that, action items are hidden during
     * multi-select and shown otherwise.
     */
    public void updateActionMenuVisibility() {
        LogUtil.d("Demo.ChattingFragment", "trigger title icon, in show mode");
        if (moreBtnBarHelper != null) {
            if (!moreBtnBarHelper.isSelectionMode()) {
                setAllActionBarMenuItemVisibility(true);
            } else {
                setAllActionBarMenuItemVisibility(false);
            }
        }
    }

    /**
     * Builds the long-press menu for a message row. The group id carries the adapter position and
     * the item id picks the action that OnActionMenuSelected carries out (5 revoke, 6 delete, 7
     * multi-select). Tags with no position or a negative position give no menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ViewHolderTag mViewHolderTag = (ViewHolderTag) v.getTag();
        if (mViewHolderTag == null
                || mViewHolderTag.position < 0) {
            return;
        }

        int position = mViewHolderTag.position;
        RXMessage oriMsg = listAdapter.getItem(position);

        if (oriMsg == null) {
            return;
        }
        // Starts from the row type for the message type; it may be replaced below for custom and
        // text messages.
        int rowType = ChattingsRowUtils.getRowType(oriMsg.getType(), oriMsg);

        boolean isSelf = false;
        if (oriMsg.getDirection() == ECMessage.Direction.SEND) {
            isSelf = true;
        }

        UserData.messagType messageType = oriMsg.getMessageType();
        // Messages with a custom UserData type are mapped onto a text-based row type, and a
        // multi-message the user sent can also be revoked.
        if (messageType != null && messageType != UserData.messagType.None) {
            rowType = ChattingsRowUtils.adjustRowType(rowType, ECMessage.Type.TXT, messageType);

            if (messageType == UserData.messagType.MultiMsg && isSelf) {
                menu.add(position, 5, menu.size(), R.string.app_revoke);
            }

        } else if (oriMsg.getType() == ECMessage.Type.TXT) {
            rowType = ChattingsRowUtils.getRowTypeForText(oriMsg.getType(), oriMsg.getUserData(), oriMsg);
            // Text row type 14 is always built as a received row, whatever the message direction.
            if (rowType == 14) {
                isSelf = false;
            }
        }

        // The row's own buildContextMenu adds its entries first. When it returns false, delete is
        // added, and resend too when the message FAILED and canResend() is false.
        if (!ChattingsRowUtils.getRow(rowType, isSelf).buildContextMenu(menu, v, oriMsg)) {
            if (oriMsg.getStatus() == ECMessage.MessageStatus.FAILED && !oriMsg.canResend()) {
                menu.add(position, 3, menu.size(), R.string.app_resend);
            }
            menu.add(position, 6, menu.size(), R.string.app_delete);
        }
        // Multi-select is added for every message, after all other entries.
        menu.add(position, 7, menu.size(), R.string.app_multi_select);
    }

    /**
     * The bar and its helper are created once and wired to the presenter; each call then enters
     * selection mode starting from the given message.
     */
    public void showMoreBar(RXMessage currentMsg) {
        if (moreBtnBarHelper == null) {
            if (moreBtnBar == null) {
                inflateStub(R.id.ytx_footer_more_vs);
                moreBtnBar = (ChattingFooterMoreBtnBar) findViewById(R.id.ytx_chatting_more);
            }
            moreBtnBarHelper = new ChattingMoreBtnBarHelper(this, moreBtnBar, listAdapter, footerView);
            moreBtnBarHelper.setPresenter(getChattingPresenter());
        }

        moreBtnBarHelper.enterSelectionMode(currentMsg);
    }

    /**
     * On confirm, a message without a message id is first deleted by row id; deleteByMsgId then
     * runs in both cases.
     */
    public void confirmDeleteMessage(final RXMessage msg) {
        RXAlertDialog dialog = RXDialogMgr.createAlert(getActivity(), null, getString(R.string.app_delete_tips), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (BackwardSupportUtil.isNullOrNil(msg.getMsgId())) {
                    DBECMessageTools.getInstance().deleteById(msg.getRowId());
                }
                DBECMessageTools.getInstance().deleteByMsgId(msg.getMsgId());

            }
        }, null);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Reuses one RXContentMenuHelper. The fragment acts as both the menu builder
     * (onCreateContextMenu) and the selection listener.
     */
    @Override
    public void openContextMenu(View view) {
        if (contextMenuHelper == null) {
            contextMenuHelper = new RXContentMenuHelper(getActivity());
        }

        contextMenuHelper.showContextMenu(view, this, this);
    }

    /**
     * The group id is the adapter position stored when the menu was built; a negative id or a
     * missing row ends the call without any action.
     */
    @Override
    public void OnActionMenuSelected(MenuItem menuItem, int position) {
        int index = menuItem.getGroupId();
        if (index >= 0) {
            final RXMessage msg = listAdapter.getItem(index);
            if (msg == null) {
                return;
            }

            switch (menuItem.getItemId()) {
                case 1:// copy
                    try {
                        // Only TXT messages are copied. A body that cannot be cast is caught and
                        // only logged.
                        if (msg.getType() == ECMessage.Type.TXT) {
                            ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
                            ClipboardUtils.copyFromEdit(getActivity(), getString(R.string.app_pic), textBody.getMessage());
                            ConfToasty.info(R.string.app_copy_ok);
                        }

                    } catch (Exception e) {
                        LogUtil.e(getClass().getName(), "clip.setText error ");
                    }
                    break;
                case 2:// forward
                    ForwardHelper.getInstance().forwardMessage(getActivity(), msg);
                    break;
                case 4:// plugin menu item content
                    IMPluginManager.getInstance().collectMessage(getActivity(), msg.toECMessage());
                    break;
                case 5:// revoke message
                    // Age check before revoking: a message created 90 000 ms ago passes (limit 2 *
                    // 60 * 1000 = 120 000 ms), while one created 150 000 ms ago gets the
                    // time-limit toast and no request is sent.
                    long sendTime = System.currentTimeMillis() - msg.getCreatedTime();
                    if (sendTime > 2 * 60 * 1000) {
                        ConfToasty.info("只能撤回2分钟以内的消息");
                        break;
                    }
                    IMChattingHelper.getInstance().revokeMessage(msg, new ECChatManager.OnRevokeMessageListener() {
                        @Override
                        public void onRevokeMessage(ECError error, ECMessage message) {
                            MTAReportUtils.getInstance().reportError(error);
                            LogUtil.d(getClass().getSimpleName(), "revokeMessage ecError code " + error.errorCode);
                            // Only on success is the message marked revoked and saved locally. The
                            // SDK error 580033 gets the same time-limit toast; any other error
                            // gets a generic failure toast.
                            if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                                IMChattingHelper.markRevoked(msg);
                                DBECMessageTools.getInstance().updateMessage(msg);
                            } else if (error.errorCode == 580033) {
                                ConfToasty.info("只能撤回2分钟以内的消息");
                            } else {
                                ConfToasty.info("消息撤回失败！");
                            }
                        }
                    });
                    break;
                case 6:// delete
                    confirmDeleteMessage(msg);
                    break;
                case 7:// multi select
                    showMoreBar(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only logs; callers clear the search view through moreBtnBarHelper themselves.
     */
    public void exitSearchMode() {
        LogUtil.d("Demo.ChattingFragment", "exit edit search mode");
    }

    @Override
    public boolean isSelectionMode() {
        return moreBtnBarHelper != null && moreBtnBarHelper.isSelectionMode();
    }

    public boolean isFileTransferMode() {
        return isFileTransfer;
    }

    @Override
    public ListView getListView() {
        return chatListView;
    }

    @Override
    public boolean isGroupChat() {
        return BackwardSupportUtil.isGroupId(recipient);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public BaseAdapter getAdapter() {
        return listAdapter;
    }

    @Override
    public View.OnClickListener getItemClickListener() {
        return listAdapter.getOnClickListener();
    }

    @Override
    public View.OnLongClickListener getItemLongClickListener() {
        return listAdapter.getOnLongClickListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_chatting_activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnChattingAttachListener) {
            this.attachListener = (OnChattingAttachListener) context;
        }
    }

    /**
     * Gives the root view match-parent layout params when the base class returned a view without
     * any.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        view.setLayoutParams(p);
        return view;
    }

    /**
     * Sets the title and the details icon. Groups override the title with the stored group name
     * and member count, and also cache the conference room id and the contact name. The details
     * item opens SinglePersonInfo or GroupInfoActivity with request 6.
     */
    public void refreshActionBar() {
        String title = isFileTransfer ? "文件传输助手" : contactName;

        setActionBarTitle(title);

        if (isGroupChat()) {
            ECGroup group = DBECGroupTools.getInstance().getGroup(recipient);
            if (group != null) {
                this.conferenceRoomId = group.getConferenceId();
                setActionBarTitle(group.getName());
                setActionBarSupplementTitle("(" + group.getCount() + ")");
                this.contactName = group.getName();
            }
        }

        // Icon choice: a managed group gets the group-details icon and an unmanaged one none; a
        // single chat gets the detail icon unless it is file transfer; a set conferenceId removes
        // the icon in every case.
        int actionRes = -1;
        if (isGroupChat()) {
            actionRes = isGroupManaged ? R.drawable.title_bar_group_details : -1;
        } else {
            actionRes = isFileTransfer ? -1 : R.drawable.title_bar_detail;
        }

        if (conferenceId != null) {
            actionRes = -1;
        }
        if (actionRes != -1) {
            setActionMenuItem(0, actionRes, "聊天信息", new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (!isGroupChat()) {
                        Intent intent = new Intent(getFragmentActivity(), SinglePersonInfo.class);
                        intent.putExtra("recipients", recipient);
                        startActivityForResult(intent, 6);
                    } else {
                        // The item stays disabled until onActivityResult, which re-enables item 0
                        // for any result.
                        setSingleActionMenuItemEnabled(0, false);
                        Intent intent = new Intent(getFragmentActivity(), GroupInfoActivity.class);
                        intent.putExtra("group_id", recipient);
                        startActivityForResult(intent, 6);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean hasActionBar() {
        return true;
    }

    /**
     * Setup order matters here. readIntentExtras sets recipient and conversationId before
     * initViews builds the footer and adapter from them, and initConversationMode runs after the
     * footer exists because it may hide it. Then come the first scroll, the voice thread,
     * broadcast registration and the back-navigation handler.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.d("Demo.ChattingFragment", "onActivityCreated");
        super.initSwipeBack();
        super.onActivityCreated(savedInstanceState);

        // getArguments() must be non-null here; a missing "conferenceId" leaves conference mode
        // off.
        conferenceId = getArguments().getString("conferenceId");

        readIntentExtras();
        initViews();

        initConversationMode();

        dismissDialog();
        // jump to the message found by search, otherwise to the bottom
        if (showSearchResult) {
            // msg_local_id defaults to -1 when the intent lacks it; locateMessage turns it into a
            // list position.
            final long initLocalId = getActivity().getIntent().getLongExtra("msg_local_id", -1);
            final int selection = listAdapter.locateMessage(initLocalId, false);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("Demo.ChattingFragment", "if (isShowSearchChatResult) on set position " + initLocalId + ", set selection " + selection);
                    SmoothScrollToPosition.selectPosition(chatListView, selection, false);
                }
            });
        } else {
            scrollToBottomDelayed();
        }

        chatManager = ECDevice.getECChatManager();
        // Voice recording and emoticon loading share this thread, so its looper must be running
        // before voiceHandler is built from it.
        HandlerThread voiceThread = new HandlerThread("ChattingVoiceRecord", Thread.MAX_PRIORITY);
        voiceThread.start();
        sensorController = new SensorController(getActivity());
        voiceLooper = voiceThread.getLooper();
        voiceHandler = new Handler(voiceLooper);

        // Emoticons are loaded on the voice thread so the work stays off the UI thread;
        // initEmoticons skips loading when emoticons already exist.
        voiceHandler.post(new Runnable() {
            @Override
            public void run() {
                initEmoticons();
            }
        });

        // These four actions are handled in handleReceiver.
        registerReceiver(new String[]{"com.yuntonxun.ecdemo.ACTION_GROUP_DEL",
                                      "com.yuntongxun.action.intent.chatting_content_anim",
                                      "com.egfbank.imhengxin_update_redpacket",
                                      "com.yuntongxun.action.intent.action_message_revoke"});

        showGoBackHistory(unreadCount);

        // refresh user state
        ((ChattingPresenter) mPresenter).refreshUserState(recipient, isGroupChat(), isFileTransfer);

        // Back in the toolbar first leaves search, then leaves selection mode; only outside
        // selection mode does it close the chat.
        setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (moreBtnBarHelper != null && moreBtnBarHelper.isSelectionMode()) {
                    if (isSearchMode()) {
                        exitSearchMode();
                        moreBtnBarHelper.clearSearchView();
                        return true;
                    }
                    moreBtnBarHelper.exitSelectionMode();
                    return true;
                }
                hideSoftKeyboard();
                markFinish(true);
                finish();
                return true;
            }
        });
    }

    /**
     * Posted to the list so it runs after the next layout pass. Fewer than 18 rows, the page size
     * the pull loader asks for, is treated as fully loaded: top pulling is marked complete and the
     * pull header is hidden.
     */
    public void scrollToBottomDelayed() {
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                if (listAdapter.getCount() < 18 && pullDownView != null) {
                    pullDownView.setIsTopShowAll(true);
                    pullDownView.setTopViewVisibility(false);
                }
                chatListView.clearFocus();
                listAdapter.refresh();
                scrollToLastMessage();
            }
        });
    }

    /**
     * Teardown. It unregisters the adapter from message updates, quits the voice looper, clears
     * every handler queue, detaches the adapter, restores keyboard mode, releases any wake lock
     * and clears the stored chatting-contact id. Handler and listener fields are nulled, so
     * nothing may use them after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageObservable.getInstance().unregisterObserver(listAdapter);
        hideSoftKeyboard();
        if (voiceLooper != null) {
            voiceLooper.quit();
            voiceLooper = null;
        }
        if (footerView != null) {
            footerView.release();
            footerView = null;
        }
        if (handlerHelper != null) {
            handlerHelper.getTheadHandler().removeCallbacksAndMessages(null);
            handlerHelper = null;
        }
        if (voiceHandler != null) {
            voiceHandler.removeCallbacksAndMessages(null);
            voiceHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (chatListView != null) {
            chatListView.setOnItemLongClickListener(null);
            chatListView.setOnItemClickListener(null);
        }
        if (listAdapter != null) {
            listAdapter.release();
            chatListView.setAdapter(null);
        }
        KPSwitchConflictUtil.setKeyboardMode(true);
        chatManager = null;
        scrollBottomListener = null;
        scrollTopListener = null;
        topRefreshListener = null;
        if (footerListener != null) {
            footerListener.release();
            footerListener = null;
        }
        if (sensorController != null) {
            LogUtil.d("Demo.ChattingFragment", "removeSensorCallBack");
            setScreenLock(true);
            sensorController.removeSensorCallback();
            sensorController = null;
        }
        panelListener = null;
        pullDownView = null;
        // The contact id preference holds the recipient only while the chat is resumed; clearing
        // it here and in onPause marks no chat as open.
        saveChattingContactId("");
        System.gc();
    }

    private void initViews() {
        // The optional chat background comes from preferences keyed by "chatbg" plus the account;
        // any failure while loading it is only printed.
        try {
            String chatBackground = ECPreferences.getSharedPreferences().getString("chatbg" + AppMgr.getAccount(), null);
            if (!TextUtils.isEmpty(chatBackground)) {
                ((LinearLayout) findViewById(R.id.chatting_bg_ll)).setBackgroundDrawable(new BitmapDrawable(chatBackground));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chattingModeButton = (ImageView) findViewById(R.id.chatting_mode_btn);
        rootFrameLayout = (KPSwitchRootFrameLayout) findViewById(R.id.test_rootview);
        emojiRainLayout = (EmojiRainFrameLayout) findViewById(R.id.rain);
        bottomView = findViewById(R.id.bottom_view);
        chatListView = (ListView) findViewById(R.id.chatting_history_lv);
        // Normal transcript mode keeps the list pinned to the bottom when rows arrive while the
        // last row is visible.
        chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        chatListView.setItemsCanFocus(false);
        chatListView.setOnScrollListener(this);
        chatListView.setKeepScreenOn(false);
        chatListView.setStackFromBottom(false);
        chatListView.setFocusable(false);
        chatListView.setFocusableInTouchMode(false);
        registerForContextMenu(chatListView);
        listHeaderView = getActivity().getLayoutInflater().inflate(R.layout.ytx_chatting_list_header, null);
        // The header occupies position 0, which is why message positions elsewhere are offset by
        // one.
        chatListView.addHeaderView(listHeaderView);
        // Touching the list hides the keyboard and the bottom panel; returning false lets the list
        // still scroll.
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                if (footerView != null) {
                    footerView.hideBottomPanel();
                }
                return false;
            }
        });
        newMessageMaskView = getActivity().getLayoutInflater().inflate(R.layout.ytx_include_message_newmask, null);
        newMessageText = (TextView) newMessageMaskView.findViewById(R.id.layout_mask_text);
        newMessagePopup = new RXPopupWindow(newMessageMaskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping the tip dismisses it and jumps straight to the last row; the touch is consumed.
        newMessageMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideNewMessageTip();
                chatListView.setSelection(chatListView.getCount() - 1);
                return true;
            }
        });
        // The pull view starts with top pulling enabled and the bottom treated as complete.
        pullDownView = (RXPullDownView) findViewById(R.id.chatting_pull_down_view);
        pullDownView.setTopViewVisibility(true);
        pullDownView.setIsTopShowAll(false);
        pullDownView.setIsBottomShowAll(true);
        pullDownView.setOnStartTopRefreshListener(topRefreshListener);
        pullDownView.setOnViewScrollTopListener(scrollTopListener);
        pullDownView.setOnViewScrollBottomListener(scrollBottomListener);
        footerView = (CCPChattingFooter2) findViewById(R.id.nav_footer);
        if (conferenceId != null) {
            footerView.enterConferenceMode();
        }
        // For the "-999" recipient the whole footer, including its bar, is hidden.
        if ("-999".equals(recipient)) {
            footerView.getChattingfooterBar().setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        }
        // The footer is set up before the adapter exists, so nothing in initFooter can use
        // listAdapter.
        initFooter(this, footerView, recipient, isGroupChat(), footerListener, panelListener);
        listAdapter = new ChattingListAdapter(this, recipient, conversationId, this);
        chatListView.setAdapter(listAdapter);
    }

    /**
     * Single chats look up the employee record and registration state. Groups check whether they
     * are managed, and unmanaged ones lose the footer and the details item. Every branch ends with
     * refreshActionBar.
     */
    private void initConversationMode() {
        if (!isGroupChat() && !isFileTransfer) {
            employee = IMPluginManager.getInstance().queryEmployee(recipient);
            contactState = IMPluginManager.getInstance().isRegistered(recipient);
            refreshActionBar();
        } else {
            if (isGroupChat()) {
                isGroupManaged = DBECGroupTools.getInstance().isGroupVisible(recipient);
                if (!isGroupManaged) {
                    footerView.setVisibility(View.GONE);
                    setSingleActionMenuItemVisibility(0, false);
                }
            }
            refreshActionBar();
        }
    }

    /**
     * Called on each onResume. The layout listener is attached only when the field is null, and
     * onPause detaches and nulls it, so there is one attachment per resume; the switch listeners
     * are replaced each time.
     */
    private void initKeyboardSwitch() {
        KPSwitchConflictUtil.setFooterListener(footerListener);
        if (keyboardLayoutListener == null) {
            keyboardLayoutListener = KeyboardUtil.attach(getActivity(), footerView.panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
                @Override
                public void onKeyboardShowing(boolean isShowing) {
                    // Keyboard shown: focus goes to the input, the list scrolls to the end and the
                    // smiley button gets its emoji icon back.
                    if (isShowing) {
                        footerView.editText.requestFocus();
                        scrollToLastMessage();
                        footerView.smileyButton.setImageResource(R.drawable.chatting_mode_biaoqing_btn);
                    } else {
                        footerView.editText.clearFocus();
                    }
                }
            });
        }
        KPSwitchConflictUtil.setOnKPSwitchListener(new KPSwitchConflictUtil.OnKPSwitchListener() {
            @Override
            public void onSwitch(View panel) {
                // While the smiley panel is open, its button shows the keyboard icon so that
                // tapping it returns to typing.
                if (panel instanceof SmileyPanel) {
                    footerView.smileyButton.setImageResource(R.drawable.chatting_mode_keyboard_btn);
                } else {
                    footerView.smileyButton.setImageResource(R.drawable.chatting_mode_biaoqing_btn);
                }
            }
        });
        // Pairs each sub-panel with its trigger: the smiley panel with smileyButton and the app
        // panel with moreButton. Any switch scrolls to the end and hides the recent-image bubble
        // and the new-message tip.
        KPSwitchConflictUtil.attach(footerView.panelRoot, footerView.editText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                scrollToLastMessage();
                LogUtil.d("Demo.ChattingFragment", " onClickSwitch " + switchToPanel);
                if (switchToPanel) {
                    // Mode 1 is the mode that onSwitchInputMode returns to from mode 2.
                    footerView.setMode(1);
                    footerView.editText.requestFocus();
                } else {
                    footerView.editText.requestFocus();
                }
                RecentImageBubble recentImageBubble = footerView.getRecentImageBubble();
                if (recentImageBubble != null) {
                    recentImageBubble.hide();
                }
                hideNewMessageTip();
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(footerView.smileyPanel, footerView.smileyButton),
                new KPSwitchConflictUtil.SubPanelAndTrigger(footerView.appPanel, footerView.moreButton));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Footer setup, in order: panel items, reset, secret mode from the saved user setting (unless
     * secret chat is disabled), panel hidden, listeners, saved draft, conference mode, the "@"
     * watcher and recent-image clicks. A restored draft opens the keyboard and swaps the more
     * button for the send button.
     */
    public void initFooter(final ChattingFragment fragment, final CCPChattingFooter2 footer, final String recipientId, final boolean isGroup,
                           CCPChattingfooterBar.OnChattingFooterLinstener footerLinstener,
                           CCPChattingFooter2.OnChattingPanelClickListener panelClickListener) {
        initPanelItems();
        footer.reset();
        footer.setActivity(getActivity());
        RXUserSetting setting = DBRXUserSettingTools.getInstance().getSetting(recipientId);
        if (setting != null) {
            footer.setSecretMode(!RXConfig.disableSecretChat && setting.isSecret());
        }
        footer.hideBottomPanel();
        footer.setOnChattingFooterLinstener(footerLinstener);
        footer.setOnChattingPanelClickListener(panelClickListener);
        String draft = DBRXConversationTools.getInstance().getDraft(recipientId);
        if (!TextUtils.isEmpty(draft)) {
            footer.setEditText(draft);
            fragment.showSoftKeyboard();
            footer.moreButton.setVisibility(View.GONE);
            footer.sendButton.setVisibility(View.VISIBLE);
        }
        if (conferenceId != null) {
            footer.setConferenceMode(true);
        }
        footer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                LogUtil.d("Demo.ChattingFragment", "[onTextChanged]");
                // Reacts only when the inserted text is exactly "@". Example: typing "@" after "hi
                // " gives start 3 and count 1 in a group chat, so the text is stored as the last
                // content, insert position 4 is kept, and AtSomeoneUI opens with request 212.
                // Pasting "@abc" has count 4 and does not match.
                String text = String.valueOf(sequence);
                if ("@".equals(text.substring(start, start + count)) && isGroup && !text.equals(footer.getLastContent())
                        && !footer.isInserting()) {
                    footer.setLastContent(text);
                    footer.setInsertPos(start + 1);
                    // open the member picker for "@"
                    if (text != null && start >= 0 && text.length() >= start) {
                        Intent intent = new Intent();
                        intent.setClass(fragment.getActivity(), AtSomeoneUI.class);
                        intent.putExtra("extra_group_id", recipientId);
                        intent.putExtra("extra_purpose_type", 0);
                        fragment.startActivityForResult(intent, 212);
                        fragment.hideSoftKeyboard();
                    }
                } else if (!text.equals(footer.getLastContent())) {
                    // Other edits just update the stored content, so a repeated callback carrying
                    // the same text cannot reopen the picker.
                    footer.setLastContent(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the recent-image bubble opens the preview screen with request 3021.
        footer.setRecentImageListener(new RecentImageBubble.OnRecentImageClickListener() {
            @Override
            public void onImageClick(String path) {
                LogUtil.d("Demo.ChattingFragment", "onRecentImage " + path);
                openImagePreview(path);
            }
        });
    }

    /**
     * Without a host listener no items are added; exceptions from the host's item list are printed
     * and swallowed.
     */
    private void initPanelItems() {
        try {
            LogUtil.d("Demo.ChattingFragment", "[initItems] " + attachListener);
            if (attachListener != null) {
                addAppPanelItems(attachListener.getPanelItems(isFileTransfer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the jump-to-first-unread banner for 10 or more unread; the label is capped, so 1500
     * unread reads as 999. msgCount is the stored total minus the unread count: 120 messages with
     * 30 unread gives 90. On click, a load count of fromCount minus max(msgCount, 0) is requested,
     * and the first unread row is placed at the new row count minus the unread count.
     */
    private void showGoBackHistory(final int count) {
        goBackHistoryLayout = findViewById(R.id.chatting_goback_history_layout);
        if (count < 10) {
            goBackHistoryLayout.setVisibility(View.GONE);
        } else {
            goBackHistoryText = (TextView) findViewById(R.id.chatting_goback_history_tv);
            if (count <= 999) {
                goBackHistoryText.setText(String.format(getString(R.string.chatting_history_go_back_tip), count));
            } else {
                goBackHistoryText.setText(String.format(getString(R.string.chatting_history_go_back_tip), 999));
            }
            final int msgCount = (int) ((long) DBECMessageTools.getInstance().getMessageCount(conversationId) - count);
            goBackHistoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGoBackHistory();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        LogUtil.d("Demo.ChattingFragment", "preCount= " + listAdapter.getCount() + ", totalCount="
                                + listAdapter.getTotalCount() + ", msgCount =" + msgCount);
                        int markPosition;
                        if (msgCount <= 0) {
                            markPosition = 0;
                        } else {
                            markPosition = msgCount;
                        }
                        int initSize = listAdapter.fromCount - markPosition;
                        LogUtil.d("Demo.ChattingFragment", "markHistoryPosition= " + markPosition + " fromCount "
                                + listAdapter.fromCount + " , initSize :" + initSize);
                        listAdapter.setLoadCount(initSize);
                        listAdapter.onChanged(contactName, false);
                        int unreadPosition = listAdapter.getCount() - count;
                        listAdapter.setUnreadMarkPosition(unreadPosition);
                        SmoothScrollToPosition.smoothScrollTo(chatListView, unreadPosition);
                    }
                }
            });
            // Posted so the width is known after layout. The banner slides in from its own width
            // to 0 over 300 ms and becomes clickable only when the animation ends.
            goBackHistoryLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (goBackHistoryLayout == null || goBackHistoryLayout.getVisibility() != View.VISIBLE) {
                        LogUtil.d("Demo.ChattingFragment", "TranslateAnimation " + goBackHistoryLayout.getWidth());
                        TranslateAnimation animation = new TranslateAnimation(goBackHistoryLayout.getWidth(), 0.0F, 0.0F, 0.0F);
                        animation.setDuration(300L);
                        animation.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                                android.R.anim.accelerate_interpolator));
                        goBackHistoryLayout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                goBackHistoryLayout.setClickable(false);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                goBackHistoryLayout.setClickable(true);
                                goBackHistoryLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Setting unreadCount to -1 stops later scroll checks. The slide-out plays only if the banner
     * was visible, and the banner is set GONE at once either way.
     */
    private void hideGoBackHistory() {
        unreadCount = -1;
        if (goBackHistoryLayout != null) {
            if (goBackHistoryLayout.getVisibility() == View.VISIBLE) {
                TranslateAnimation animation = new TranslateAnimation(0.0F, goBackHistoryLayout.getWidth(), 0.0F, 0.0F);
                animation.setDuration(300L);
                animation.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                        android.R.anim.accelerate_interpolator));
                goBackHistoryLayout.startAnimation(animation);
            }
            goBackHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the soft keyboard and whichever bottom panel is open.
     */
    public void hideInputPanels() {
        hideSoftKeyboard();
        if (footerView != null) {
            footerView.hideBottomPanel();
        }
    }

    /**
     * Shows the tip the first time a call arrives while the list is scrolled up, then counts every
     * call. Three calls while scrolled up show 3: the first call resets to 0 and then increments.
     * When the list is at the bottom the tip is hidden again right away.
     */
    @TargetApi(19)
    public void showNewMessageTip() {
        if (notAtBottom && !newMessageMaskView.isShown()) {
            newMessageMaskView.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            int x = location[0];
            int y = footerView.getHeight() + DemoUtils.getVirtualBarHeigh(getActivity()) + 15;
            footerView.getLocationOnScreen(location);
            // With Gravity.BOTTOM | Gravity.RIGHT, x and y are offsets from the
            // bottom-right corner. y clears the footer, the virtual bar and 15 px of margin.
            newMessagePopup.showAtLocation(footerView, Gravity.BOTTOM | Gravity.RIGHT, x, y);
            // Reset before the increment below, so a freshly shown tip starts at 1.
            newMessageCount = 0;
        }
        newMessageCount++;
        newMessageText.setText(String.format(getString(R.string.chatting_new_msg_tip), newMessageCount));
        if (!notAtBottom) {
            hideNewMessageTip();
        }
    }

    /**
     * Acts only when the tip is on screen; it hides the view, dismisses the popup and resets the
     * count.
     */
    private void hideNewMessageTip() {
        if (newMessageMaskView != null && newMessageMaskView.isShown()) {
            newMessageMaskView.setVisibility(View.GONE);
            newMessagePopup.dismiss();
            newMessageCount = 0;
        }
    }

    /**
     * A missing recipient shows a toast and finishes the screen. Otherwise the conversation id is
     * looked up, with file transfer using the fixed key "10087" instead of the recipient.
     */
    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        isFileTransfer = intent.getBooleanExtra("is_file_transfer", false);
        recipient = intent.getStringExtra("recipients");
        contactName = intent.getStringExtra("contact_user");
        unreadCount = intent.getIntExtra("conversation_unReadCount", -1);
        showSearchResult = intent.getBooleanExtra("show_search_chat_content_result", false);
        if (TextUtils.isEmpty(recipient)) {
            ConfToasty.info("联系人账号不存在");
            markFinish(true);
            finish();
        } else {
            LogUtil.d("Demo.ChattingFragment", "begin chatting recipients " + recipient);
            conversationId = DBRXConversationTools.getInstance().getConversationId(isFileTransfer ? "10087" : recipient);
        }
    }

    public CCPChattingFooter2 getFooter() {
        return footerView;
    }

    /**
     * When scrolling stops with the top child flush at the top, the pull view auto-loads older
     * messages. The go-back banner is hidden once the loaded rows cover the unread count.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View childAt = chatListView.getChildAt(chatListView.getFirstVisiblePosition());
            if (childAt != null && childAt.getTop() == 0) {
                LogUtil.d("Demo.ChattingFragment", "doLoadingView auto pull");
                pullDownView.autoPullDown(true);
            }
            if (listAdapter != null && unreadCount != -1 && listAdapter.getCount() >= unreadCount) {
                hideGoBackHistory();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtil.d("Demo.ChattingFragment", "keycode back , chatfooter mode: " + footerView.getMode());
            if (!footerView.isBottomPanelHidden()) {
                hideInputPanels();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && moreBtnBarHelper != null && moreBtnBarHelper.isSelectionMode()) {
                if (isSearchMode()) {
                    exitSearchMode();
                    moreBtnBarHelper.clearSearchView();
                    return true;
                }
                moreBtnBarHelper.exitSelectionMode();
                return true;
            }
            markFinish(true);
            hideSoftKeyboard();
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // deleting the separator after an "@name" removes the whole mention
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // U+2005 is the separator that insertAtSomebody appends after each mention name.
                deleteAtMember = footerView.getCharAtCursor() == '\u2005';
            }
            if (event.getAction() == KeyEvent.ACTION_UP && deleteAtMember) {
                deleteAtMember = false;
                CCPChattingFooter2 footer = this.footerView;
                int selectionStart = footer.getSelectionStart();
                // Example: stored text "hi @Ann" + U+2005 + "ok" with the cursor at 8 gives before
                // = "hi @Ann" + U+2005 and atIndex 3. The stored text becomes "hi " + "ok" = "hi
                // ok". Without an "@" before the cursor nothing changes.
                String before = footer.getLastText().substring(0, selectionStart);
                int atIndex = before.lastIndexOf('@');
                if (atIndex < before.length() && atIndex >= 0) {
                    removeAtMember(before.substring(atIndex, selectionStart));
                    String head = before.substring(0, atIndex);
                    String tail = footer.getLastText().substring(selectionStart);
                    StringBuilder builder = new StringBuilder();
                    builder.append(head).append(tail);
                    footer.setLastText(builder.toString());
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void removeAtMember(String atText) {
        if (TextUtils.isEmpty(atText)) {
        }
    }

    /**
     * Example: first 10 and visible 8 out of 18 total means the list is at the bottom; out of 20
     * it is not. Top pulling is re-enabled whenever the adapter reports more history to load.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        notAtBottom = firstVisibleItem + visibleItemCount != totalItemCount;
        if (pullDownView != null) {
            if (!listAdapter.isLoadedAll()) {
                pullDownView.setIsTopShowAll(false);
            } else {
                pullDownView.setIsTopShowAll(true);
            }
        }
        if (!notAtBottom) {
            hideNewMessageTip();
        }
    }

    /**
     * A recording still running (state 1) is finished as cancelled. Keyboard mode is reset unless
     * the footer is in mode 2, the draft is saved, and the group listeners added in onStart are
     * removed.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (footerListener.getRecordState() == 1) {
            footerListener.finishVoiceInput(true, true);
        }
        if (footerView.inputMode != 2) {
            KPSwitchConflictUtil.setKeyboardMode(false);
        }
        saveDraft();
        if (isGroupChat()) {
            GroupMemberService.removeListener(this);
            GroupService.removeCallback(this);
        }
    }

    /**
     * Only managed groups sync members and group info, but every group chat registers the
     * listeners that onStop removes.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isGroupChat()) {
            if (isGroupManaged) {
                GroupMemberService.syncGroupMembers(recipient, false);
                GroupService.syncGroup(recipient);
            }
            GroupMemberService.addListener(this);
            GroupService.addCallback(this);
        }
    }

    /**
     * In secret mode an empty draft is stored, so secret input is never kept. The class lock
     * serialises saves across instances.
     */
    private void saveDraft() {
        LogUtil.d("Demo.ChattingFragment", "onPrepareStop ");
        synchronized (ChattingFragment.class) {
            String draft = footerView.getChattingfooterBar().isSecretMode() ? "" : footerView.getEditText();
            DBRXConversationTools.getInstance().saveDraft(recipient, draft);
        }
    }

    public String getRecipient() {
        return recipient;
    }

    /**
     * Refreshes the background, smiley type, read state and member-name display. It clears the
     * new-message flag and the stored "@" preference, records this chat as open and cancels
     * notifications. Then it attaches keyboard switching, releases any wake lock and registers the
     * sensor. The time stamp makes the next 500 ticks of sensor events skip screen-lock changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyChatBackground(chatListView);
        footerView.setSmileyType(SmileyPanel.currentType);
        footerView.onResume();
        markConversationRead();
        listAdapter.setShowMemberName(isGroupChat() && DBRXUserSettingTools.getInstance().isShowMemberName(recipient));
        listAdapter.onResume();
        DBRXUserSettingTools.getInstance().clearNewMessageFlag(recipient);
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_AT, "", true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
        saveChattingContactId(recipient);
        RXNotificationMgr.cancelNotification();
        initKeyboardSwitch();
        setScreenLock(true);
        if (sensorController != null) {
            LogUtil.d("Demo.ChattingFragment", "onResume setSensorCallBack");
            sensorController.setSensorCallback(this);
        }
        lastSensorTime = BackwardSupportUtil.currentTicks();
    }

    /**
     * Stops voice playback, detaches the keyboard listener so that the next onResume attaches a
     * new one, clears the open-chat id and unregisters the sensor after releasing any wake lock.
     */
    @Override
    public void onPause() {
        super.onPause();
        listAdapter.stopVoicePlay();
        if (keyboardLayoutListener != null) {
            KeyboardUtil.detach(getActivity(), keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        LogUtil.e("Demo.ChattingFragment", "ChattingFragment onPause ");
        pauseListAdapter();
        saveChattingContactId("");
        if (sensorController != null) {
            LogUtil.d("Demo.ChattingFragment", "onPause removeSensorCallBack");
            setScreenLock(true);
            sensorController.removeSensorCallback();
        }
    }

    private void saveChattingContactId(String contactId) {
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTING_CHATTING_CONTACTID, contactId, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only while the preview-selected preference is true, and turns it off first, so one
     * preview sends one image. If saving the flag throws, nothing is sent.
     */
    private void sendPreviewImage(String path, String content) {
        if (!TextUtils.isEmpty(path) && ECPreferences.getSharedPreferences()
                .getBoolean(ECPreferenceSettings.SETTINGS_PREVIEW_SELECTED.getId(),
                        (Boolean) ECPreferenceSettings.SETTINGS_PREVIEW_SELECTED.getDefaultValue())) {
            try {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_PREVIEW_SELECTED, Boolean.FALSE, true);
                ((ChattingPresenter) mPresenter).sendImageMessage(recipient, path, content,
                        getFooter().getChattingfooterBar().isSecretMode(), isFileTransfer, false);
            } catch (InvalidClassException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads emoticons only when none exist yet, so repeated screens reuse the loaded set.
     */
    private void initEmoticons() {
        if (EmoticonUtil.getEmoticonCount() == 0) {
            EmoticonUtil.initEmoticons();
        }
    }

    /**
     * Entry gate: item 0 is always re-enabled. Except for requests 42 and 212, a result code other
     * than OK or 9 clears the preview flag and returns; for 42 and 212 only missing data returns.
     * So request 6 canceled does nothing, while request 212 with data is handled whatever its
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("Demo.ChattingFragment", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        setSingleActionMenuItemEnabled(0, true);
        if (requestCode != 42 && requestCode != 212) {
            if (resultCode != Activity.RESULT_OK && resultCode != 9) {
                LogUtil.d("onActivityResult: bail due to resultCode=" + resultCode);
                if (ECPreferences.getSharedPreferences().getBoolean(MediasPreviewActivity.PREF_KEY_PREVIEW, false)) {
                    ECPreferences.getSharedPreferencesEditor().putBoolean(MediasPreviewActivity.PREF_KEY_PREVIEW, false).commit();
                }
                bailedFromResult = false;
                return;
            }
        } else if (data == null) {
            return;
        }
        // The info screen returns a quit flag when the user left the group or chat; the chat then
        // closes.
        if (requestCode == 6) {
            if (data.getBooleanExtra("com.yuntongxun.rongxin_quit", false)) {
                markFinish(true);
                finish();
            }
        } else if (requestCode == 2) {
            if (data != null) {
                ArrayList<String> pickerResult = data.getStringArrayListExtra("picker_result");
                if (pickerResult != null && !pickerResult.isEmpty()) {
                    String path = pickerResult.get(0);
                    if (new File(path).exists()) {
                    }
                }
            }
        } else if (data != null && 42 == requestCode) {
            ((ChattingPresenter) mPresenter).handleChosenFiles(this, data);
        } else if (requestCode != 3 && requestCode != 4 && requestCode != 3021) {
            if (requestCode == 6 && data != null) {
                ConfToasty.info("REQUEST_VIEW_CARD");
            } else if (requestCode == 212) {
                // An empty selection clears the pending mention. Selecting the group id itself
                // inserts the everyone label; any other account is translated into a display name
                // before insertion.
                String selectUser = data.getStringExtra("select_conv_user");
                if (TextUtils.isEmpty(selectUser)) {
                    footerView.setAtSomebody("");
                    LogUtil.d("Demo.ChattingFragment", "@ [nobody]");
                } else {
                    LogUtil.d("Demo.ChattingFragment", "@ " + selectUser);
                    if (isGroupChat() && recipient.equals(selectUser)) {
                        footerView.setAtSomebody("所有人");
                    } else {
                        footerView.setAtSomebody(IMPluginHelper.translate(getActivity(), selectUser));
                    }
                    footerView.addAtSomebody(selectUser);
                    insertAtSomebody();
                }
            } else if (requestCode == 17 && data != null) {
                // Location values default to 0 when missing; everything is passed through to the
                // presenter unchanged.
                String address = data.getStringExtra("com.yuntongxun.rongxin.location_addr");
                float lat = data.getFloatExtra("com.yuntongxun.rongxin.location_lat", 0.0F);
                float lng = data.getFloatExtra("com.yuntongxun.rongxin.location_lng", 0.0F);
                String shotMap = data.getStringExtra("com.yuntongxun.rongxin.location_shot_map");
                ((ChattingPresenter) mPresenter).sendLocationMessage(recipient, address, lat, lng, shotMap);
            } else if (requestCode == 9 && data != null) {
                // Rich-photo result: a non-empty path goes through sendPreviewImage, which also
                // checks the preview preference.
                String path = data.getStringExtra("path");
                String content = data.getStringExtra("content");
                if (!TextUtil.isEmpty(path)) {
                    sendPreviewImage(path, content);
                }
            } else {
                // Request 10 sends a video. For request 5, type 0 means an image file sent through
                // ImageDispose, and any other type is treated as video.
                if (requestCode == 10 && data != null) {
                    ((ChattingPresenter) mPresenter).sendVideoFromIntent(recipient, data, isFileTransfer);
                }
                if (requestCode == 5 && data != null) {
                    if (data.getIntExtra("type", 0) == 0) {
                        List<Uri> uris = new ArrayList<>();
                        String fileUrl = data.getStringExtra("file_url");
                        if (TextUtil.isEmpty(fileUrl)) {
                            return;
                        }
                        File file = new File(fileUrl);
                        if (!file.exists()) {
                            ConfToasty.info(R.string.ytx_abnormal_picture);
                            return;
                        }
                        uris.add(Uri.fromFile(file));
                        if (imageHandler != null) {
                            imageHandler.postRunnOnThead(new ImageDispose(uris));
                        }
                    } else {
                        ((ChattingPresenter) mPresenter).sendVideoFromIntent(recipient, data, isFileTransfer);
                    }
                }
                // Red-packet result is handed to the registered listener with the current mention
                // list.
                if (requestCode == 99 && data != null) {
                    IMRedPacketManager.getInstance().getListener()
                            .onRedPacketClick(getActivity(), data, recipient, getFooter().getAtSomeBodyArray());
                }
            }
        } else if (requestCode == 4) {
            if (data != null) {
                // The picker returns either a list or, as a fallback, a single "OUT_PUT" uri; with
                // neither there is nothing to send.
                List<Uri> images = data.getParcelableArrayListExtra("OUT_PUT_IMAGES");
                if (images == null) {
                    Uri output = data.getParcelableExtra("OUT_PUT");
                    if (output == null) {
                        return;
                    }
                    images = new ArrayList<>();
                    images.add(output);
                }
                if (!images.isEmpty() && imageHandler != null) {
                    imageHandler.postRunnOnThead(new ImageDispose(images));
                }
            }
        } else if (requestCode == 3) {
            // The captured file is previewed on success, and a leftover file is deleted when the
            // capture was not accepted.
            if (resultCode == Activity.RESULT_OK) {
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    openImagePreview(cameraImageFile.getAbsolutePath());
                } else {
                    ConfToasty.info(R.string.ytx_abnormal_picture);
                }
            } else if (cameraImageFile != null && cameraImageFile.exists()) {
                cameraImageFile.delete();
            }
        } else if (data != null) {
            // Any other request with data (for example the 3021 preview) carries the image path in
            // "data"; a missing file only shows a toast.
            List<Uri> uris = new ArrayList<>();
            String path = data.getStringExtra("data");
            File file = new File(path);
            if (!file.exists()) {
                ConfToasty.info(R.string.ytx_abnormal_picture);
            } else {
                uris.add(Uri.fromFile(file));
                if (imageHandler != null) {
                    imageHandler.postRunnOnThead(new ImageDispose(uris));
                }
            }
        }
    }

    @Override
    public void onGroupsSynced() {
    }

    /**
     * A conference group whose city is not "1" gets a generic title and no smiley button; other
     * groups show name and count. requestLayout re-measures the title after the text changes.
     */
    @Override
    public void onGroupInfoSynced(String groupId) {
        ECGroup group = DBECGroupTools.getInstance().getGroup(groupId);
        if (group != null) {
            if (group.getConferenceId() != null && !"1".equals(group.getCity())) {
                footerView.smileyButton.setVisibility(View.GONE);
                setActionBarTitle("聊天");
                setActionBarSupplementTitle(null);
            } else {
                setActionBarTitle(group.getName());
                setActionBarSupplementTitle("（" + group.getCount() + "）");
            }
            getToolbar().findViewById(R.id.ytx_action_title).requestLayout();
            contactName = group.getName();
        }
    }

    /**
     * Finishes for any non-null id, without comparing it with this chat's recipient.
     */
    @Override
    public void onGroupDeleted(String groupId) {
        if (groupId != null) {
            markFinish(true);
            finish();
        }
    }

    @Override
    public void onGroupError(ECError ecError) {

    }

    public CharSequence getTitleText() {
        return getActionBarTitle();
    }

    @Override
    public void setUserState(String state) {
        setActionBarSubTitle(state);
    }

    @Override
    public void exitSelectionMode() {
        if (moreBtnBarHelper != null) {
            moreBtnBarHelper.exitSelectionMode();
        }
    }

    private void insertAtSomebody() {
        String name = footerView.getAtSomebody();
        if (!TextUtils.isEmpty(name)) {
            String text = footerView.getLastText();
            int pos = footerView.getInsertPos();
            if (pos > text.length()) {
                pos = text.length();
            }
            String newText = text.substring(0, pos) + name + "\u2005" + text.substring(pos, text.length());
            // 设置光标的位置
            final int startPos;
            startPos = pos + 1 + name.length();
            footerView.setLastContent(newText);
            footerView.setEditTextWithSelection(newText, startPos, false);
            footerView.setLastContent(null);
            showSoftKeyboard();
        }
    }

    /**
     * Outside taps cannot dismiss the dialog; confirming it clears the input.
     */
    private void showEmptyMessageAlert() {
        RXAlertDialog dialog = RXDialogMgr.createAlertByRes(getActivity(), R.string.app_tip, R.string.chatting_empty_message_cant_be_sent, R.string.app_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        footerView.clearEditText();
                    }
                });
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * A progress dialog is shown before the action is routed and dismissed at the end on every
     * path past the null check; red-packet and revoke actions dismiss it early as well.
     */
    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (intent == null || TextUtil.isEmpty(intent.getAction())) {
            LogUtil.e("Demo.ChattingFragment", " handleReceiver intent or action null " + intent);
            return;
        }
        // 显示进度框
        showPostingDialog();
        LogUtil.d("Demo.ChattingFragment", " handleReceiver " + intent.getAction());
        // Unlike onGroupDeleted, this broadcast closes the chat only when the deleted group is the
        // one on screen.
        if ("com.yuntonxun.ecdemo.ACTION_GROUP_DEL".equals(intent.getAction()) && intent.hasExtra("group_id")) {
            String groupId = intent.getStringExtra("group_id");
            if (groupId != null && groupId.equals(recipient)) {
                markFinish(true);
                finish();
            }
        } else if (intent.getAction().equals("com.yuntongxun.action.intent.chatting_content_anim")) {

            // Same frames as the greeting in onSendTextMessage, but this rain lasts 3000 ms and
            // drops every 400 ms.
            int[] frames = new int[]{
                    R.drawable.emoji_1_3, R.drawable.emoji_2_3, R.drawable.emoji_3_3, R.drawable.emoji_4_3, R.drawable.emoji_5_3
            };

            emojiRainLayout.setImages(frames);
            emojiRainLayout.setPer(10);
            emojiRainLayout.setDuration(3000);
            emojiRainLayout.setDropDuration(2000);
            emojiRainLayout.setDropFrequency(800 / 2);
            emojiRainLayout.start();
        } else if (intent.getAction().equals("com.egfbank.imhengxin_update_redpacket")) {
            dismissDialog();
            listAdapter.refresh();
        } else if (intent.getAction().equals("com.yuntongxun.action.intent.action_message_revoke")) {
            dismissDialog();
            String revokeMsgId = intent.getStringExtra("revokeMsgId");
            // Voice playback stops only when the row now playing is the revoked message.
            if (!TextUtil.isEmpty(revokeMsgId)) {
                if (MediaPlayTools.getInstance().isPlaying()) {
                    int playPosition = MediaPlayTools.getInstance().mVoicePosition;
                    if (playPosition != -1) {
                        RXMessage msg = listAdapter.getItem(playPosition);
                        if (msg != null && msg.getMsgId() != null &&
                                revokeMsgId.equals(msg.getMsgId())) {
                            listAdapter.stopVoicePlay();
                        }
                    }
                }
            }
        }
        dismissDialog();
    }

    /**
     * Uses conversationId() so a chat opened before its first message still finds its row.
     */
    private void markConversationRead() {
        DBRXConversationTools.getInstance().clearUnreadCount(conversationId());
    }

    /** The conversation's row id, looked up again while the chat has none (opened before its first message). */
    private long conversationId() {
        if (conversationId <= 0) {
            conversationId = DBRXConversationTools.getInstance().getConversationId(isFileTransfer ? "10087" : recipient);
        }
        return conversationId;
    }


    /**
     * Plays tone 24 for 200 ms, stopped by a Handler on the calling thread's looper, then vibrates
     * for 50 ms; the calling thread must have a Looper.
     */
    protected void playAlertTone() {
        lastToneTime = -1;
        toast = null;
        int toneId = 24;
        playTone(toneId, 200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopTone();
            }
        }, 200l);
        vibrate(50);
    }


    /**
     * Created once and reused. Its volume is the music stream's percentage: current 7 of max 15
     * gives 46.67, truncated to 46. If creation fails the field stays null and playTone just
     * returns.
     */
    private void initToneGenerator() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (toneGenerator == null) {
            try {
                float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                float volumeRatio = (currentVolume / maxVolume) * 100;
                int defVolume = (int) volumeRatio;
                // create a local tone generator
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, defVolume);
            } catch (RuntimeException e) {
                LogUtil.d("Exception caught while creating local tone generator: " + e);
                toneGenerator = null;
            }
        }
    }

    /**
     * 音频播放停止
     */
    public void stopTone() {
        // Safe to call before any tone has played; it does nothing without a generator.
        if (toneGenerator != null) {
            toneGenerator.stopTone();
        }
    }

    private final Object toneLock = new Object();

    /**
     * 播放音频
     */
    public void playTone(int tone, int durationMs) {
        // Generator creation and tone start share one lock, so concurrent calls cannot create two
        // generators.
        synchronized (toneLock) {
            initToneGenerator();
            if (toneGenerator == null) {
                LogUtil.d("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            // Start the new tone (will stop any playing tone)
            toneGenerator.startTone(tone, durationMs);
        }
    }

    /**
     * The vibrator service is looked up on every call from the current activity.
     */
    public synchronized void vibrate(long milliseconds) {
        Object service = getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (null != service) {
            Vibrator vibrator = (Vibrator) service;
            vibrator.vibrate(milliseconds);
        }
    }


    /**
     * Ends a running fling on the given list. It returns when the reflection lookup failed, and
     * any exception while invoking is ignored.
     */
    public static void stopListFling(ListView list) {
        if (endFlingMethod == null) {
            return;
        }
        try {
            Object flingRunnable = flingRunnableField.get(list);
            endFlingMethod.invoke(flingRunnable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops any fling first so momentum cannot override the jump. With at most one row it selects
     * that row; otherwise it puts the second-to-last index at a negative offset. Example: 21 rows
     * and a 48 px bar select position 19 at -(48 + 50) = -98.
     */
    private void scrollToLastMessage() {
        if (chatListView != null) {
            stopListFling(chatListView);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final int lv = chatListView.getLastVisiblePosition();
                    final int count = chatListView.getCount() - 1;
                    LogUtil.v("DemoChattingFooterEventImpl", "last visible/adapter=" + lv + "/" + count);
                    boolean requirdSmooth = true;
                    if (chatListView.getCount() <= 1) {
                        // The smooth flag only reaches the log; the helpers jump directly.
                        SmoothScrollToPosition.selectPosition(chatListView, count, requirdSmooth);
                        return;
                    }
                    SmoothScrollToPosition.selectFromTop(chatListView, count - 1,
                            0 - DemoUtils.getVirtualBarHeigh(getActivity()) - 50, requirdSmooth);
                }
            });
        }
    }


    /**
     * Opens the picker for up to 9 photos without the camera and returns with request 4; without
     * storage permission it requests it with code 16.
     */
    private void openPhotoPicker() {
        if (EasyPermissionsEx.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PhotoPicker.newBuilder()
                    .setShowCamera(false)
                    .setLimitCount(true)
                    .setPhotoCount(9)
                    .start(getActivity(), ChattingFragment.this, 4);
        } else {
            EasyPermissionsEx.requestPermissions(getContext(), "需要访问存储的权限", 16, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * The video camera screen returns with request 5; without camera permission it requests it
     * with code 17.
     */
    private void openCamera() {
        if (EasyPermissionsEx.hasPermissions(getContext(), PermissionActivity.needPermissionsCamera)) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.yuntongxun.plugin_smallvideo.CameraActivity");
            startActivityForResult(intent, 5);
        } else {
            EasyPermissionsEx.requestPermissions(getContext(), "需要访问摄像头权限", 17, PermissionActivity.needPermissionsCamera);
        }
    }


    private void openFileSourcePicker() {
        if (EasyPermissionsEx.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            showFileSourceDialog();
        } else {
            EasyPermissionsEx.requestPermissions(getContext(), "需要访问存储的权限", 16, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * On confirm, the merged form of the message is rebuilt for the current file-transfer mode
     * before it is resent.
     */
    public void confirmResend(final RXMessage msg, final int reResend) {
        RXAlertDialog dialog = RXDialogMgr.createAlert(getActivity(), getString(R.string.chatting_resend_title),
                getString(R.string.chatting_resend_content), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ForwardHelper.getInstance().rebuildMergedMessage(msg, isFileTransferMode());
                        IMChattingHelper.getInstance().resendMessage(msg);
                    }
                }, null);
        if (dialog != null) {
            dialog.show();
        }
    }


    private void setKeepScreenOn(boolean keep) {
        if (chatListView != null) {
            chatListView.setKeepScreenOn(keep);
        }
    }

    /**
     * 应用面板操作行为定义
     */
    public interface OnChattingAttachListener {

        /**
         * Panel items can differ for file-transfer chats; initPanelItems calls this once during
         * footer setup.
         */
        List<AppPanelControl.Item> getPanelItems(boolean isFileTransfer);

        /**
         * Returns whether the host handled the action; OnChattingPanelImpl returns false when no
         * host listener exists.
         */
        boolean onPanelAction(int cmdId, int position, String action);
    }

    /**
     * With no attached presenter a new, unattached ChattingPresenter is returned, so the two calls
     * do not share state.
     */
    public ChattingPresenter getChattingPresenter() {
        return mPresenter != null ? (ChattingPresenter) mPresenter : new ChattingPresenter();
    }



    public void addAppPanelItems(List<AppPanelControl.Item> items) {
        footerView.setAppPanelItems(items);
        LogUtil.d("Demo.ChattingFragment", "[addItems] " + this.attachListener);
    }

    /**
     * Runs on imageHandler's thread. Each existing file over the size limit shows a toast and is
     * skipped; the rest are stored as GIF or image records and then sent from the UI thread. Files
     * without a record or a big-image path are skipped silently.
     */
    public class ImageDispose implements Runnable {
        List<Uri> uris;

        public ImageDispose(List<Uri> uris) {
            this.uris = uris;
        }

        @Override
        public void run() {
            if (uris == null || uris.size() == 0) {
                return;
            }
            for (Uri uri : uris) {
                File temp = new File(uri.getPath());
                if (temp.exists()) {
                    // Limit is 1024 * 1024 * 15 = 15 728 640 bytes.
                    if (temp.length() > 1024 * 1024 * 15) { //15M
                        ConfToasty.info("原图超过限制，最大不能超过15M");
                        continue;
                    }
                    //存入数据库
                    String absolutePath = temp.getAbsolutePath();
                    RXImgInfo imgInfo;
                    if (absolutePath.endsWith(".gif")) {
                        imgInfo = DBRXImgInfoTools.getInstance().saveGif(absolutePath);
                    } else {
                        imgInfo = DBRXImgInfoTools.getInstance().saveImage(absolutePath);
                    }
                    String imagePath;
                    if (imgInfo != null) {
                        String bigImgId = imgInfo.getBigImgPath();
                        if (TextUtil.isEmpty(bigImgId)) {
                            continue;
                        }

                        imagePath = FileAccessor.getImagePathName() + "/" + bigImgId;
                    } else {
                        continue;
                    }

                    final String finalImagePath = imagePath;
                    final RXImgInfo finalImgInfo = imgInfo;
                    // Secret mode is read on the UI thread when the send actually happens, so a
                    // toggle during processing applies to the images still waiting.
                    getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean burnModel = getFooter().getChattingfooterBar() != null
                                        && getFooter().getChattingfooterBar().isSecretMode();
                                if (mPresenter != null) {
                                    ((ChattingPresenter) mPresenter).sendImageMessage(recipient, finalImagePath, null,
                                            burnModel,
                                            isFileTransfer, finalImgInfo.getFlag() != null ? finalImgInfo.getFlag() : false);

                                }
                            }
                    });
                }

            }
            // Cleared once after the whole batch, not for each image.
            if (ECPreferences.getSharedPreferences().getBoolean(MediasPreviewActivity.PREF_KEY_PREVIEW, false)) {
                ECPreferences.getSharedPreferencesEditor().putBoolean(MediasPreviewActivity.PREF_KEY_PREVIEW, false).commit();
            }
        }
    }

    /**
     * Handles app-panel taps: each picker first hides the bottom panel, and each result comes back
     * through onActivityResult using the request code of the screen it starts.
     */
    private class OnChattingPanelImpl implements CCPChattingFooter2.OnChattingPanelClickListener {

        @Override
        public void onSelectImage() {
            hideFooterPanels();
            openPhotoPicker();
        }

        @Override
        public void onSelectFile() {
            hideFooterPanels();
            openFileSourcePicker();
        }

        @Override
        public void onEmptyItemClick() {
            hideFooterPanels();
            onEmptyHook();
        }

        @Override
        public void onRichPhoto() {
            hideFooterPanels();
            Intent intent = new Intent(getActivity(), SendRichPhotoActivity.class);
            intent.putExtra("reciever", recipient);
            // Returns through request 9 with a path and optional content.
            startActivityForResult(intent, 9);
        }

        @Override
        public void onSecretMode() {
            getFooter().setSecretMode(true);
        }

        @Override
        public void onSmallVideo() {
            // Small video is refused while a VoIP video call or a video meeting is busy.
            if (IMPluginManager.getInstance().isVoipVideoBusy() || IMPluginManager.getInstance().isVideoMeetingBusy()) {
                return;
            }
            openCamera();
        }

        @Override
        public void onLiveConf() {
            if (IMPluginManager.getInstance().confClickListener != null) {
                // The conference listener is called with mode 1 here and 2 for the host variant;
                // without a listener nothing happens.
                IMPluginManager.getInstance().confClickListener.onConfClick(getContext(), recipient, 1);
            }
        }

        @Override
        public void onLiveConfHost() {
            if (IMPluginManager.getInstance().confClickListener != null) {
                IMPluginManager.getInstance().confClickListener.onConfClick(getContext(), recipient, 2);
            }
        }

        @Override
        public void onGroupVoiceConf() {
            Intent groupTalkVoice = new Intent(getContext(), StartGroupConfActivity.class);
            groupTalkVoice.putExtra("StartGroupConfActivity_group_id", recipient);
            // Both group conference entries open the same screen and differ only in the type
            // extra, 1 here and 0 below.
            groupTalkVoice.putExtra("StartGroupConfActivity_group_conf_type", 1);
            startActivity(groupTalkVoice);
        }

        @Override
        public void onGroupVideoConf() {
            Intent groupTalkVideo = new Intent(getContext(), StartGroupConfActivity.class);
            groupTalkVideo.putExtra("StartGroupConfActivity_group_id", recipient);
            groupTalkVideo.putExtra("StartGroupConfActivity_group_conf_type", 0);
            startActivity(groupTalkVideo);
        }

        @Override
        public boolean onPanelAction(int cmdId, int position, String action) {
            return attachListener != null && attachListener.onPanelAction(cmdId, position, action);
        }

        private void hideFooterPanels() {
            footerView.hideBottomPanel();
        }
    }

    private void onEmptyHook() {
    }

    private void pauseListAdapter() {
        if (listAdapter != null) {
            listAdapter.pauseVoice();
        }
    }

    /**
     * Member names may change the rows, so the list reloads and scrolls to the end unless the chat
     * was opened for a search result.
     */
    @Override
    public void onGroupMembersSynced(final String account) {
        if (listAdapter != null) {
            listAdapter.refresh();
            if (!this.showSearchResult) {
                scrollToLastMessage();
            }
        }
    }

    /**
     * Voice and text input callbacks. recordState is 0 when idle and 1 while recording, and only
     * state 1 lets finishing and sending go ahead. The voice message is built on the voice thread
     * and read back when recording completes.
     */
    public class OnChattingFooterImpl implements CCPChattingfooterBar.OnChattingFooterLinstener {

        protected String voiceFileName;
        private ECMessage voiceMessage;
        public int recordState = 0;
        Object recordLock = new Object();
        private boolean amplitudeStarted = false;
        private boolean voiceFileMissing = true;
        Activity activity;
        MediaPlayTools mediaPlayTools;

        public OnChattingFooterImpl(Activity activity) {
            this.activity = activity;
            mediaPlayTools = MediaPlayTools.getInstance();
        }

        @Override
        public void onRecordStart() {
            // The name is the MD5 of the current millisecond time plus ".amr", so each recording
            // gets its own file.
            voiceFileName = DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr";

            String fullyQualifiedPath = FileAccessor.getVoicePathName();
            if (null == fullyQualifiedPath) {
                ConfToasty.info("Path to file could not be created");
                voiceFileName = null;
                return;
            }

            setKeepScreenOn(true);

            // A second start while recording is ignored; the screen has already been kept on
            // above.
            if (getRecordState() == 1) {
                return;
            }

            setRecordState(1);

            // 录音前播放提示音并振动
            playAlertTone();
            // The recording panel covers the chat area minus the footer.
            footerView.setRecordingPanelHeight(findViewById(R.id.chatting_bg_ll).getHeight() - footerView.getHeight());
            final ECChatManager manager = ECDevice.getECChatManager();
            if (manager == null) {
                return;
            }

            // On the voice thread: without microphone permission it asks for it with code 18.
            // Otherwise it builds a VOICE message to the recipient, tags it in secret mode and
            // starts SDK recording into the named file.
            voiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (EasyPermissionsEx.hasPermissions(getContext(), PermissionActivity.needPermissionsVoice)) {

                        try {
                            ECMessage message = ECMessage.createECMessage(ECMessage.Type.VOICE);
                            message.setTo(recipient);
                            message.setSessionId(recipient);
                            ECVoiceMessageBody messageBody = new ECVoiceMessageBody(new File(FileAccessor.getVoicePathName(), voiceFileName), 0);
                            message.setBody(messageBody);
                            voiceMessage = message;

                            if (getFooter().getChattingfooterBar().isSecretMode()) {
                                voiceMessage.setApsAlert("[阅后即焚]");
                            }

                            manager.startVoiceRecording(messageBody, new ECChatManager.OnRecordTimeoutListener() {
                                @Override
                                public void onRecordingTimeOut(long duration) {
                                    /** 超过时间，则结束录音 */
                                    LogUtil.d("Demo.ChattingFragment", "onRecordingTimeOut");
                                    // On timeout the recording is finished and sent as if released
                                    // normally.
                                    footerView.onRecordingTimeout();
                                    finishRecording(false, true);
                                    amplitudeStarted = false;
                                    footerView.resetRecordingState();
                                }

                                @Override
                                public void onRecordingAmplitude(double amplitude) {
                                    if (footerView != null && getRecordState() == 1) {
                                        footerView.showVoiceRecording();
                                        footerView.updateAmplitude(amplitude);
                                        // Only the first amplitude callback of a recording reports
                                        // the start; the flag is reset when recording completes or
                                        // times out.
                                        if (!amplitudeStarted) {
                                            amplitudeStarted = true;
                                            footerView.onRecordingStarted();
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            LogUtil.e("Demo.ChattingFragment", "请检查录音权限是否被禁止");
                            e.printStackTrace();
                        }
                    } else {
                        EasyPermissionsEx.requestPermissions(getContext(), "需要访问麦克风的权限", 18, PermissionActivity.needPermissionsVoice);
                    }
                }
            });
        }

        @Override
        public void onRecordRefresh() {
            // Removes any pending 10000 message and queues one 200 ms later, so a burst of calls
            // leaves a single delivery.
            mainHandler.removeMessages(10000);
            mainHandler.sendEmptyMessageDelayed(10000, 200L);
        }

        @Override
        public void onRecordCancel() {
            // Cancel finishes with isCancelled true and nothing sent; onRecordOver finishes with a
            // send.
            finishVoiceInput(true, false);
        }

        @Override
        public void onRecordOver() {
            finishVoiceInput(false, true);
        }

        @Override
        public void onSendTextMessage(CharSequence charSequence) {
            // Whitespace-only input shows the empty-message alert instead of sending.
            if (charSequence != null && charSequence.toString().trim().length() > 0) {
                // Christmas greeting text also starts a 5000 ms emoji rain before the message is
                // sent.
                if (charSequence.toString().contains("圣诞快乐")) {

                    int[] frames = new int[]{
                            R.drawable.emoji_1_3, R.drawable.emoji_2_3, R.drawable.emoji_3_3, R.drawable.emoji_4_3, R.drawable.emoji_5_3
                    };

                    emojiRainLayout.setImages(frames);
                    emojiRainLayout.setPer(10);
                    emojiRainLayout.setDuration(5000);
                    emojiRainLayout.setDropDuration(2000);
                    emojiRainLayout.setDropFrequency(1000 / 2);
                    emojiRainLayout.start();
                }
                // Conference chats send with the conference id attached; both variants carry
                // secret mode and the current mentions.
                if (conferenceId == null) {
                    ((ChattingPresenter) mPresenter).sendTextMessage(charSequence, recipient, getFooter().getChattingfooterBar().isSecretMode(), isFileTransfer, footerView.getAtSomeBodyArray());
                } else {
                    ((ChattingPresenter) mPresenter).sendTextMessageWithExtra(charSequence, conferenceId, recipient, getFooter().getChattingfooterBar().isSecretMode(), isFileTransfer, footerView.getAtSomeBodyArray());
                }
                footerView.onMessageSent();
                scrollToLastMessage();
            } else {
                showEmptyMessageAlert();
            }
        }

        @Override
        public void onInputStateChanged() {
        }

        @Override
        public void onPauseVoice() {
            pauseListAdapter();
        }

        /**
         * Clears the held activity and voice message; this happens in onDestroy.
         */
        public void release() {
            activity = null;
            voiceMessage = null;
        }

        /**
         * getSetting must return a non-null record. A record with an empty account is new, so the
         * account is filled in and the record inserted; otherwise it is updated.
         */
        @Override
        public void onSecretModeChanged(boolean isSecret) {
            RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getSetting(recipient);
            userSetting.setSecret(isSecret);
            if (TextUtil.isEmpty(userSetting.getAccount())) {
                userSetting.setAccount(recipient);
                DBRXUserSettingTools.getInstance().insert(userSetting);
            } else {
                DBRXUserSettingTools.getInstance().update(userSetting);
            }

        }

        /**
         * Ignored while recording; otherwise toggles the footer between mode 2 (which also resets
         * keyboard mode) and mode 1.
         */
        @Override
        public void onSwitchInputMode(boolean toVoiceMode) {
            if (getRecordState() == 1) {
                return;
            }
            if (footerView.inputMode != 2) {
                footerView.setMode(2);
                KPSwitchConflictUtil.setKeyboardMode(true);
            } else {
                footerView.setMode(1);
            }
        }

        /**
         * Keep-screen-on is cleared even when nothing is recording; only state 1 goes on to stop
         * the SDK recording.
         */
        private void finishVoiceInput(boolean isCancelled, final boolean isSend) {
            setKeepScreenOn(false);
            if (getRecordState() != 1) {
                return;
            }

            stopVoiceRecording(isCancelled, isSend);
        }

        /**
         * Stopping is posted to the voice thread behind the start call, and finishRecording runs
         * only once the SDK reports completion.
         */
        private void stopVoiceRecording(final boolean isCancelled, final boolean isSend) {
            if (chatManager == null) {
                return;
            }


            voiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "handleMotionEventActionUp stop normal record");
                    chatManager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
                        @Override
                        public void onRecordingComplete() {
                            LogUtil.d("Demo.ChattingFragment", "onRecordingComplete");
                            finishRecording(isCancelled, isSend);
                            footerView.resetRecordingState();
                            amplitudeStarted = false;
                        }
                    });
                }
            });

        }

        /**
         * Example: with voiceDuration 0 and no cancel, the record is too short, the too-short hint
         * shows and nothing is sent. With 1 or more it is hidden and sent when send is true;
         * cancelled recordings only hide the panel.
         */
        protected void finishRecording(boolean isCancelled, boolean send) {
            if (getRecordState() != 1) {
                return;
            }

            boolean tooShort = true;
            String fullyQualifiedPath = FileAccessor.getVoicePathName();
            File voiceFile = new File(fullyQualifiedPath, voiceFileName);
            if (voiceFile.exists()) {
                voiceDuration = DemoUtils.calculateVoiceTime(voiceFile.getAbsolutePath());
                if (voiceCancelled || voiceDuration * 1000 >= 1000) {
                    tooShort = false;
                }
            } else if (voiceFileMissing) {
                voiceFileMissing = false;
            }
            // State returns to 0 before any UI work, so a late timeout or completion callback
            // returns early.
            setRecordState(0);
            if (footerView != null) {
                if (tooShort && !isCancelled) {
                    footerView.showRecordTooShort();
                    return;
                }
                footerView.hideVoiceRecording();
            }


            if (!isCancelled && voiceMessage != null && send) {
                if (!voiceCancelled) {
                    try {
                        ECVoiceMessageBody messageBody = (ECVoiceMessageBody) voiceMessage.getBody();
                        messageBody.setDuration(voiceDuration);
                        voiceMessage.setBody(messageBody);
                        ((ChattingPresenter) mPresenter).sendMessage(voiceMessage, recipient, getFooter().getChattingfooterBar().isSecretMode(), isFileTransfer, false);
                        scrollToLastMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // deleteOnExit defers deletion to JVM exit instead of removing the file now.
                voiceFile.deleteOnExit();
                voiceDuration = 0;
            }
        }

        /**
         * recordLock guards recordState because the voice thread and the UI thread both read and
         * write it.
         */
        public int getRecordState() {
            synchronized (recordLock) {
                return recordState;
            }
        }

        public void setRecordState(int recordState) {
            synchronized (recordLock) {
                this.recordState = recordState;
            }
        }

    }

    /**
     * Returns through request 3021, whose result carries the chosen path in "data".
     */
    public void openImagePreview(String path) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.yuntongxun.plugin.gallery.ui.ImagePreviewActivity");
        intent.putExtra("image_path", path);
        startActivityForResult(intent, 3021);
    }


    /**
     * "#" values are parsed as colors and "/" values decoded as image files; any other value, or a
     * file that fails to decode, leaves the background unchanged.
     */
    private void applyChatBackground(View rootView) {
        RXUserSetting setting = DBRXUserSettingTools.getInstance().getSetting(recipient);
        if (setting == null) {
            return;
        }

        String chatBackgroundPath = setting.getChatBackground();
        if (chatBackgroundPath == null) {
            return;
        }

        if (chatBackgroundPath.startsWith("#")) {
            rootView.setBackgroundColor(Color.parseColor(chatBackgroundPath));
        } else if (chatBackgroundPath.startsWith("/")) {
            Bitmap bitmap = BitmapFactory.decodeFile(chatBackgroundPath);
            if (bitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.setBackgroundDrawable(bd);
                } else {
                    rootView.setBackgroundDrawable(bd);
                }
            }
        }

    }

    /**
     * false acquires a proximity screen-off wake lock only when none exists; true releases it only
     * if it is held. Example: the sensor reports true and the lock is released.
     */
    public void setScreenLock(boolean release) {
        if (!release) {
            if (wakeLock == null) {
                wakeLockHeld = true;
                PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                this.wakeLock = pm.newWakeLock(wakeLockFlags, "screen Lock");
                this.wakeLock.acquire();
            }
        } else if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
            wakeLockHeld = false;
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    /**
     * Acts only while a voice message is playing. Within 500 ticks of onResume the screen lock
     * stays unchanged, but the speaker is still switched unless the headset preference is on.
     */
    @Override
    public void onSensorEvent(boolean sensor) {
        int position = MediaPlayTools.getInstance().mVoicePosition;
        // 当前没有正在播放音频
        if (position == -1) {
            return;
        }

        if (BackwardSupportUtil.currentTicks() - lastSensorTime < 500L) {
            LogUtil.e("Demo.ChattingFragment", "onSensorEvent time interval too small");
        } else {
            LogUtil.d("Demo.ChattingFragment", "onSensorEvent, isOn: " + sensor);
            setScreenLock(sensor);
        }
        if (!ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getDefaultValue())) {
            MediaPlayTools.getInstance().setSpeakerOn(sensor);
        }
    }

    /**
     * Both choices return through request 42, which onActivityResult passes to the presenter's
     * handleChosenFiles.
     */
    private void showFileSourceDialog() {
        new ActionSheetDialog(getContext())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("本地文件", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openLocalFiles();
                    }
                })
                .addSheetItem("云盘文件", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.yuntongxun.plugin.skydrive.activity.SettingSkyDriveActivity");
                        intent.putExtra("SettingAccountInfoActivity_page_type", 16);
                        startActivityForResult(intent, 42);
                    }
                })
                .show();

    }

    /**
     * Needs storage permission first; otherwise it asks with code 16, like the other storage
     * paths.
     */
    private void openLocalFiles() {
        if (EasyPermissionsEx.hasPermissions(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity");
            intent.putExtra("SelectLocalActivity.select_file_type", 0);
            startActivityForResult(intent, 42);
        } else {
            EasyPermissionsEx.requestPermissions(this, "需要访问存储的权限", 16, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * selectFromTop and selectPosition jump at once and mark the target row checked; only
     * smoothScrollTo animates.
     */
    private static class SmoothScrollToPosition {

        static void selectFromTop(ListView view, int position, int offset, boolean smoothScrollTo) {
            if (view == null) {
                return;
            }
            LogUtil.i("Demo.ChattingFragment", "setSelectionFromTop position " + position + " smooth " + smoothScrollTo);
            view.setItemChecked(position, true);
            view.setSelectionFromTop(position, offset);
        }

        static void selectPosition(ListView view, int position, boolean smoothScrollTo) {
            if (view == null) {
                return;
            }
            LogUtil.i("Demo.ChattingFragment", "setSelection position " + position + " smooth " + smoothScrollTo);
            view.setItemChecked(position, true);
            view.setSelection(position);
        }

        /**
         * A far jump toward the top snaps to row 10 first so the animation covers a short
         * distance. Example: first visible 40 and target 5 jumps to 10, then scrolls to 5; target
         * 15 from 40 animates the whole way.
         */
        static void smoothScrollTo(ListView view, int selection) {
            if (view.getFirstVisiblePosition() - selection >= 10) {
                if (selection < 10) {
                    view.setSelection(10);
                }
            }

            view.smoothScrollToPosition(selection);
        }
    }

}
