/*
 * Hosts a two-page pager of cloud-drive views, a file list on page 0 and a transfer list on page
 * 1, plus a multi-select mode whose picks are kept in fileInfosList. The picks can be deleted,
 * queued for download through DownLoadManager, or shared as chat messages; in the two picker modes
 * they are instead returned to the caller as an activity result. The fragments call back through
 * the ISkyDriveView methods here, and the activity reaches them through getChildFragment, which
 * reads the getTabView cache. Each network call is a retrofit callback that ends by dismissing the
 * progress dialog and usually leaving select mode.
 */
package com.yuntongxun.plugin.skydrive.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scott.annotionprocessor.ITask;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.downmanager.dbcontrol.DataKeeper;
import com.yuntongxun.downmanager.dbcontrol.DownLoadManager;
import com.yuntongxun.downmanager.dbcontrol.DownloadServiceImp;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.view.CCPCustomViewPager;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.SkyDriveRequestUtils;
import com.yuntongxun.plugin.skydrive.fragment.BaseSkyDriveFragment;
import com.yuntongxun.plugin.skydrive.fragment.ISkyDriveView;
import com.yuntongxun.plugin.skydrive.fragment.MineSkyDriveFragment;
import com.yuntongxun.plugin.skydrive.fragment.TheTransferListFragment;
import com.yuntongxun.plugin.skydrive.manager.OnSkyDriveAddClickListener;
import com.yuntongxun.plugin.skydrive.manager.SkyDriveMgr;
import com.yuntongxun.plugin.skydrive.port.OnSkyDriveFileClickListener;
import com.yuntongxun.plugin.skydrive.weight.FileUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The page mode comes from the PAGR_TYPE extra: IM_SELECT and CONF_SELECT open a picker, and any
 * other value, including the default 0, opens the normal management screen.
 */
public class SettingSkyDriveActivity extends AbsRongXinActivity implements View.OnClickListener, ISkyDriveView, OnSkyDriveAddClickListener, OnSkyDriveFileClickListener {
    private static final String TAG = "YH" + SettingSkyDriveActivity.class.getSimpleName();
    private SlidingTabLayout tabLayout;
    private CCPCustomViewPager viewPager;
    private ImageView sky_drive_select, cloud_upload;
    private boolean showSelect;
    private TextView select_cancel, select_files, tv_send;
    private List<SkyDrive.FileInfos> fileInfosList;
    private RelativeLayout select_bottom;
    private SkyDrivePagerAdapter pagerAdapter;
    private final SparseArray<Fragment> mTabViewCache = new SparseArray<>();
    private int mPageType;
    /**
     * Incremented once for each file queued again after an earlier download. It is static, so the
     * count carries over between instances of this activity.
     */
    public static int downposition = 1;
    public static final String PAGR_TYPE = "SettingAccountInfoActivity_page_type";
    /**
     * Page-type values compared against mPageType. CONF_SELECT also makes the selection
     * single-choice through isRadioSelect.
     */
    public final static int IM_SELECT = 0x10;
    public final static int CONF_SELECT = 0x20;

    /**
     * 当前选中的Tab位置
     */
    public int mCurrentItemPosition = -1;
    private String[] taskID;
    private List<ITask> tasks;
    public static final String MAX_COUNT = "SettingAccountInfoActivity_max_count";
    /**
     * Filled by getShareSkyDriveFile, in normal mode only, with one message per shared file, then
     * handed to the skyDriveClickListener.
     */
    private List<ECMessage> msgs;
    /**
     * The most items that can be selected, overridden by the MAX_COUNT extra. In radio mode it is
     * ignored when adding, because the list is cleared before each add.
     */
    private int maxCount = 9;
    private DownLoadManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_sky_drive);
        manager = DownloadServiceImp.getInstance().getDownLoadManager();
        // Binds the download manager to the current account before any task is added in
        // getDownLoadFile.
        manager.changeUser(AppMgr.getAccount());
        manager.setSupportBreakpoint(true);
        // Both extras must be read before initView, since initView uses mPageType and the
        // selection label uses maxCount.
        maxCount = getIntent().getIntExtra(MAX_COUNT, 9);
        mPageType = getIntent().getIntExtra(PAGR_TYPE, 0);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.ytx_color));
        initView();
        // initView has just created an empty list, so the label starts as "已选0/9(...)" when
        // maxCount is the default.
        setOnShowSelectFileSize(fileInfosList);
        // Must run before initListener, because tabLayout is only assigned inside addViewpager.
        addViewpager();
        initListener();
        //选择文件的页面直接进入多选模式并隐藏操作按钮
        if (mPageType == IM_SELECT || mPageType == CONF_SELECT) {
            this.switchCheckBoxState(true);
            RongXinApplicationContext.sendAction("IM_SELECT");
            sky_drive_select.setVisibility(View.GONE);
            cloud_upload.setVisibility(View.GONE);
            select_cancel.setVisibility(View.GONE);
            // Sets showSelect so that checkbox changes are recorded from the start.
            isVisible(true);
            // isVisible(true) shows the cancel button again, so it is hidden a second time here.
            select_cancel.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        sky_drive_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select mode is entered only while a network is available. Otherwise the tap does
                // nothing and gives no message.
                boolean enable = NetWorkUtils.IsNetWorkEnable(SettingSkyDriveActivity.this);
                if (enable) {
                    isVisible(true);
                    select_bottom.setVisibility(View.VISIBLE);
                }
            }
        });

        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVisible(false);
                select_bottom.setVisibility(View.GONE);
            }
        });

        cloud_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSelectImageIntent();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In picker mode the selection is dropped and the activity closes without
                // setResult, so the caller gets no file data. In normal mode the first press only
                // leaves select mode.
                if (showSelect == true && (mPageType == IM_SELECT || mPageType == CONF_SELECT)) {
                    fileInfosList.clear();
                    finish();
                } else if (showSelect == true) {
                    SettingSkyDriveActivity.this.isVisible(false);
                } else {
                    SettingSkyDriveActivity.this.finish();
                }
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        // Tapping the first tab leaves select mode and clears the selection. Other
                        // tabs are handled by the pager's onPageSelected.
                        SettingSkyDriveActivity.this.isVisible(false);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * 选择本地文件
     */
    private void handleSelectImageIntent() {//点击上传按钮后从本地选择文件
        // The scan runs before the permission check. Without the storage permission the method
        // only requests it (request code 0x10) and does not open the picker; the user has to tap
        // upload again.
        FileUtil.ScanFile(this);
        if (EasyPermissionsEx.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this, SelectLocalActivity.class);
            intent.putExtra("SelectLocalActivity.select_file_type", SelectLocalActivity.TYPE_SKYDRIVE);
            startActivity(intent);
        } else {
            EasyPermissionsEx.requestPermissions(this, "需要访问存储的权限", 0x10, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Central switch for select mode. Entering it hides the header buttons and locks swiping so
     * picks stay on page 0. Leaving it restores the buttons, hides the bottom bar, empties the
     * selection and refreshes the label. Either way, the checkbox state is pushed to the page-0
     * fragment last.
     */
    private void isVisible(boolean isVisible) {
        this.showSelect = isVisible;
        if (isVisible) {  //打开多选模式
            sky_drive_select.setVisibility(View.GONE);
            cloud_upload.setVisibility(View.GONE);
            select_cancel.setVisibility(View.VISIBLE);
            viewPager.setSlideEnabled(false);
        } else {
            sky_drive_select.setVisibility(View.VISIBLE);
            cloud_upload.setVisibility(View.VISIBLE);
            select_cancel.setVisibility(View.GONE);
            viewPager.setSlideEnabled(true);
            //关闭多选模式隐藏底部选择
            select_bottom.setVisibility(View.GONE);
        }
        if (!isVisible) {
            if (null != fileInfosList) {
                //退出多选模式  把选中的清空
                fileInfosList.clear();
                setOnShowSelectFileSize(fileInfosList);
            }
        }
        switchCheckBoxState(isVisible);
    }

    @Override
    public boolean isImSelect() {
        return mPageType == IM_SELECT;
    }

    @Override
    public boolean isRadioSelect() {
        return mPageType == CONF_SELECT;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (showSelect) {
                // In picker modes the back key skips leaving select mode and falls through to the
                // default handling. Unlike the back button, it does not clear fileInfosList first.
                if (isImSelect() || isRadioSelect()) {
                    return super.onKeyDown(keyCode, event);
                }
                isVisible(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void addViewpager() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.mViewPager1);
        // A limit of 2 keeps both pages alive while the other one is shown.
        viewPager.setOffscreenPageLimit(2);
        // The adapter's constructor already installs itself on viewPager and registers as its page
        // listener.
        pagerAdapter = new SkyDrivePagerAdapter(this, viewPager, 2);
        viewPager.setAdapter(pagerAdapter);
        // Picker modes give the second tab an empty title, but the adapter still reports two
        // pages.
        tabLayout.setViewPager(viewPager, mPageType == IM_SELECT || mPageType == CONF_SELECT ? mPickerTitles : mTitles);
    }

    private final String[] mTitles = {"我的云盘", "传输列表"};
    private final String[] mPickerTitles = {"我的云盘", ""};


    //切换所有checkBox的状态
    @Override
    public void switchCheckBoxState(boolean ischeck) {
        // Checkbox visibility exists only on page 0, so only that fragment is told.
        BaseSkyDriveFragment baseSkyDriveFragment = getChildFragment(0);
        if (baseSkyDriveFragment != null) {
            baseSkyDriveFragment.switchCheckBoxState(ischeck);
        }

    }

    //单点删除
    @Override
    public void onDeleteSkyDrive(String FilePubId) {
        LogUtil.e("delete file ", FilePubId);
        BaseSkyDriveFragment baseSkyDriveFragment = getChildFragment(0);
        if (baseSkyDriveFragment != null) {
            baseSkyDriveFragment.onDeleteSkyDrive(FilePubId);
        }

    }

    private void refreshAdapter() {
        BaseSkyDriveFragment baseSkyDriveFragment = getChildFragment(0);
        if (baseSkyDriveFragment != null) {
            baseSkyDriveFragment.onUpdateAdapter();
        }
    }

    private void addDownloadItem(TaskInfo info) {
        // A new download row goes to the transfer list on page 1, and page 0 is refreshed only
        // when page 1 exists.
        BaseSkyDriveFragment baseSkyDriveFragment = getChildFragment(1);
        if (baseSkyDriveFragment != null) {
            baseSkyDriveFragment.addDownLoadItem(info);
            refreshAdapter();
        }
    }

    //ischeck = true 点击了checkBox，相反为点击取消了checkBox
    @Override
    public void onCheckBoxSelectChanged(SkyDrive.FileInfos item, boolean ischeck) {
        // A null item is only logged; neither the selection nor the fragment changes.
        if (item == null) {
            LogUtil.e(TAG, "onCheckBoxSelectChanged item is null");
        } else {
            if (showSelect) {  //多选模式才生效的功能在此处处理
                if (fileInfosList == null) {
                    fileInfosList = new ArrayList<>();
                }
                // In radio mode the list is emptied first, so it holds at most one item.
                // Unchecking there leaves it empty.
                if (isRadioSelect()) {
                    fileInfosList.clear();
                }
                if (ischeck) { //Select one
                    // Example with maxCount 9: when nine files are picked and a tenth is checked,
                    // a toast appears and the method returns before the fragment is told.
                    // Re-checking a file that is already picked passes, because of the contains
                    // test.
                    if (!isRadioSelect() && fileInfosList.size() >= maxCount && !fileInfosList.contains(item)) {
                        ConfToasty.error("最多选择" + maxCount + "个");
                        return;
                    }
                    // A file that is already picked is not added twice.
                    if (!fileInfosList.contains(item)) {
                        fileInfosList.add(item);
                    }
                } else if (fileInfosList.contains(item)) {
                    fileInfosList.remove(item);
                }
                setOnShowSelectFileSize(fileInfosList);
            }
            // The fragment is told of the check state even outside select mode. Only the recorded
            // selection depends on showSelect.
            BaseSkyDriveFragment baseSkyDriveFragment = getChildFragment(0);
            if (baseSkyDriveFragment != null) {
                baseSkyDriveFragment.handlerItemCheckState(item.getFilePubId(), ischeck);
            }
        }
    }


    @Override
    public boolean isMaxCount() {
        // False while the list is null. In radio mode the list never exceeds one item, so this is
        // false for any maxCount above 1.
        return fileInfosList != null && fileInfosList.size() >= maxCount;
    }

    /**
     * Both pages show the capacity figures, so each fragment that exists is updated.
     */
    public void onUpdateCapacity(double usedSize, double totalSize) {
        BaseSkyDriveFragment baseSkyDriveFragment = getChildFragment(0);
        if (baseSkyDriveFragment != null) {
            baseSkyDriveFragment.onUpdateCapacity(usedSize, totalSize);
        }
        BaseSkyDriveFragment baseSkyDriveFragment2 = getChildFragment(1);
        if (baseSkyDriveFragment2 != null) {
            baseSkyDriveFragment2.onUpdateCapacity(usedSize, totalSize);
        }
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    //是否选中
    @Override
    public boolean contains(SkyDrive.FileInfos item) {
        // Matching uses FileInfos.equals through List.contains.
        return fileInfosList != null && fileInfosList.contains(item);
    }

    /**
     * Goes through adapter.getItem and then getTabView, so it returns the cached fragment. If none
     * is cached yet, it creates and caches a fresh one even if the pager has not shown it.
     */
    private BaseSkyDriveFragment getChildFragment(int pos) {
        // Returns null before addViewpager has run, so every forwarding method checks for null.
        if (pagerAdapter == null) {
            LogUtil.e(TAG, " getChildFragment pagerAdapter is null");
            return null;
        }
        // With the count of 2 used here, only positions 0 and 1 reach getItem.
        if (pos >= pagerAdapter.getCount()) {
            LogUtil.e(TAG, "getChildFragment position is out of bounds");
            return null;
        }
        Fragment fragment = pagerAdapter.getItem(pos);
        return (BaseSkyDriveFragment) fragment;
    }

    private void initView() {
        sky_drive_select = findViewById(R.id.sky_drive_select);
        cloud_upload = findViewById(R.id.cloud_upload);
        select_cancel = findViewById(R.id.select_cancel);
        select_files = findViewById(R.id.select_files);
        select_bottom = findViewById(R.id.select_bottom);
        ImageView shareView = findViewById(R.id.sky_drive_share);
        shareView.setOnClickListener(this);
        ImageView downloadView = findViewById(R.id.sky_drive_download);
        downloadView.setOnClickListener(this);
        ImageView deleteView = findViewById(R.id.sky_drive_delete);
        deleteView.setOnClickListener(this);
        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        // The list is created here, so fileInfosList is non-null from onCreate onward unless it is
        // reassigned.
        fileInfosList = new ArrayList<>();
        // Picker modes swap the delete, download and share icons for a send button and keep the
        // bottom bar visible from the start.
        if (mPageType == IM_SELECT || mPageType == CONF_SELECT) {
            deleteView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            tv_send.setVisibility(View.VISIBLE);
            select_bottom.setVisibility(View.VISIBLE);
        }
        // Registers this activity with the SkyDriveMgr singleton so that added files and size
        // changes come back through addSkyDriveList and onSkyDriveChangeSize.
        SkyDriveMgr.getManager().setAddClickListener(this);
        // Starts the asynchronous capacity query. Its result reaches the fragments through
        // onUpdateCapacity once the adapter exists.
        getSkyDriveSize();
    }


    @SuppressLint("SetTextI18n")
    private void setOnShowSelectFileSize(List<SkyDrive.FileInfos> fileInfosList) {
        // Example: three picks of 1000, 2000 and 500 bytes give formatFileLength(3500), shown as
        // "已选3/9(...)". An empty list gives a size of 0.
        String fileSize = FileUtils.formatFileLength(getFileSize(fileInfosList));
        // Send is enabled only with 1 to maxCount picks. Any other count shows a zero count and
        // the grey, disabled button.
        if (fileInfosList != null && fileInfosList.size() > 0 && fileInfosList.size() <= maxCount) {
            select_files.setText("已选" + fileInfosList.size() + "/" + maxCount + "(" + fileSize + ")");
            tv_send.setEnabled(true);
            tv_send.setBackgroundResource(R.drawable.shape_bt_send_blue);
            tv_send.setTextColor(getResources().getColor(R.color.md_white_1000));
        } else {
            select_files.setText("已选0/" + maxCount + "(" + fileSize + ")");
            tv_send.setBackgroundResource(R.drawable.shape_bt_send);
            tv_send.setTextColor(getResources().getColor(R.color.md_grey_700));
            tv_send.setEnabled(false);
        }
        // Reads size() without a null check, so callers must pass a non-null list. This line sets
        // the text in both branches.
        tv_send.setText(getString(R.string.upload_tips, fileInfosList.size() + "/" + maxCount));
    }

    @Override
    public void onClick(View v) {
        // All four buttons need a network and at least one pick; otherwise they return without any
        // message.
        boolean enable = NetWorkUtils.IsNetWorkEnable(this);
        if (!enable) {
            return;
        }
        int id = v.getId();
        if (fileInfosList == null || fileInfosList.size() == 0) {
            return;
        }
        if (id == R.id.sky_drive_delete) {
            createDelDialog();
        } else if (id == R.id.sky_drive_download) {
            // On Wi-Fi the download starts at once. On other networks it waits for the user to
            // confirm.
            boolean wifi = NetWorkUtils.isWifiAvailable(this);
            if (wifi) {
                getDownLoadFile();
            } else {
                createDownLoadDialog();
            }

        } else if (id == R.id.sky_drive_share) {
            getShareSkyDriveFileAndSend();
        } else if (id == R.id.tv_send) {//点击上传按钮
            // Share and send use the same request. sendSkyFileMsg then picks the outcome by page
            // mode.
            getShareSkyDriveFileAndSend();
        }
    }

    private void getShareSkyDriveFileAndSend() {
        showPostingDialog("正在准备分享链接");
        getShareSkyDriveFile();
    }

    private void getShareSkyDriveFile() {
        if (fileInfosList == null) {
            return;
        }
        // msgs is reused between shares, so it is cleared to avoid resending the previous batch.
        if (msgs == null) {
            msgs = new ArrayList<>();
        } else {
            msgs.clear();
        }
        Map<String, String> map = new IdentityHashMap<>();
        map.put("UserId", AppMgr.getAccount());
        // IdentityHashMap 允许多个同名的 FilePubId 键
        for (SkyDrive.FileInfos item : fileInfosList) {
            // IdentityHashMap compares keys by reference. Each new String is a separate key, while
            // a literal would be interned and collapse to one entry. Example: three picks give
            // four entries, UserId plus three FilePubId.
            map.put(new String("FilePubId"), item.getFilePubId());
        }
        SkyDriveRequestUtils.shareSkyDriveFile(map, new retrofit2.Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                SkyDrive body = response.body();
                // "000000" is the success status. On any other status the selection and msgs stay
                // as they were, and sendSkyFileMsg still runs.
                if (body != null && body.getStatusCode().equals("000000")) {//成功
                    List<SkyDrive.FileInfos> fileLists = body.getFileInfos();
                    if (fileInfosList != null) {
                        // The local picks are replaced by the server's file records, which carry
                        // the share URLs returned to the caller in picker mode.
                        fileInfosList.clear();
                    }
                    for (SkyDrive.FileInfos skyDrive : fileLists) {
                        if (mPageType == IM_SELECT || mPageType == CONF_SELECT) {
                            fileInfosList.add(skyDrive);
                        } else {
                            try {
                                // Names arrive URL-encoded and are decoded as UTF-8 before each
                                // message is built. A name that fails to decode is skipped, and
                                // the other files are still processed.
                                ECMessage message = SkyDriveMgr.getManager().prepareCloudMsg(URLDecoder.decode(skyDrive.getName(), "UTF-8"), skyDrive.getSize(), skyDrive.getShareUrl());
                                msgs.add(message);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                sendSkyFileMsg();

            }

            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                // A transport failure still goes through sendSkyFileMsg, so the dialog is
                // dismissed. In normal mode msgs is empty, so the failure toast appears.
                sendSkyFileMsg();
            }
        });

    }

    private void sendSkyFileMsg() {
        dismissDialog();
        // Normal mode leaves select mode. This also clears fileInfosList, which msgs does not
        // need.
        if (mPageType != IM_SELECT && mPageType != CONF_SELECT) {
            isVisible(false);
        }
        if (msgs != null && msgs.size() > 0 && (mPageType != IM_SELECT && mPageType != CONF_SELECT)) {
            // If no click listener is registered with SkyDriveMgr, the messages are dropped
            // without notice.
            if (SkyDriveMgr.getManager().skyDriveClickListener != null) {
                SkyDriveMgr.getManager().skyDriveClickListener.onSendFileMsg(this, msgs);
            }
        } else if (mPageType == IM_SELECT || mPageType == CONF_SELECT) {
            Intent intent = new Intent();
            intent.putExtra("file_type", "cloud");
            // Conference picking returns only the first file's share URL. IM picking returns all
            // picks as JSON. Both set file_type to "cloud" and close with RESULT_OK, even when the
            // list is empty.
            if (mPageType == CONF_SELECT) {
                if (fileInfosList != null && fileInfosList.size() > 0) {
                    intent.putExtra("plugin_select_network_file_result", fileInfosList.get(0).getShareUrl());
                }
            } else {
                intent.putExtra("choosed_file_path_list", getFileInfosJson());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ConfToasty.error("分享失败");
        }
    }

    private String getFileInfosJson() {
        if (fileInfosList == null) {
            return null;
        }
        // Example entry: {"fileName":"a b.txt","fileSize":12,"filePath":<share url>} for a stored
        // name "a%20b.txt". If an exception is thrown, the loop stops and the entries built so far
        // are returned.
        JSONArray jsonArray = new JSONArray();
        try {
            for (SkyDrive.FileInfos item : fileInfosList) {
                JSONObject json = new JSONObject();
                json.put("fileName", URLDecoder.decode(item.getName(), "UTF-8"));
                json.put("fileSize", item.getSize());
                json.put("filePath", item.getShareUrl());
                jsonArray.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    @Override
    public void addSkyDriveList(ITask file) {
        // Added files belong to the file list on page 0.
        BaseSkyDriveFragment baseSkyDriveFragment = getChildFragment(0);
        if (baseSkyDriveFragment != null) {
            baseSkyDriveFragment.addSkyDriveList(file);
        }
    }

    @Override
    public void onSkyDriveChangeSize() {
        // Called through the SkyDriveMgr listener, including after deletes, and refreshes capacity
        // from the server.
        getSkyDriveSize();
    }

    /**
     * 获取Tab对应的Fragment
     */
    public final BaseSkyDriveFragment getTabView(int position) {
        BaseSkyDriveFragment view = null;
        if (position >= 0) {
            // Positions already seen come from the cache. A position other than 0 or 1 caches
            // null, so later calls for it also return null. Negative positions return null and are
            // not cached.
            if (mTabViewCache.indexOfKey(position) >= 0) {
                view = (BaseSkyDriveFragment) mTabViewCache.get(position);
            } else {
                switch (position) {
                    case 0:
                        view = (BaseSkyDriveFragment) Fragment.instantiate(
                                this, MineSkyDriveFragment.class.getName(), null);
                        break;
                    case 1:
                        view = (BaseSkyDriveFragment) Fragment.instantiate(
                                this, TheTransferListFragment.class.getName(), null);
                        break;
                    default:
                        break;
                }
                // The new fragment gets this activity as its callback before it is cached.
                if (view != null)
                    view.setmUIInterface(this);
                mTabViewCache.put(position, view);
            }
        }

        return view;
    }

    private void setonTitleChange(int position) {
        // On the transfer tab the select button is hidden. An open bottom bar is closed and the
        // checkboxes are turned off, but showSelect and the picks are left as they are.
        if (position == 1) {
            sky_drive_select.setVisibility(View.GONE);
            select_cancel.setVisibility(View.GONE);
            if (select_bottom.getVisibility() == View.VISIBLE) {
                select_bottom.setVisibility(View.GONE);
                switchCheckBoxState(false);
            }
        } else {
            sky_drive_select.setVisibility(View.VISIBLE);
            select_cancel.setVisibility(View.GONE);
        }
    }

    private long getFileSize(List<SkyDrive.FileInfos> fileInfos) {
        // The sizes are summed into a long; a null list gives 0.
        long fileSize = 0L;
        if (fileInfos != null) {
            for (SkyDrive.FileInfos file : fileInfos) {
                fileSize += file.getSize();
            }
        }
        return fileSize;
    }

    private void deleteSkyFileList() {//删除选定文件

        showPostingDialog("正在删除");
        deleteSelectedFiles();
    }

    private void deleteSelectedFiles() {
        // Uses the same one-key-per-file IdentityHashMap scheme as sharing, so each selected id is
        // sent under its own FilePubId entry.
        Map<String, String> map = new IdentityHashMap<>();
        map.put("UserId", AppMgr.getAccount());
        for (SkyDrive.FileInfos item : fileInfosList) {
            map.put(new String("FilePubId"), item.getFilePubId());
        }
        deleteSkyDriveFile(map);
    }

    private void deleteSkyDriveFile(Map<String, String> map) {
        SkyDriveRequestUtils.deleteSkyDriveFiles(map, new retrofit2.Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                SkyDrive body = response.body();
                if (body != null && body.getStatusCode().equals("000000")) {
                    List<String> lists = body.getSuccessFilePubIds();
                    // Only the ids the server reports as deleted are removed from page 0. A
                    // partial success removes just those files.
                    for (String list : lists) {
                        onDeleteSkyDrive(list);
                    }
                    // Capacity is fetched here, and fetched again through addClickListener when
                    // that listener is this activity.
                    getSkyDriveSize();
                    ConfToasty.success("删除文件成功");
                    SkyDriveMgr.getManager().addClickListener.onSkyDriveChangeSize();
                    LogUtil.e(TAG, "deleteSkyDriveFile file " + body.getSuccessFilePubIds().toString() + " code is " + body.getStatusCode());
                } else {
                    // A null body with a non-error response shows no toast but still runs
                    // deleteResult.
                    if (body != null) {
                        ConfToasty.error("删除文件失败 " + body.getStatusCode());
                        LogUtil.e(TAG, "deleteSkyDriveFile file " + body.getStatusMsg() + " code is " + body.getStatusCode());
                    }
                }
                deleteResult();
            }

            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                LogUtil.d("SkyDriveFile", t.getMessage());
                ConfToasty.error("删除文件失败");
                deleteResult();
            }
        });

    }

    /**
     * The dialog is dismissed first; leaving select mode then clears the picks before page 0 is
     * redrawn.
     */
    private void deleteResult() {

        dismissDialog();
        isVisible(false);
        refreshAdapter();
    }

    /**
     * 创建删除弹窗
     */
    private void createDelDialog() {
        // The delete request runs only after the positive button is pressed, and both buttons
        // close the dialog.
        new RXAlertDialog.Builder(this).setMessage((CharSequence) "是否删除此文件").setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteSkyFileList();
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 创建非wifi下载确认弹窗
     */
    private void createDownLoadDialog() {
        // Only the positive button queues the downloads; cancel keeps the selection and select
        // mode.
        new RXAlertDialog.Builder(this).setMessage((CharSequence) "非wifi网络下载会消耗您的数据流量，是否确定下载").setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getDownLoadFile();
                dialog.dismiss();
            }
        }).create().show();
    }

    /////下载

    private void getDownLoadFile() {
        showPostingDialog("正在添加到下载任务...");
        String sharePre = "sky_partial_url";
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        // When the stored "sky_partial_url" is null or empty, RXConfig.BASE_URL is used as the
        // download base.
        String partialUrl = sharedPreferences.getString(sharePre, null);
        String url;
        if (TextUtil.isEmpty(partialUrl)) {
            url = RXConfig.BASE_URL;
        } else {
            url = partialUrl;
        }
        // The empty case only falls through to leaving select mode and dismissing the dialog, and
        // shows no toast.
        if (fileInfosList.size() > 0) {
            for (int i = 0; i < fileInfosList.size(); i++) {
                String filePubId = fileInfosList.get(i).getFilePubId();
                // The download URL is the stored "sky_partial_url" when present, otherwise
                // RXConfig.BASE_URL, with the account and file id as query parameters.
                String path = url + "?UserId=" + AppMgr.getAccount() + "&FilePubId=" + filePubId;
                // The row shown in the transfer list keeps the original name, even when the queued
                // task gets a numbered name.
                TaskInfo taskInfo = new TaskInfo();
                String fileName = fileInfosList.get(i).getName();
                taskInfo.setFileName(fileName);
                taskInfo.setTaskID(fileInfosList.get(i).getFilePubId());
                taskInfo.setOnDownloading(true);
                // The count of earlier download records for this id sets the suffix of the new
                // copy's name.
                List downloadRecords = DataKeeper.getTaskInfo().isDownload(fileInfosList.get(i).getFilePubId());
                if (downloadRecords.size() == 0) {
                    manager.addTask(fileInfosList.get(i).getFilePubId(), path, fileInfosList.get(i).getName());
                } else {
                    // 已下载过同一文件时在文件名后追加序号
                    int dot = fileName.lastIndexOf(".");
                    // Example: "report.pdf" with 2 earlier records is queued as "report(2).pdf",
                    // "README" becomes "README(2)", and ".bashrc" with one record becomes
                    // "(1).bashrc".
                    String baseName = dot >= 0 ? fileName.substring(0, dot) : fileName;
                    manager.addTask(fileInfosList.get(i).getFilePubId(), path, baseName + "(" + downloadRecords.size() + ")" + (dot >= 0 ? fileName.substring(dot) : ""));
                    downposition++;
                }
                addDownloadItem(taskInfo);

            }
            ConfToasty.success("添加到下载列表");
        }
        // After queuing, select mode ends, which clears the picks, and page 0 is redrawn before
        // the dialog closes.
        isVisible(false);
        refreshAdapter();
        dismissDialog();
    }

    private void getSkyDriveSize() {
        SkyDriveRequestUtils.getSkyDriveSize(new retrofit2.Callback<SkyDrive>() {
            @Override
            public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                SkyDrive body = response.body();
                if (body != null) {
                    // A missing body or disk info leaves the shown capacity and stored values
                    // unchanged.
                    SkyDrive.DiskInfo diskInfo = body.getDiskInfo();
                    if (diskInfo != null) {
                        // Sizes are passed on and stored without narrowing to int.
                        onUpdateCapacity(diskInfo.getUsedSize().doubleValue(), diskInfo.getTotalSize().doubleValue());
                        // Each value is written with its own editor and commit. A failed call only
                        // reports the error and keeps the old values.
                        ECPreferences.getSharedPreferencesEditor().putLong("sky_drive_size_usedSize", diskInfo.getUsedSize().longValue()).commit();
                        ECPreferences.getSharedPreferencesEditor().putLong("sky_drive_size_totalSize", diskInfo.getTotalSize().longValue()).commit();
                    }
                }

            }

            @Override
            public void onFailure(Call<SkyDrive> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);

            }
        });
    }

    /**
     * Also acts as the pager's page-change listener, so page switches update the header buttons in
     * the activity.
     */
    public class SkyDrivePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private final ViewPager mViewPager;
        private boolean mTabSelected = false;
        private int count = 2;

        /**
         * The constructor installs this adapter on the pager and sets the page count from size;
         * two pages are used here.
         */
        SkyDrivePagerAdapter(FragmentActivity activity, ViewPager pager, int size) {
            super(activity.getSupportFragmentManager());
            mViewPager = pager;
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
            count = size;
        }


        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public BaseSkyDriveFragment getItem(int position) {
            // Fragments are created and cached by getTabView, so getItem and getChildFragment
            // share the same instances.
            return getTabView(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter may hand back a fragment restored from saved state instead
            // of one from getItem. Re-attaching the callback and caching it keeps the cache in
            // step with what the pager shows.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BaseSkyDriveFragment) {
                ((BaseSkyDriveFragment) item).setmUIInterface(SettingSkyDriveActivity.this);
                mTabViewCache.put(position, (Fragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int offset) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records the page and updates the header buttons, so leaving page 0 hides the select
            // button.
            mCurrentItemPosition = position;
            SettingSkyDriveActivity.this.setonTitleChange(position);
            mTabSelected = true;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // True only while the pager is idle; any drag or settle sets it to false.
            mTabSelected = state == ViewPager.SCROLL_STATE_IDLE;
        }

    }

}
