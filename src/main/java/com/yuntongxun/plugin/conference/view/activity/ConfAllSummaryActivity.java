/*
 * Shows every summary of one conference in a list and lets the user pick up to nine of them for
 * deletion. onCreate reads the conference id, history flag and creator id from the intent, then
 * initViews builds the adapter around the list returned by loadSummaryList. That list is filled
 * later by the SDK callback, which also dismisses the loading dialog. The adapter reports checkbox
 * changes through onSelectChanged into selectedFiles. deleteSelectedSummaries sends those ids to
 * the SDK, removes the matching rows and leaves selection mode, and normalMode records which of
 * the two modes is showing.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.view.CustomRefreshView;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.conference.bean.ConfAbstractsBean;
import com.yuntongxun.plugin.conference.bean.SectionSummaryBean;
import com.yuntongxun.plugin.conference.view.adapter.NewConfSummaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConfAllSummaryActivity extends AbsRongXinActivity implements NewConfSummaryAdapter.OnFileClickListener{

    private CustomRefreshView recyclerView;
    private NewConfSummaryAdapter summaryAdapter;
    private TextView selectFilesView;
    private LinearLayout deleteLayout;
    /**
     * True while browsing and false while rows show checkboxes; only setSelectMode changes it.
     */
    private boolean normalMode = true;
    private String confId;
    private int historyConfType;
    private String creatorId;
    /**
     * Abstract ids picked in selection mode; created lazily on the first change, it holds no
     * duplicates and at most maxSelectCount entries.
     */
    private List<String> selectedFiles;
    /**
     * The cap is enforced in onSelectChanged and exposed to the adapter through getMaxSelectCount
     * and isMultiSelect.
     */
    private int maxSelectCount = 9;
    private static final String className = ConfAllSummaryActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_all_summary);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.ytx_color));
        // Dismissed inside the abstract-list callback, on success, empty result or error alike.
        showPostingDialog("加载中...");
        confId = getIntent().getStringExtra("confId");
        // A value of 1 makes every SDK call here pass true for the history flag; the default 0 or
        // any other value passes false.
        historyConfType = getIntent().getIntExtra("historyConf", 0);
        creatorId = getIntent().getStringExtra("creatorId");

        initViews();
    }

    private void initViews() {
        deleteLayout = (LinearLayout) findViewById(R.id.conf_summary_delete);
        recyclerView = (CustomRefreshView) findViewById(R.id.conf_summary_recycle);
        // Refresh and load-more are off because the whole list is fetched once, on creation.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setRefreshEnable(false);
        // Returns at once; rows arrive later through the SDK callback, which pushes them into the
        // adapter.
        List<SectionSummaryBean> summaryBeanList = loadSummaryList();
        summaryAdapter = new NewConfSummaryAdapter(this, summaryBeanList, confId);
        summaryAdapter.setFileClickListener(this);
        summaryAdapter.setCreatorId(creatorId);
        summaryAdapter.setHistoryType(historyConfType);
        recyclerView.setAdapter(summaryAdapter);

        selectFilesView = (TextView) findViewById(R.id.select_files);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectFilesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current mode makes each tap toggle: browsing enters selection mode,
                // selection mode returns to browsing.
                setSelectMode(normalMode);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedFiles stays null until the first checkbox change, so both null and empty
                // mean nothing picked.
                if (selectedFiles == null || selectedFiles.size() == 0) {
                    ConfToasty.error("请选择文件");
                } else {
                    deleteSelectedSummaries();
                }
            }
        });

    }

    /**
     * Requests all abstracts of the conference and converts each non-empty one into a list row;
     * the returned list is the same object the callback later fills and passes to setNewData.
     */
    private List<SectionSummaryBean> loadSummaryList() {
        List<SectionSummaryBean> summaryBeanList = new ArrayList<>();

        ECConferenceManager confManager = ECDevice.getECConferenceManager();
        if (confManager == null) {
            // Without a conference manager no request is sent and the adapter is built with null
            // data.
            return null;
        }
        // Uses an empty filter, so the server decides which abstracts come back.
        confManager.getConferenceAbstractList(confId, (historyConfType == 1), new ECConferenceFilterInfo(), new ECConferenceManager.OnGetConferenceAbstractListListener() {
            @Override
            public void onGetConferenceAbstractList(ECError error, List<ECConfAbstract> abstracts) {
                // Every response is reported, successful or not, before the result code is
                // checked.
                MTAReportUtils.getInstance().reportError(error);
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    if (abstracts != null && abstracts.size() > 0) {
                        for (int i = 0; i < abstracts.size(); i++) {
                            ECConfAbstract confAbstract = abstracts.get(i);
                            ConfAbstractsBean confAbstractsBean = new ConfAbstractsBean();
                            confAbstractsBean.setConfId(confAbstract.getConfId());
                            confAbstractsBean.setCreateTime(confAbstract.getCreateTime());
                            confAbstractsBean.setAbstractData(confAbstract.getAbstractData());
                            confAbstractsBean.setMemberId(confAbstract.getMember().getAccountId());
                            confAbstractsBean.setAbstractId(confAbstract.getAbstractId());
                            // A private abstract is stored as 1 and any other type as 2.
                            confAbstractsBean.setAbstractType(confAbstract.getType() == ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private
                                    ? 1 : 2);
                            confAbstractsBean.setUpdateTime(confAbstract.getUpdateTime());
                            SectionSummaryBean sectionSummaryBean = new SectionSummaryBean(confAbstractsBean);
                            // Abstracts with empty data are dropped, so they are neither shown nor
                            // selectable for deletion.
                            if (!TextUtil.isEmpty(confAbstractsBean.getAbstractData())) {
                                summaryBeanList.add(sectionSummaryBean);
                            }
                        }
                        summaryAdapter.setNewData(summaryBeanList);
                        dismissDialog();
                    } else {
                        dismissDialog();
                    }
                } else {
                    dismissDialog();
                }

            }
        });
        return summaryBeanList;

    }

    /**
     * The parameter means "currently browsing": true switches into selection mode, false back out.
     */
    private void setSelectMode(boolean normalMode) {
        if (normalMode) {
            summaryAdapter.setEditMode(true);
            // A full refresh is needed because every row toggles its checkbox.
            summaryAdapter.notifyDataSetChanged();
            selectFilesView.setText("取消");
            deleteLayout.setVisibility(View.VISIBLE);
            this.normalMode = false;
        } else {
            summaryAdapter.setEditMode(false);
            summaryAdapter.notifyDataSetChanged();
            deleteLayout.setVisibility(View.GONE);
            selectFilesView.setText("选择");
            this.normalMode = true;
        }
    }

    @Override
    public void onSelectChanged(String fileId, boolean selected) {
        // A null id is logged and ignored, leaving the selection unchanged.
        if (fileId == null) {
            LogUtil.e(className, "onCheckBoxSelectChanged item is null");
        } else {
            if (selectedFiles == null) {
                selectedFiles = new ArrayList<>();
            }
            if (selected) {
                // With nine ids already held, a tenth selection only shows the limit toast and is
                // not added.
                if (selectedFiles.size() >= maxSelectCount) {
                  //提示不能勾选
                    ConfToasty.error("最多选择"+maxSelectCount+"个");
                } else {
                    if (!selectedFiles.contains(fileId)) {
                        selectedFiles.add(fileId);
                    }
                }
            } else {
                if (selectedFiles.contains(fileId)) {
                    selectedFiles.remove(fileId);
                }
            }
        }
    }

    @Override
    public boolean isMultiSelect() {
        // Returns true only once nine ids are held, telling the adapter that no further rows can
        // be checked.
        return (selectedFiles != null && selectedFiles.size() >= maxSelectCount);
    }

    @Override
    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In selection mode the back key only leaves selection mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !normalMode) {
            setSelectMode(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void deleteSelectedSummaries() {
        ECConferenceManager confManager = ECDevice.getECConferenceManager();
        // The delete button's handler already rejects a null or empty selection before calling
        // this.
        if (confManager == null || selectedFiles.size() == 0) return;
        confManager.deleteConferenceAbstract(confId, (historyConfType == 1), selectedFiles, new ECConferenceManager.OnDeleteConferenceAbstractListener() {
            @Override
            public void onDeleteConferenceAbstract(ECError error) {
                MTAReportUtils.getInstance().reportError(error);
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    ConfToasty.success("删除纪要成功");
                    if (selectedFiles == null) {
                        selectedFiles = new ArrayList<>();
                    }
                    // For each deleted id, the first non-header row with that abstract id is
                    // removed. Example: rows [header, a, b, c] with ids a and c selected leave
                    // [header, b].
                    for (String item : selectedFiles) {
                        if (item != null && summaryAdapter != null) {
                            List<SectionSummaryBean> data = summaryAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                SectionSummaryBean summaryBean = data.get(i);
                                if (!summaryBean.isHeader) {
                                    if (summaryBean.t.getAbstractId().equals(item)) {
                                        data.remove(summaryBean);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A null id or missing adapter stops here, skipping the clear, the
                            // empty view and the mode reset.
                            return;
                        }
                    }
                    selectedFiles.clear();
                    // When the last row is gone, the placeholder text is shown instead of a blank
                    // list.
                    if (summaryAdapter != null && summaryAdapter.getData().size() == 0 && recyclerView != null) {
                        recyclerView.setEmptyView("暂无数据");
                        recyclerView.complete();
                        recyclerView.showEmptyView();
                    }
                    // On success the list returns to browsing; on failure the selection and
                    // selection mode are kept so the user can retry.
                    setSelectMode(false);
                } else {
                    ConfToasty.error("删除纪要失败");
                }
            }
        });
    }

}
