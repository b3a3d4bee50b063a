/*
 * Starts an instant network conference. onCreate prefills the subject field with the user's name
 * plus a suffix. A tap on start_conf_now checks the trimmed subject, builds a YHCConfInfo with an
 * empty member list, hands it to YHCConferenceMgr and closes the screen at once, without waiting
 * for the result.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;

import java.util.ArrayList;

/**
 * 开始会议：填写会议主题后立即发起一个网络会议（会议历史列表为空时由“开始会议”进入）。
 */
public class YHCStartConfActivity extends ECSuperActivity implements View.OnClickListener {

    private EditText nameEdit;

    @Override
    public int getLayoutId() {
        return R.layout.yhc_start_conf_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("开始会议");
        nameEdit = (EditText) findViewById(R.id.start_conf_name);
        nameEdit.setText(AppMgr.getUserName() + "的会议");
        findViewById(R.id.start_conf_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        // A blank or whitespace-only subject shows an error toast and keeps the screen open, so no
        // conference is created.
        if (TextUtils.isEmpty(name)) {
            ConfToasty.error("会议名字不可为空");
            return;
        }
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName(name);
        // The member list is set empty, so nobody is invited when the conference is created.
        info.setMemberList(new ArrayList<>());
        YHCConferenceMgr.getInstance().createConference(this, info);
        finish();
    }
}
