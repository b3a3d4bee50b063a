/*
 * Shows the entries carried inside one RXMessage as a vertical list and opens the videos, files,
 * images, links and cards those entries point to. onCreate takes the message from the launching
 * intent, builds the list and hands the message to the presenter, which reports back through the
 * IMultiMsgView callbacks. Row taps arrive through IMultiItemMsgView and go either to the
 * presenter or straight to another screen. The items list is the shared state: it backs the
 * adapter, and the position-based tap handlers index into it. Video and file taps open a progress
 * dialog, and the show and failure callbacks close it.
 */
package com.yuntongxun.plugin.im.ui.multi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.view.webview.WebOpenHelper;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.presentercore.presenter.MultiMsgPresenter;
import com.yuntongxun.plugin.im.presentercore.view.IMultiMsgView;
import com.yuntongxun.plugin.im.ui.file.FileHelper;
import com.yuntongxun.plugin.im.ui.multi.adapter.IMultiItemMsgView;
import com.yuntongxun.plugin.im.ui.multi.adapter.MultiMessageAdapter;
import com.yuntongxun.plugin.im.ui.sight.SightPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class MultiMessageInfoActivity extends SuperPresenterActivity implements IMultiMsgView, IMultiItemMsgView {

    private RecyclerView recyclerView;
    private MultiMessageAdapter adapter;
    private RXMessage message;

    /**
     * Only showMultiMsgItems fills this list, and it refills this same instance, so positions
     * reported by the adapter index straight into it.
     */
    private List<MultiMsgItem> items = new ArrayList<>();


    @Override
    public BasePresenter getPresenter() {
        // Builds a new presenter on each call rather than caching one.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no message under this key there is nothing to show, so the activity closes before
        // any view or presenter work.
        this.message = getIntent().getParcelableExtra("MULTI_MESSAGE");
        if(this.message == null) {
            finish();
            return;
        }
        initViews();
        ((MultiMsgPresenter) mPresenter).openFileMessage(message);
    }

    private void initViews(){
        setActionBarTitle("聊天记录");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this activity twice: once as its context and once as the
        // IMultiItemMsgView that receives row taps.
        adapter = new MultiMessageAdapter(this , items , this);
        recyclerView.setAdapter(adapter);

    }

    public MultiMsgPresenter createPresenter() {
        return new MultiMsgPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_message_info;
    }

    @Override
    public void showMultiMsgItems(List<MultiMsgItem> items) {
        // The list is cleared and refilled in place rather than reassigned, so the instance the
        // adapter was built with stays the one shown. The whole list is then redrawn.
        this.items.clear();;
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showVideo(String remoteUrl , String localUrl) {
        // Closes the dialog that onVideoClick opened before playback starts.
        dismissDialog();
        Intent intent = new Intent(this, SightPlayActivity.class);
        intent.putExtra("localUrl" , localUrl);
        intent.putExtra("remoteUrl" , remoteUrl);
        startActivity(intent);

    }

    @Override
    public void showFile(String remoteUrl, String filename, String fileSize) {
        dismissDialog();
        FileHelper.getInstance().doViewFilePreviewIntent(this, remoteUrl, filename, fileSize);
    }

    @Override
    public void showDownloadFailed() {
        // A failed video load and a failed file load both end here, so this path must also close
        // the dialog.
        ConfToasty.info("文件加载失败");
        dismissDialog();
    }

    @Override
    public void onPersonalCardClick(String account) {
        Intent intent = new Intent();
        // The target is found by this action string when the activity starts. The RXEmployee it
        // receives has only its account set.
        intent.setAction("com.yuntongxun.plugin.rxcontacts.intent.EnterpriseContactDetailUI");
        RXEmployee employee = new RXEmployee();
        employee.setAccount(account);
        intent.putExtra("employee",employee);
        startActivity(intent);
    }

    @Override
    public void onOfficialAccountCardClick(String ecid) {
        Intent intent = new Intent();
        // The target class is named by string, so it is resolved only when startActivity runs.
        intent.setClassName(this, "com.yuntongxun.plugin.officialaccount.ui.OfficialAccountInfoActivity");
        intent.putExtra("official_id",ecid);
        startActivity(intent);
    }

    @Override
    public void onImageClick(View view , int imagePosition) {
        ((MultiMsgPresenter) mPresenter).previewPictures(this ,view , items , imagePosition);
    }

    @Override
    public void onLinkClick(String url) {
        WebOpenHelper.open(this , url);
    }

    @Override
    public void onVideoClick(int itemPosition) {
        // Positions at or past the end of items are ignored, and no dialog is shown for them.
        if(itemPosition < items.size()){
            MultiMsgItem item = items.get(itemPosition);
            showPostingDialog("正在加载视频文件，请稍后...");
            ((MultiMsgPresenter) mPresenter).playVideoItem(item);
        }
    }

    @Override
    public void onFileClick(int itemPosition) {
        // Same bounds check as onVideoClick: an out-of-range position opens no dialog and makes no
        // presenter call.
        if(itemPosition < items.size()){
            MultiMsgItem item = items.get(itemPosition);
            showPostingDialog("正在加载文件，请稍后...");
            ((MultiMsgPresenter) mPresenter).openFileItem(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The temporary video is deleted only while the presenter's downloading flag is set, and
        // this happens before super.onDestroy.
        if(((MultiMsgPresenter) mPresenter).downloading)
            ((MultiMsgPresenter) mPresenter).deleteTempVideo();
        super.onDestroy();
    }
}
