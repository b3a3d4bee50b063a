/*
 * Hosts the conference whiteboard and document-sharing screen: a WbssUIView drawing surface,
 * portrait and landscape control bars, page navigation buttons and two file lists showing the
 * room's documents. MainDisplayPresenterImpl drives the room and reports back through the
 * MainDisplayView methods here, which update page text, progress, lists and toasts. User actions
 * flow the other way, through FunManager and the presenter. onActivityCreated must run initViews
 * before any upload-state or lock call, because those calls touch the views it looks up. Shared
 * state lives in singletons such as WbssManagerUtil.room, CustomWbssManager and ConferenceService,
 * while the locked, uploading, shareState and currentDocument fields decide what is shown.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.CompressUtils;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentGridLayoutManager;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.common.ui.tools.ActionSheetDialog;
import com.yuntongxun.plugin.common.ui.tools.AlertDialog;
import com.yuntongxun.plugin.common.view.progressbar.RoundCornerProgressBar;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.YHCWbssSelectResult;
import com.yuntongxun.plugin.conference.manager.inter.WBSS_SHOW_TYPE;
import com.yuntongxun.wbss.bottom.widget.LandSelectFileWbssAdapter;
import com.yuntongxun.wbss.bottom.widget.LandWbssBottomControllerView;
import com.yuntongxun.wbss.bottom.widget.LandWbssTopControllerView;
import com.yuntongxun.wbss.bottom.widget.OnBottomControlClickListener;
import com.yuntongxun.wbss.bottom.widget.OnTopControlClickListener;
import com.yuntongxun.wbss.bottom.widget.SelectFileWbssAdapter;
import com.yuntongxun.wbss.bottom.widget.WbssBottomControllerView;
import com.yuntongxun.wbss.bottom.widget.WbssTopControllerView;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbss.main.callback.OnFileSelectClickListener;
import com.yuntongxun.wbss.main.callback.RoomIdCallBack;
import com.yuntongxun.wbss.main.presenter.MainDisplayPresenter;
import com.yuntongxun.wbss.main.presenter.MainDisplayPresenterImpl;
import com.yuntongxun.wbss.main.view.MainDisplayView;
import com.yuntongxun.wbss.tools.StringTool;
import com.yuntongxun.wbss.utils.WbssCode;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;
import com.yuntongxun.wbsssdk.view.WbssUIView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("ValidFragment")
public class WbssShowFragment extends CCPFragment implements View.OnClickListener, OnBottomControlClickListener, OnTopControlClickListener, MainDisplayView {
    /**
     * The presenter is built with this fragment as its view, so every room, upload and share
     * result comes back through the MainDisplayView overrides below; initViews also hands it to
     * WbssManagerUtil.
     */
    private MainDisplayPresenter presenter = new MainDisplayPresenterImpl(this);
    /**
     * Optional host callback. The no-argument constructor leaves it null, so every use checks it
     * first.
     */
    private RoomIdCallBack roomIdCallback;
    /**
     * True from refreshView until a conversion, upload failure or kick-out result clears it. While
     * it is set, the add entry refuses a second upload and conversion failures show a toast.
     */
    public boolean uploading;
    private FrameLayout wbssContainer;
    private ImageView switchImage;
    private WbssBottomControllerView bottomController;
    private WbssTopControllerView topController;
    private LandWbssBottomControllerView landBottomController;
    private LandWbssTopControllerView landTopController;
    private ImageButton lastPageButton;
    private ImageButton nextPageButton;
    private ImageButton landNextPageButton;
    private TextView pageText;

    private RecyclerView landRecycler;
    private RecyclerView recycler;
    private SelectFileWbssAdapter fileAdapter;
    private LandSelectFileWbssAdapter landFileAdapter;

    private boolean isHost;

    private RoundCornerProgressBar uploadProgressBar;
    private View uploadingView;
    private View landUploadingView;
    private TextView uploadText;
    /**
     * Last page count written by setPageText; it stays at 10 until the first page update.
     */
    private int pageCount = 10;
    /**
     * Page count that disables the next buttons on the last page. It is set from the chosen or
     * shared document's page count or from updatePenProgress, and goes back to 10 when the blank
     * whiteboard is chosen.
     */
    private int totalPages = 10;
    /**
     * Document most recently chosen or shared. When its page count is 1, the next-page buttons are
     * hidden. It is cleared when the whiteboard is chosen, when sharing ends and on destroy.
     */
    private ECWBSSDocument currentDocument;
    private String logTag = "YH" + WbssShowFragment.class.getSimpleName();

    //按文档ID升序排列
    private Comparator<ECWBSSDocument> documentComparator = new Comparator<ECWBSSDocument>() {
        @Override
        public int compare(ECWBSSDocument o, ECWBSSDocument o1) {
            // Negative when o has the smaller id, so sorting gives ascending ids: ids 3 and 5 give
            // 3 - 5 = -2, which places 3 first.
            return o.getDocumentId() - o1.getDocumentId();
        }
    };
    /**
     * Starts at 0 and becomes 1 once a room index or page callback arrives. The switch icon
     * refuses to enter annotation while it is 0, and resetShareState sets it back to 0.
     */
    private int shareState;
    /**
     * Whether the file lists are hidden. onSwitchClick passes it straight to setFileListVisible,
     * so each tap flips the lists.
     */
    private boolean fileListHidden = true;

    /**
     * Leaves roomIdCallback null, which silences every host notification.
     */
    public WbssShowFragment() {

    }

    /**
     * Stores the host callback that learns of room ids, page changes, lock flags and the end of
     * sharing.
     */
    public WbssShowFragment(RoomIdCallBack callBack) {
        this.roomIdCallback = callBack;
    }

    /**
     * Swaps between the portrait and landscape control bars on rotation, and does nothing before
     * the drawing surface exists. While locked, the annotation bars stay hidden. The selected pen
     * tool index is copied from the bar being hidden to the one being shown, so the choice
     * survives rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uiView == null) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topController.setVisibility(View.GONE);
            bottomController.setVisibility(View.GONE);
            if (!locked) {
                landTopController.setVisibility(View.VISIBLE);
                landBottomController.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.GONE);
            }
            landNextPageButton.setVisibility(View.VISIBLE);

            // Both flags come from the same moderator check and decide which top-bar buttons
            // appear.
            boolean isMaster = ConferenceService.isCurrentUserModerator();
            boolean isManager = ConferenceService.isCurrentUserModerator();
            landTopController.updateButtonVisibility(isMaster, isManager);
            landBottomController.setSelectedItem(this.bottomController.getSelectPosition());
        } else {

            if (!locked) {
                topController.setVisibility(View.VISIBLE);
                bottomController.setVisibility(View.VISIBLE);
                landNextPageButton.setVisibility(View.GONE);
                nextPageButton.setVisibility(View.VISIBLE);
            }
            landTopController.setVisibility(View.GONE);
            landBottomController.setVisibility(View.GONE);

            boolean isMaster = ConferenceService.isCurrentUserModerator();
            boolean isManager = ConferenceService.isCurrentUserModerator();
            topController.setButtonsVisible(isMaster, isManager);
            bottomController.setSelectedItem(this.landBottomController.getSelectPosition());

        }

        // The page text sits above the bottom bar only in portrait, so its margin is recomputed
        // after the bars change.
        updatePageTextMargin();
        // A single-page document has nothing to page through, so all nav buttons are hidden.
        if (currentDocument != null && currentDocument.getPageCount() == 1) {
            landNextPageButton.setVisibility(View.GONE);
            nextPageButton.setVisibility(View.GONE);
            lastPageButton.setVisibility(View.GONE);
        }
        // Runs last and sets the final nav visibility from the moderator role and
        // ConferenceService isLandscape (not newConfig), overriding the next-button choices made
        // above.
        updateNavButtons(ConferenceService.isCurrentUserModerator());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wbss_show;
    }

    /**
     * Builds the views first. On the host side it then creates the room from CustomWbssManager's
     * room id and picks what to show from its flags: a conversion-failure toast when cameraEnabled
     * is set, the uploading state when the room has no documents, or a share of the newest
     * document when micEnabled is set. It ends by registering presenter listeners and the
     * broadcast actions.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host flag is read from WbssManagerUtil.isHost and decides whether this fragment
        // creates and shares a room.
        isHost = WbssManagerUtil.getInstance().isHost;
        //初始化白板控制view
        initViews();
        //创建房间
        if (isHost) {
            // The room object carries only the id; the presenter does the rest of the setup.
            ECWBSSRoom ecRoom = new ECWBSSRoom();
            ecRoom.setRoomId(CustomWbssManager.getInstance().getRoomId());
            presenter.onRoomCreated(ecRoom);
            // cameraEnabled is set by hideRoomList when a conversion fails and cleared by
            // showRoomList.
            if (CustomWbssManager.getInstance().cameraEnabled) {
                // 代表转换文件失败
                ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.toast_convert_fail));
            } else if (CustomWbssManager.getInstance().cameraEnabled == false && WbssManagerUtil.room != null && WbssManagerUtil.room.getDocumentList().size() == 0) {
                // An empty document list is treated as an upload still in progress, so the
                // uploading footer and progress bar are shown.
                hideEmptyView();
                setUploadingState(true);
            } else if (WbssManagerUtil.room != null && CustomWbssManager.getInstance().micEnabled) {
                int size = WbssManagerUtil.room.getDocumentList().size();
                // 共享最后一个文件
                if (size > 0) {
                    // Takes the last entry; after the id sort in initViews, that is the document
                    // with the highest id.
                    ECWBSSDocument document = WbssManagerUtil.room.getDocumentList().get(size - 1);
                    // Shares it only when it belongs to the current room.
                    if (document.getRoomId() == CustomWbssManager.getInstance().getRoomId()) {
                        presenter.shareDocument(document.getDocumentId(), null);
                    }
                }

            } else {
                setUploadingState(true);
            }
        }
        // Listeners are registered after the views exist, because their callbacks update those
        // views.
        if (presenter != null) {
            //注册监听回调
            presenter.registerNotifyListener();
        }
        // Each of these actions is handled in handleReceiver.
        registerReceiver(new String[]{"com.yuntongxun.action.intent.wbss_operate_lock",
                "com.yuntongxun.action.intent.wbss_operate_unlock",
                "com.yuntongxun.action.intent.doc_convert_process",
                "com.yuntongxun.action.intent.doc_down_load_process"});
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pickers clear this flag before leaving for another screen; it is set back here when
        // the fragment returns.
        ConferenceService.mediaReady = true;
    }

    /**
     * Handles the four actions registered in onActivityCreated. Moderators ignore lock changes.
     * Other users are locked out of annotation on lock, and on unlock only get the switch icon
     * back, so they must tap it to annotate again. The two progress actions move the shared
     * progress bar.
     */
    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (intent == null) {
            return;
        }

        if ("com.yuntongxun.action.intent.wbss_operate_lock".equals(intent.getAction())) {
            // Moderators keep annotation rights while the room is locked.
            boolean isManager = ConferenceService.isCurrentUserModerator();
            boolean isMaster = ConferenceService.isCurrentUserModerator();
            if (isManager || isMaster) {
                return;
            }
            if (!locked) {
                lockAnnotation();
            }
            // Hiding the switch icon removes the way back into annotation until an unlock arrives.
            switchImage.setVisibility(View.GONE);
            ConfToasty.info("会议标注已加锁");
        } else if ("com.yuntongxun.action.intent.wbss_operate_unlock".equals(intent.getAction())) {

            // Restored for every user, moderators included, because this runs before the moderator
            // early return.
            if (switchImage != null && switchImage.getVisibility() != View.VISIBLE) {
                switchImage.setVisibility(View.VISIBLE);
            }
            boolean isMaster = ConferenceService.isCurrentUserModerator();
            if (ConferenceService.isCurrentUserModerator() || isMaster) {
                return;
            }

            ConfToasty.info("会议标注已解锁");

        } else if ("com.yuntongxun.action.intent.doc_convert_process".equals(intent.getAction())) {
            float convertProcess = intent.getFloatExtra("convert_process", 0);
            // The bar spans three bands: upload 0 to 100, conversion 100 to 200 and download 200
            // to 300. A conversion fraction of 0.5 therefore shows 150.
            this.uploadProgressBar.setProgress(100 + convertProcess * 100);
        } else if ("com.yuntongxun.action.intent.doc_down_load_process".equals(intent.getAction())) {
            float downLoadProcess = intent.getFloatExtra("down_load_process", 0.0f);
            // Download fills the last band, so a fraction of 0.4 shows 240.
            this.uploadProgressBar.setProgress(200 + downLoadProcess * 100);

            // A fraction of 1 or more means the document is ready, so the uploading footer and bar
            // are removed.
            if (downLoadProcess >= 1) {
                setUploadingState(false);
            }
        }
    }

    /**
     * Finds every control and routes its clicks to this fragment. Builds the portrait and
     * landscape file lists over WbssManagerUtil.room's document list and applies the room's lock
     * state. WbssManagerUtil.room must be non-null here, because its list is read and sorted
     * directly.
     */
    private void initViews() {
        // Lets other code reach this presenter through WbssManagerUtil.
        WbssManagerUtil.getInstance().setPresenter(presenter);
        if (WbssManagerUtil.configListener != null) {
            WbssManagerUtil.configListener.onHostChanged(isHost);
        }
        final Activity activity = this.getActivity();

        // These two views come from the activity's layout, not this fragment's own layout.
        RelativeLayout rootContainer = (RelativeLayout) activity.findViewById(R.id.wbssment_rootView);
        wbssContainer = (FrameLayout) activity.findViewById(R.id.glsurfaceview);

        bottomController = (WbssBottomControllerView) findViewById(R.id.botton_controller);
        bottomController.setOnBottomControlClickListener(this);

        landBottomController = (LandWbssBottomControllerView) findViewById(R.id.botton_controller_land);
        landBottomController.setOnBottomControlClickListener(this);

        topController = (WbssTopControllerView) findViewById(R.id.top_controller);
        topController.setOnTopControlClickListener(this);
        bottomController.setClearVisible(ConferenceService.isCurrentUserModerator());

        landBottomController.setClearButtonShown(ConferenceService.isCurrentUserModerator());

        switchImage = (ImageView) findViewById(R.id.is_change);
        switchImage.setOnClickListener(this);
        landTopController = (LandWbssTopControllerView) findViewById(R.id.top_controller_land);
        landTopController.setOnTopControlClickListener(this);

        lastPageButton = (ImageButton) findViewById(R.id.ib_last);
        lastPageButton.setOnClickListener(this);
        nextPageButton = (ImageButton) findViewById(R.id.ib_next);
        nextPageButton.setOnClickListener(this);
        landNextPageButton = (ImageButton) findViewById(R.id.ib_next_land);
        landNextPageButton.setOnClickListener(this);

        pageText = (TextView) findViewById(R.id.tv_page);
        pageText.setOnClickListener(null);

        landRecycler = (RecyclerView) findViewById(R.id.select_wbss_recycler_land);
        recycler = (RecyclerView) findViewById(R.id.select_wbss_recycler);
        // The portrait list scrolls horizontally in one row; the landscape list scrolls vertically
        // in one column.
        MyContentGridLayoutManager gridLayoutManager = new MyContentGridLayoutManager(getActivity(), 1);
        gridLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);

        MyContentGridLayoutManager manager = new MyContentGridLayoutManager(getActivity(), 1);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(gridLayoutManager);
        landRecycler.setLayoutManager(manager);

        // Sorts the shared list in place, so both adapters and later readers see ascending ids.
        Collections.sort(WbssManagerUtil.room.getDocumentList(), documentComparator);
        fileAdapter = new SelectFileWbssAdapter(WbssManagerUtil.room.getDocumentList());
        landFileAdapter = new LandSelectFileWbssAdapter(WbssManagerUtil.room.getDocumentList());

        fileAdapter.bindToRecyclerView(recycler);
        landFileAdapter.bindToRecyclerView(landRecycler);

        // Each list gets its own blank-whiteboard header and add footer. A view can have only one
        // parent, so each entry is inflated separately per list.
        View view = createFooterView(1, (ViewGroup) recycler.getParent());
        fileAdapter.addHeaderView(view, 0, 0);
        View landBlank = createFooterView(1, (ViewGroup) landRecycler.getParent());
        landFileAdapter.addHeaderView(landBlank, 0, 1);

        View view2 = createFooterView(2, (ViewGroup) recycler.getParent());
        fileAdapter.addFooterView(view2, 0, 0);
        View landView2 = createFooterView(2, (ViewGroup) landRecycler.getParent());
        landFileAdapter.addFooterView(landView2, 0, 1);

        boolean isMaster = ConferenceService.isCurrentUserModerator();
        boolean isManager = ConferenceService.isCurrentUserModerator();
        topController.setButtonsVisible(isMaster, isManager);
        landTopController.updateButtonVisibility(isMaster, isManager);

        uploadProgressBar = (RoundCornerProgressBar) findViewById(R.id.file_upload_process);
        uploadText = (TextView) findViewById(R.id.upload_tv);
        //房间权限判断
        if (ConferenceService.getInstance().operateLockState == 1) {
            // An operateLockState of 1 marks a locked room: moderators still annotate, and
            // everyone else starts locked with no switch icon.
            boolean isManager1 = ConferenceService.isCurrentUserModerator();
            boolean isChairman1 = ConferenceService.isCurrentUserModerator();

            if (isManager1 || isChairman1) {
                unlockAnnotation();
            } else {
                lockAnnotation();
                switchImage.setVisibility(View.GONE);
                ConfToasty.info("会议标注已加锁");
            }
        } else {
            unlockAnnotation();
        }
        // The item listeners need both adapters, so they are bound last.
        bindItemListeners();
    }

    /**
     * Keeps the page number above the portrait bottom bar. In landscape, or when the bar is
     * hidden, the margin is 12dp. Otherwise it is the bar height plus 12dp, plus another 95dp when
     * the pen settings panel is open. With the 50dp fallback height that comes to 50 + 12 + 95 =
     * 157dp.
     */
    private void updatePageTextMargin() {
        if (pageText != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageText.getLayoutParams();
            int defaultMargin = DensityUtil.dip2px(12);
            if (ConferenceService.getInstance().isLandscape) {
                params.bottomMargin = defaultMargin;
            } else {
                if (bottomController != null && bottomController.penSettingView != null && bottomController.getVisibility() == View.VISIBLE) {
                    // getHeight returns the laid-out height, which is 0 before the first layout
                    // pass; the 50dp value covers that case.
                    bottomController.bottomView.measure(0, 0);
                    int bottomControllerHeight = bottomController.bottomView.getHeight();
                    if (bottomControllerHeight == 0) {
                        bottomControllerHeight = DensityUtil.dip2px(50);
                    }

                    if (bottomController.penSettingView.getVisibility() == View.VISIBLE) {
                        int penSettingHeight = DensityUtil.dip2px(95);
                        params.bottomMargin = bottomControllerHeight + defaultMargin + penSettingHeight;
                    } else {
                        params.bottomMargin = bottomControllerHeight + defaultMargin;
                    }

                } else {
                    params.bottomMargin = defaultMargin;
                }

            }

            // Assigning the params again makes the new margin take effect.
            pageText.setLayoutParams(params);
            pageText.invalidate();
        }
    }

    /**
     * Inflates one of the fixed list entries. Type 1 is the blank whiteboard, which shares
     * document id 0 and resets paging. Type 2 is the add entry, which opens the source picker
     * unless an upload is running. Any other type gets no icon or text but still acts as the add
     * entry when clicked.
     */
    private View createFooterView(int type, ViewGroup parent) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_selected_wbss, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        if (type == 1) { // blank whiteboard view
            imageView.setImageResource(R.drawable.wbss_none_icon);
            textView.setText("白板");
            textView.setTextColor(Color.WHITE);
        } else if (type == 2) { // add action view
            imageView.setImageResource(R.drawable.wbss_add_icon);
            textView.setText("添加");
        }
        view.setOnClickListener(v -> {
            if (type == 1) {

                // Id 0 selects the plain whiteboard, which has no document pages, and totalPages
                // goes back to its default of 10.
                presenter.shareDocument(0, null);
                totalPages = 10;
                currentDocument = null;
            } else {
                // Only one upload at a time; uploading stays set until a result arrives.
                if (uploading == true) {
                    ConfToasty.error("当前已有文件正在上传,请稍后");
                } else {
                    showAddDocumentSheet();
                }
            }
        });
        return view;
    }

    /**
     * Lazily inflates the portrait uploading entry and caches it, returning null once the fragment
     * is detached. setUploadingState clears the cache on removal, so each upload gets a fresh
     * view.
     */
    private View getUploadingView() {
        if (uploadingView == null) {
            if (getActivity() == null) {
                return null;
            }
            // Inflated against the list's parent to get layout params, but not attached; the
            // caller adds it as a footer.
            uploadingView = getActivity().getLayoutInflater().inflate(R.layout.layout_selected_wbss, (ViewGroup) recycler.getParent(), false);
            ImageView imageView = (ImageView) uploadingView.findViewById(R.id.image);
            TextView textView = (TextView) uploadingView.findViewById(R.id.tv);

            imageView.setImageResource(R.drawable.default_file_upload_icon);
            textView.setText("上传中");
            textView.setTextColor(Color.WHITE);
        }
        return uploadingView;
    }

    /**
     * Landscape twin of getUploadingView, cached in landUploadingView.
     */
    private View getLandUploadingView() {
        if (landUploadingView == null) {
            if (getActivity() == null) {
                return null;
            }
            landUploadingView = getActivity().getLayoutInflater().inflate(R.layout.layout_selected_wbss, (ViewGroup) landRecycler.getParent(), false);
            ImageView imageView = (ImageView) landUploadingView.findViewById(R.id.image);
            TextView textView = (TextView) landUploadingView.findViewById(R.id.tv);

            imageView.setImageResource(R.drawable.default_file_upload_icon);
            textView.setText("上传中");
            textView.setTextColor(Color.WHITE);
        }
        return landUploadingView;
    }

    /**
     * Selects the drawing pen for the current room, setting the line shape first.
     */
    @Override
    public void onPenClick() {
        FunManager.setLineShape(1, CustomWbssManager.getInstance().getRoomId());
        FunManager.setPen(WbssCode.PenType.PEN, CustomWbssManager.getInstance().getRoomId(), 0);
    }

    @Override
    public void onLaserPenClick() {
        FunManager.setPen(WbssCode.PenType.ERASER, CustomWbssManager.getInstance().getRoomId(), 0);
        FunManager.setLineShape(12, CustomWbssManager.getInstance().getRoomId());
    }

    @Override
    public void onEraserClick() {
        FunManager.setPen(WbssCode.PenType.ERASER, CustomWbssManager.getInstance().getRoomId(), 0);
    }

    /**
     * Opening or closing the pen panel changes how high the page text must sit above the bar.
     */
    @Override
    public void onPenSettingVisibilityChanged(boolean visible) {
        updatePageTextMargin();
    }

    /**
     * Undoes the last stroke through the presenter.
     */
    @Override
    public void onCancelClick() {
        if (presenter != null) {
            presenter.undoDraw();
        }
    }

    /**
     * Clears the current page for this account in the current room.
     */
    @Override
    public void onClearClick() {
        FunManager.clearCurrentPage(AppMgr.getAccount(), CustomWbssManager.getInstance().getRoomId(), null);
    }

    /**
     * Asks the user to confirm ending the share. On OK, the host is told the lock flag is false
     * and the room is opened, and currentDocument is cleared. Without a callback, OK does nothing.
     */
    private void showEndShareDialog() {
        new AlertDialog(getContext())
                .builder()
                .setTitle(getString(R.string.app_tip))
                .setMsg("是否结束共享")
                .setNegativeButton(getString(R.string.app_cancel), view -> {
                })
                .setPositiveButton(getString(R.string.app_ok), view -> {
                    if (roomIdCallback != null) {
                        roomIdCallback.onRoomLockChanged(false);
                        roomIdCallback.onRoomOpened();
                        currentDocument = null;
                    }
                })
                .show();
    }

    /**
     * Shows or hides both file lists together. On each show, the room's list is re-sorted and
     * pushed to both adapters, so documents added since the last view appear.
     */
    private void setFileListVisible(boolean viewVisible) {
        if (viewVisible) {
            recycler.setVisibility(View.VISIBLE);
            landRecycler.setVisibility(View.VISIBLE);
            Collections.sort(WbssManagerUtil.room.getDocumentList(), documentComparator);
            fileAdapter.setNewData(WbssManagerUtil.room.getDocumentList());
            landFileAdapter.setNewData(WbssManagerUtil.room.getDocumentList());
            fileListHidden = false;
        } else {
            recycler.setVisibility(View.GONE);
            landRecycler.setVisibility(View.GONE);
            fileListHidden = true;
        }
    }

    /**
     * With a nonzero pageHeight the host is asked to reset the room; otherwise back only locks
     * annotation.
     */
    @Override
    public void onBackClick() {
        if (WbssManagerUtil.getInstance().pageHeight != 0) {
            if (roomIdCallback != null) {
                roomIdCallback.onRoomReset();
            }
        } else {
            lockAnnotation();
        }
    }

    @Override
    public void onDismissClick() {
        showEndShareDialog();
    }

    @Override
    public void onSwitchClick() {
        setFileListVisible(fileListHidden);
    }

    /**
     * Leaves annotation mode. Hides every control bar, shows the switch icon for re-entry and
     * keeps the portrait next button for paging. Sets layoutMode to 1 and sends the host flag
     * false. updateNavButtons then applies the final nav visibility by role and orientation.
     */
    private void lockAnnotation() {
        switchImage.setVisibility(View.VISIBLE);
        bottomController.setVisibility(View.GONE);
        topController.setVisibility(View.GONE);
        landBottomController.setVisibility(View.GONE);
        landTopController.setVisibility(View.GONE);
        locked = true;

        nextPageButton.setVisibility(View.VISIBLE);
        landNextPageButton.setVisibility(View.GONE);
        updatePageTextMargin();
        if (currentDocument != null && currentDocument.getPageCount() == 1) {
            landNextPageButton.setVisibility(View.GONE);
            nextPageButton.setVisibility(View.GONE);
        }
        ConferenceService.getInstance().layoutMode = 1;
        if (roomIdCallback != null) {
            roomIdCallback.onRoomFlagChanged(false);
        }
        updateNavButtons(ConferenceService.isCurrentUserModerator());
    }

    /**
     * While true, the drawing surface's touch listener consumes every touch so strokes never reach
     * the surface, and rotation does not bring the control bars back.
     */
    public boolean locked;

    /**
     * Returns null; this fragment drives its MainDisplayPresenter field directly instead of the
     * base presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Runs once the room id is known. Passes the id to the host, sets a width-3 opaque red line
     * (ARGB 0xffff0000) and marks sharing active. Moderators then share the first document in the
     * room list, which after sorting has the lowest id; for ids 4 and 9 that is 4.
     */
    @Override
    public void showPageIndex(int roomId) {
        // Callbacks that arrive while the fragment is not added are ignored.
        if (isAdded() == false) {
            return;
        }
        if (roomIdCallback != null) {
            roomIdCallback.onRoomIdReady(roomId);
        }
        FunManager.setLineSize(3, CustomWbssManager.getInstance().getRoomId());
        FunManager.setLineColor(0xffff0000, CustomWbssManager.getInstance().getRoomId());
        shareState = 1;

        if (ConferenceService.isCurrentUserModerator() == false) {
            return;
        }
        List<ECWBSSDocument> documentList = WbssManagerUtil.room.getDocumentList();
        if (documentList != null && documentList.size() > 0 && presenter != null) {
            presenter.shareDocument(documentList.get(0).getDocumentId(), null);
        }
    }

    /**
     * Failure to join the room: shows a toast and resets all share state.
     */
    @Override
    public void showStateMessage(int pageHeight) {
        if (isAdded() == false) {
            return;
        }
        ConfToasty.info("加入房间失败");
        resetShareState();
    }

    /**
     * Page change from the room. It is ignored for room id 0 or when there is no host callback.
     * Otherwise it stores pageTotal as totalPages, shows page/total, marks sharing active and
     * applies the red pen again; a non-host also gets a success toast.
     */
    @Override
    public void updatePenProgress(int roomId, int page, int pageTotal) {
        if (isAdded() == false) {
            return;
        }
        if (roomId == 0) {
            return;
        }
        if (roomIdCallback == null) {
            return;
        }
        roomIdCallback.onRoomPageChanged(roomId);
        totalPages = pageTotal;
        setPageText(page, totalPages);
        shareState = 1;
        FunManager.setLineSize(3, CustomWbssManager.getInstance().getRoomId());
        FunManager.setLineColor(0xffff0000, CustomWbssManager.getInstance().getRoomId());

        if (!isHost) {
            ConfToasty.success("开启共享成功");
        }
    }

    /**
     * Failure to start sharing: shows a toast and resets share state.
     */
    @Override
    public void showPenStyle(int pageHeight) {
        if (isAdded() == false) {
            return;
        }
        ConfToasty.info("开启共享失败");
        resetShareState();
    }

    /**
     * Replaces any surface in the activity container with a new WbssUIView for roomId, sized to
     * its parent. A touch first closes any open file list or pen panel. The listener's return
     * value then lets the touch through to the surface only when not locked.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void openDrawingSurface(int roomId) {
        // A finishing activity must not receive a new view.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (wbssContainer != null) {
            wbssContainer.removeAllViews();
        }
        uiView = null;
        uiView = new WbssUIView(getActivity(), roomId);
        uiView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both pen panels must exist before their visibility is read.
                if (bottomController.penSettingView != null && landBottomController.penSettingView != null) {
                    if (landRecycler.getVisibility() == View.VISIBLE || recycler.getVisibility() == View.VISIBLE ||
                            bottomController.penSettingView != null && bottomController.penSettingView.getVisibility() == View.VISIBLE ||
                            landBottomController != null && landBottomController.penSettingView != null && landBottomController.penSettingView.getVisibility() == View.VISIBLE) {
                        setViewsVisible(false, recycler, landRecycler);
                        bottomController.hidePenSettings();
                        landBottomController.hidePenSetting();
                        updatePageTextMargin();
                    }
                    return locked;
                }
                return locked;
            }
        });

        if (wbssContainer != null) {
            // -1 is MATCH_PARENT for both width and height.
            wbssContainer.addView(uiView, -1, -1);
        }
    }

    /**
     * Sets each view to VISIBLE or GONE only when its state differs, so views already in that
     * state see no call.
     */
    private void setViewsVisible(boolean visible, View... views) {
        if (views != null) {
            for (View view : views) {
                boolean isVisible = view.getVisibility() == View.VISIBLE;
                if (visible && !isVisible) {
                    view.setVisibility(View.VISIBLE);
                } else if (!visible && isVisible) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Repaints the drawing surface when one exists.
     */
    @Override
    public void showLoadingDialog() {
        if (uiView != null) {
            uiView.rePaint();
        }
    }

    /**
     * Tells the host the room has closed; resetShareState also calls this.
     */
    @Override
    public void hideLoadingDialog() {
        if (roomIdCallback != null) {
            roomIdCallback.onRoomClosed();
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void setFileSelectListener(OnFileSelectClickListener selectClickListener) {

    }

    /**
     * The upload phase maps to 0 to 100 by long integer division: 512 of 2048 bytes gives 51200 /
     * 2048 = 25. uploadTotal must not be zero, because long division by zero throws
     * ArithmeticException.
     */
    @Override
    public void showUploadProgress(int type, long uploadTotal, long preSecondsUploadSize) {
        long progressScale = preSecondsUploadSize * 100 / uploadTotal;
        uploadProgressBar.setProgress(progressScale);
    }

    /**
     * Conversion phase, in the same 100 to 200 band the broadcast handler uses.
     */
    @Override
    public void updateScale(int type, float modfiyScale) {
        uploadProgressBar.setProgress(100 + modfiyScale * 100);
    }

    /**
     * Download phase in the 200 to 300 band; reaching 1 ends the uploading state.
     */
    @Override
    public void showDownloadProgress(int type, float downloadPercent) {
        uploadProgressBar.setProgress(200 + downloadPercent * 100);

        if (downloadPercent >= 1) {
            setUploadingState(false);
        }
    }

    @Override
    public void hideEmptyView() {
        LogUtil.e(logTag, "fragment upLoadDocSuccess");
    }

    /**
     * Upload failure: clears the uploading state and picks the toast by code, with 368224 getting
     * the unsupported-type message.
     */
    @Override
    public void showPageCount(int code) {
        setUploadingState(false);
        switch (code) {
            case 368224: //type error
                uploading = false;
                ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.toast_type_unsupport));
                break;
            default:
                uploading = false;
                ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.toast_upload_fail));
                break;
        }

    }

    /**
     * Clears the flag that onActivityCreated reads as a conversion failure.
     */
    @Override
    public void showRoomList() {
        CustomWbssManager.getInstance().cameraEnabled = false;
    }

    /**
     * Sets that flag and, if an upload was running, shows the conversion-failure toast.
     */
    @Override
    public void hideRoomList() {
        CustomWbssManager.getInstance().cameraEnabled = true;
        if (uploading) {
            ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.toast_convert_fail));
        }
        uploading = false;
    }

    /**
     * Page shown most recently, written by setPageText.
     */
    private int currentPage;

    /**
     * Shows the page text and enables nav buttons by position. Page 1 disables previous. A page
     * equal to totalPages disables both next buttons, so page 5 of 5 enables only previous. Middle
     * pages enable all three. Only the enabled state changes here; visibility is set elsewhere.
     */
    @Override
    public void showPageNumber(int currentPage, int pageCount) {
        setPageText(currentPage, pageCount);
        if (currentPage == 1) {
            lastPageButton.setEnabled(false);
            nextPageButton.setEnabled(true);
        } else if (this.currentPage == 1 && pageCount == 1) {
            lastPageButton.setEnabled(false);
            nextPageButton.setEnabled(false);
            landNextPageButton.setEnabled(false);
        } else if (currentPage == totalPages) {
            lastPageButton.setEnabled(true);
            nextPageButton.setEnabled(false);
            landNextPageButton.setEnabled(false);
        } else {
            lastPageButton.setEnabled(true);
            nextPageButton.setEnabled(true);
            landNextPageButton.setEnabled(true);
        }
    }

    /**
     * Removed from the room: clears uploading, shows a toast, then resets the display before
     * leaving, in that order.
     */
    @Override
    public void clearCanvas() {
        uploading = false;
        ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.toast_kitout));
        presenter.resetDisplay();
        presenter.leaveRoom();
    }

    /**
     * Loads the document's current page image into the surface; without a surface nothing happens.
     */
    @Override
    public void showDocument(ECWBSSDocument document) {
        if (uiView != null) {
            uiView.loadPageImageToWindow(document.getRoomId(), document.getDocumentId(), document.getCurrentPage());
        }
    }

    /**
     * Handles a finished conversion. On code 200 the new document is shared. The share callback
     * records its page count and makes it current only if the share also returns 200, and re-sorts
     * and refreshes both lists either way. The uploading footer and flag are cleared in every
     * case.
     */
    @Override
    public void showDocumentResult(ECWBSSError error, ECWBSSDocument document) {
        // Returns early only when both adapters are missing and the user is a moderator.
        if (fileAdapter == null && ConferenceService.isCurrentUserModerator() && landFileAdapter == null) {
            return;
        }

        if (error.getErrorCode() == 200) {

            presenter.shareDocument(document.getDocumentId(), new ECWBSSDocumentManager.OnShareDocumentListener() {
                @Override
                public void onShareDocument(ECWBSSError error, ECWBSSDocument sharedDocument) {
                    if (error.getErrorCode() == 200) {
                        totalPages = sharedDocument.getPageCount();
                        currentDocument = sharedDocument;
                    }
                    Collections.sort(WbssManagerUtil.room.getDocumentList(), documentComparator);
                    fileAdapter.setNewData(WbssManagerUtil.room.getDocumentList());
                    landFileAdapter.setNewData(WbssManagerUtil.room.getDocumentList());
                }
            });


            ConfToasty.success(RongXinApplicationContext.getContext().getString(R.string.toast_convert_success));
        } else {
            // Shows the failure toast only when this fragment started the upload.
            if (uploading) {
                ConfToasty.success(RongXinApplicationContext.getContext().getString(R.string.toast_convert_fail));
            }
        }
        setUploadingState(false);
        uploading = false;
    }

    /**
     * An upload has started: sets the flag and shows the uploading footer and bar.
     */
    @Override
    public void refreshView() {
        uploading = true;
        setUploadingState(true);
    }

    /**
     * Shows or hides the progress bar and text, and adds or removes the uploading entry as a
     * footer of each list. Adding skips a list whose cached entry already exists, so repeated
     * calls do not stack entries. Removing drops the cache, so the next add inflates a new entry.
     */
    private void setUploadingState(boolean add) {
        uploadProgressBar.setVisibility(add ? View.VISIBLE : View.GONE);
        uploadText.setVisibility(add ? View.VISIBLE : View.GONE);

        if (add) {
            if (uploadingView == null && fileAdapter != null) {
                View view = getUploadingView();
                if (view != null && view.getParent() == null) {
                    fileAdapter.addFooterView(view, 0);
                }
            }
            if (landFileAdapter != null && landUploadingView == null) {
                View view = getLandUploadingView();
                if (view != null && view.getParent() == null) {
                    landFileAdapter.addFooterView(view, 0);
                }
            }

        } else {
            if (fileAdapter != null) {
                View view = getUploadingView();
                if (view != null) {
                    fileAdapter.removeFooterView(view);
                }
                uploadingView = null;
            }
            if (landFileAdapter != null) {
                View view = getLandUploadingView();
                if (view != null) {
                    landFileAdapter.removeFooterView(view);
                }
                landUploadingView = null;
            }
        }
    }

    /**
     * Result of removing a document. Code 200 removes it from both adapters' data and refreshes
     * them. Code 361095 means the document is being shared. Any other code is shown in the failure
     * toast.
     */
    @Override
    public void showUploadResult(ECWBSSError error, ECWBSSDocument document) {
        if (error.getErrorCode() == 200) {
            ConfToasty.success("删除成功");
            fileAdapter.getData().remove(document);
            fileAdapter.notifyDataSetChanged();
            landFileAdapter.getData().remove(document);
            landFileAdapter.notifyDataSetChanged();
        } else if (error.getErrorCode() == 361095) {
            ConfToasty.error("当前文件正在共享,不能删除");
        } else {
            ConfToasty.error("删除失败" + error.getErrorCode());
        }
    }

    /**
     * Page text and nav buttons show in every case except a single-page real document; id 0, the
     * whiteboard, always keeps them.
     */
    @Override
    public void hideDocument(ECWBSSDocument document) {
        if (document.getDocumentId() != 0 && document.getPageCount() == 1) {
            setPageTextVisible(false);
        } else {
            setPageTextVisible(true);
        }
    }

    /**
     * visible is passed on, so hiding the page text also hides the nav buttons.
     */
    private void setPageTextVisible(boolean visible) {
        if (pageText != null) {
            pageText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        updateNavButtons(visible);
    }

    /**
     * A non-moderator passing true still gets all three buttons hidden, and passing false hides
     * them for everyone. Before initViews has found the buttons, this does nothing.
     */
    public void updateNavButtons(boolean visible) {
        if (nextPageButton != null && lastPageButton != null && landNextPageButton != null) {
            boolean isMaster = ConferenceService.isCurrentUserModerator();
            // Only the master sees nav buttons. The portrait or landscape next button is chosen by
            // isLandscape.
            nextPageButton.setVisibility(visible && isMaster && !ConferenceService.getInstance().isLandscape ? View.VISIBLE : View.GONE);
            landNextPageButton.setVisibility(visible && isMaster && ConferenceService.getInstance().isLandscape ? View.VISIBLE : View.GONE);
            lastPageButton.setVisibility(visible && isMaster ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns to the not-sharing state: clears shareState and uploading, resets CustomWbssManager
     * and notifies the host.
     */
    public void resetShareState() {
        shareState = 0;
        uploading = false;
        CustomWbssManager.getInstance().resetState();
        hideLoadingDialog();
    }

    /**
     * Opens the system chooser for any openable file. It uses request code 4, so the result is
     * handled like a picked photo.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, StringTool.getString(getActivity(), R.string.title_select_file)), 4);
        } catch (ActivityNotFoundException ex) {
            // When no app can handle the chooser, the error is only logged.
            LogUtil.e(logTag, "showFileChooser error" + ex.getMessage());
        }

    }

    /**
     * Routes picker results: 42 is a local file, 4 a photo or system-chooser file, and 58 a
     * library or cloud file. Local paths are resolved through YHCConferenceHelper. Images are
     * compressed before upload, other files upload directly as type 1, and a cloud path uploads as
     * type 3. Non-moderators get a failure toast for all three codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent returns before super is called.
        if (data == null) {
            return;
        }
        if (((requestCode == 42 || requestCode == 58 || requestCode == 4) && !ConferenceService.isCurrentUserModerator())) {
            ConfToasty.error("分享失败");
            return;
        }
        String path;
        YHCWbssSelectResult confWbssSelectResult = null;
        switch (requestCode) {
            case 42:
                if (resultCode == Activity.RESULT_OK) {
                    // When a listener is registered, its select result tells getSelectedFilePath
                    // how to read the returned intent.
                    confWbssSelectResult = YHCConferenceMgr.getInstance().confWbssShowListener != null ? YHCConferenceMgr.getInstance().confWbssShowListener.getWbssSelectResult(WBSS_SHOW_TYPE.SELECT_FILE) : confWbssSelectResult;
                    path = YHCConferenceHelper.getSelectedFilePath(getContext(), confWbssSelectResult, "plugin_select_file_result", data);

                    // A path that cannot be resolved ends with a failure toast.
                    if (TextUtil.isEmpty(path)) {
                        ConfToasty.error("上传失败");
                        return;
                    }

                    if (FileUtils.isImage(path)) {
                        compressAndUploadImage(path);
                    } else {
                        presenter.uploadDocument(path, 1);
                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {

                    confWbssSelectResult = YHCConferenceMgr.getInstance().confWbssShowListener != null ? YHCConferenceMgr.getInstance().confWbssShowListener.getWbssSelectResult(WBSS_SHOW_TYPE.SELECT_PHOTO) : confWbssSelectResult;
                    path = YHCConferenceHelper.getSelectedFilePath(getContext(), confWbssSelectResult, "plugin_select_photo_result", data);

                    if (TextUtil.isEmpty(path)) {
                        ConfToasty.error("上传失败");
                        return;
                    }

                    if (FileUtils.isImage(path)) {
                        compressAndUploadImage(path);
                    } else {
                        presenter.uploadDocument(path, 1);
                    }

                }
                break;
            case 58:
                if (resultCode == Activity.RESULT_OK) {
                    String pathCode = data.getStringExtra("plugin_select_network_file_result");
                    if (TextUtil.isEmpty(pathCode)) {
                        ConfToasty.error("上传失败");
                        return;
                    }


                    // 直接上传网盘路径过去。
                    presenter.uploadDocument(pathCode, 3);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses the image and uploads the compressed copy as type 1; if compression fails, only a
     * toast is shown.
     */
    private void compressAndUploadImage(String path) {
        CompressUtils.compressFile(getContext(), path, new CompressUtils.OnCompressResultListener() {
            @Override
            public void onCompressSuccess(File newFile) {
                presenter.uploadDocument(newFile.getAbsolutePath(), 1);
            }

            @Override
            public void onCompressFail() {
                ConfToasty.error("分享失败");
            }
        });
    }

    /**
     * Drawing surface. It is null until openDrawingSurface runs, which is why
     * onConfigurationChanged, showLoadingDialog and showDocument check it.
     */
    public WbssUIView uiView;

    @Override
    public void onDestroy() {
        currentDocument = null;
        super.onDestroy();
    }

    /**
     * Handles the switch icon and the page buttons. The switch works only once sharing is active,
     * and in a locked room only for moderators. Previous and next go straight to FunManager for
     * the current room.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.is_change) {
            if (shareState == 0) {
                ConfToasty.info(RongXinApplicationContext.getContext().getString(R.string.click_tips));
                return;
            }
            if (ConferenceService.getInstance().operateLockState == 1) {
                boolean isManager = ConferenceService.isCurrentUserModerator();
                boolean isMaster = ConferenceService.isCurrentUserModerator();

                if (isManager || isMaster) {
                    toggleView();
                } else {
                    ConfToasty.error("共享标注已加锁");
                }

            } else {
                toggleView();
            }
        } else if (id == R.id.ib_last) {
            FunManager.gotoPrevPage(CustomWbssManager.getInstance().getRoomId(), null);
        } else if (id == R.id.ib_next || id == R.id.ib_next_land) {
            FunManager.gotoNextPage(CustomWbssManager.getInstance().getRoomId(), null);
        }
    }

    /**
     * Creates the drawing surface on first use, then enters annotation mode.
     */
    private void toggleView() {
        if (uiView == null) {
            openDrawingSurface(CustomWbssManager.getInstance().getRoomId());
        }
        unlockAnnotation();
    }

    /**
     * Enters annotation mode. Shows the top and bottom bars and the next button that match
     * ConferenceService isLandscape, hides the switch icon, sets layoutMode to 3 and sends the
     * host flag true. A single-page current document hides both next buttons.
     */
    private void unlockAnnotation() {
        locked = false;
        if (ConferenceService.getInstance().isLandscape) {
            landBottomController.setVisibility(View.VISIBLE);
            landNextPageButton.setVisibility(View.VISIBLE);
            nextPageButton.setVisibility(View.GONE);
            landTopController.setVisibility(View.VISIBLE);
        } else {
            bottomController.setVisibility(View.VISIBLE);
            landNextPageButton.setVisibility(View.GONE);
            nextPageButton.setVisibility(View.VISIBLE);
            topController.setVisibility(View.VISIBLE);
        }

        if (currentDocument != null && currentDocument.getPageCount() == 1) {
            landNextPageButton.setVisibility(View.GONE);
            nextPageButton.setVisibility(View.GONE);
        }
        updatePageTextMargin();
        switchImage.setVisibility(View.GONE);
        ConferenceService.getInstance().layoutMode = 3;
        if (roomIdCallback != null) {
            roomIdCallback.onRoomFlagChanged(true);
        }
        updateNavButtons(ConferenceService.isCurrentUserModerator());
    }

    /**
     * Stores both values and shows them as current/total, for example 2/7.
     */
    public void setPageText(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        String pageStr = currentPage + "/" + pageCount;
        pageText.setText(pageStr);
    }


    /**
     * A tap shares a document and a long press offers to delete it, with the same handling in both
     * lists.
     */
    private void bindItemListeners() {
        fileAdapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
                ECWBSSDocument document = (ECWBSSDocument) fileAdapter.getData().get(position);
                // sharedDocumentId is compared against the document id to skip re-sharing, or deleting,
                // the document already shown.
                if (document != null && (document.getDocumentId() != WbssManagerUtil.getInstance().sharedDocumentId)) {
                    presenter.shareDocument(document.getDocumentId(), null);
                    // totalPages and currentDocument are set when the share request is made, not
                    // from a share result.
                    totalPages = document.getPageCount();
                    currentDocument = document;
                }
            }
        });
        fileAdapter.setOnItemLongClickListener(new ConfBaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
                ECWBSSDocument document = (ECWBSSDocument) fileAdapter.getData().get(position);

                if (document != null && (document.getDocumentId() != WbssManagerUtil.getInstance().sharedDocumentId)) {
                    showDeleteDialog((ECWBSSDocument) fileAdapter.getData().get(position));
                }

                // Returning true consumes the long press.
                return true;
            }
        });


        landFileAdapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
                ECWBSSDocument document = landFileAdapter.getData().get(position);
                if (document != null && (document.getDocumentId() != WbssManagerUtil.getInstance().sharedDocumentId)) {
                    presenter.shareDocument(document.getDocumentId(), null);
                    totalPages = document.getPageCount();
                    currentDocument = document;
                }
            }
        });
        landFileAdapter.setOnItemLongClickListener(new ConfBaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
                ECWBSSDocument document = landFileAdapter.getData().get(position);

                if (document != null && (document.getDocumentId() != WbssManagerUtil.getInstance().sharedDocumentId)) {
                    showDeleteDialog(landFileAdapter.getData().get(position));
                }

                return true;
            }
        });

    }

    /**
     * Asks for confirmation, then removes the given document through the presenter; the outcome
     * arrives in showUploadResult.
     */
    private void showDeleteDialog(final ECWBSSDocument heldPosition) {
        new RXAlertDialog.Builder(getContext()).setMessage(R.string.del_wbss_file_tips).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        }).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                presenter.removeDocument(heldPosition);
            }
        }).create().show();
    }

    /**
     * Set to 0 while a picker launched from here is expected to open; onPause and onStop set it to
     * 1.
     */
    private int pickState;

    /**
     * Leaving the screen also marks the picker as opened and dismisses any open dialog.
     */
    @Override
    public void onPause() {
        pickState = 1;
        dismissDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        pickState = 1;
        super.onStop();
    }

    /**
     * With storage permission, clears mediaReady and launches either the registered listener's
     * photo picker or, when no listener is registered, the system chooser. Without permission it
     * requests it with code 16 and does nothing more.
     */
    private void pickLocalImage() {
        if (EasyPermissionsEx.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ConferenceService.mediaReady = false;
            if (YHCConferenceMgr.getInstance().confWbssShowListener != null) {
                showPostingDialog();
                pickState = 0;
                YHCConferenceMgr.getInstance().confWbssShowListener.showWbssFromFragment(this, WBSS_SHOW_TYPE.SELECT_PHOTO, 4, "plugin_select_photo_result");
                //延迟200ms后，若页面未暂停则打开文件选择器
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        // If the listener opened no screen within 200 ms, onPause never ran and
                        // pickState is still 0, so the system chooser opens as a fallback.
                        if (pickState == 0) {
                            openFileChooser();
                        }
                    }
                }, 200);
            } else {
                openFileChooser();
            }
        } else {
            EasyPermissionsEx.requestPermissions(this.getContext(),
                    "需要访问存储的权限", 16, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Offers up to four sources: document library, local image, local document and cloud disk. The
     * library item is always visible. The other three depend on YHCConferenceHelper's type checks,
     * and the cloud item is hidden outright when AppMgr.isAuthEnabled is true.
     */
    private void showAddDocumentSheet() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true).addVisibleSheetItem(RongXinApplicationContext.getContext().getString(R.string.conf_add_doc_lib), ActionSheetDialog.SheetItemColor.Black, true, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                ConferenceService.mediaReady = false;
                Intent intent = new Intent();
                // Started by class name with request code 58, so its result takes the cloud-file
                // path in onActivityResult.
                intent.setClassName(getActivity(), "com.yuntongxun.plugin.skydrive.activity.ConfDocumentLibraryActivity");
                intent.putExtra("confId", ConferenceService.getInstance().conferenceId);
                intent.putExtra("historyConf", 0);
                intent.putExtra("inmeeting", true);
                startActivityForResult(intent, 58);
            }
        }).addVisibleSheetItem(RongXinApplicationContext.getContext().getString(R.string.local_image), ActionSheetDialog.SheetItemColor.Black, YHCConferenceHelper.isWbssTypeShown(WBSS_SHOW_TYPE.SELECT_PHOTO), (which) -> {
            pickLocalImage();
        }).addVisibleSheetItem(RongXinApplicationContext.getContext().getString(R.string.local_document), ActionSheetDialog.SheetItemColor.Black, YHCConferenceHelper.isWbssTypeShown(WBSS_SHOW_TYPE.SELECT_FILE), (which) -> {
            pickLocalFile();
        }).addVisibleSheetItem(RongXinApplicationContext.getContext().getString(R.string.cloud_disk_file), ActionSheetDialog.SheetItemColor.Black, AppMgr.isAuthEnabled() ? false : YHCConferenceHelper.isWbssTypeShown(WBSS_SHOW_TYPE.SELECT_NETWORK_FILE), new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                ConferenceService.mediaReady = false;
                if (YHCConferenceMgr.getInstance().confWbssShowListener != null) {
                    showPostingDialog();
                    YHCConferenceMgr.getInstance().confWbssShowListener.showWbssFromFragment(WbssShowFragment.this, WBSS_SHOW_TYPE.SELECT_NETWORK_FILE, 58, "plugin_select_network_file_result");
                }
            }
        });
        sheetDialog.show();
    }

    /**
     * Works like pickLocalImage with request code 42, but has no delayed system-chooser fallback;
     * with no listener it only clears mediaReady.
     */
    private void pickLocalFile() {
        if (EasyPermissionsEx.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ConferenceService.mediaReady = false;
            if (YHCConferenceMgr.getInstance().confWbssShowListener != null) {
                showPostingDialog();
                pickState = 0;
                YHCConferenceMgr.getInstance().confWbssShowListener.showWbssFromFragment(this, WBSS_SHOW_TYPE.SELECT_FILE, 42, "plugin_select_file_result");
            }
        } else {
            EasyPermissionsEx.requestPermissions(this.getContext(),
                    "需要访问存储的权限", 16, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Refreshes both top bars for the moderator role, passing landscapeMode as the second flag to
     * each.
     */
    public void updateControllers(boolean landscapeMode) {
        boolean isMaster = ConferenceService.isCurrentUserModerator();
        if (topController != null) {
            topController.setButtonsVisible(isMaster, landscapeMode);
        }
        if (landTopController != null) {
            landTopController.updateButtonVisibility(isMaster, landscapeMode);
        }
    }
}
