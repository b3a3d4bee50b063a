/*
 * Lists the conference members handed in and lets the user remove any of them except their own
 * entry. Every way out returns the remaining list as the result. members is the working list, and
 * showMembers rebuilds the shown names and the count title from it after each change.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;

import java.util.ArrayList;

/**
 * All the members chosen for a conference that is being started ("group_conf_list"), beyond the
 * few that the start screen shows. Tapping a member takes it out, except the user's own entry;
 * leaving the screen hands the remaining members back as "last_group_members".
 */
public class SeeMoreConfMemberUI extends AbsRongXinActivity {

    private ArrayList<YHCConfMember> members;
    private ArrayAdapter<String> namesAdapter;
    private TextView titleView;
    private int maxCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhc_see_more_conf_member);
        // a copy: the start screen replaces its list with the one handed back
        members = new ArrayList<>();
        ArrayList<YHCConfMember> given = getIntent().getParcelableArrayListExtra("group_conf_list");
        if (given != null) {
            members.addAll(given);
        }
        // Without a given limit, the title's maximum is the number of members passed in.
        maxCount = getIntent().getIntExtra("group_conf_max_count", members.size());
        titleView = (TextView) findViewById(R.id.see_more_members_title);
        ListView list = (ListView) findViewById(R.id.see_more_members_list);
        namesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(namesAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is rebuilt from members in the same order, so the tapped position
                // points at the right member; the user's own account is never removed.
                if (!AppMgr.getAccount().equals(members.get(position).getAccount())) {
                    members.remove(position);
                    showMembers();
                }
            }
        });
        findViewById(R.id.see_more_members_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showMembers();
    }

    private void showMembers() {
        namesAdapter.clear();
        for (YHCConfMember member : members) {
            // A member without a name is listed by phone number.
            namesAdapter.add(TextUtil.isEmpty(member.getName()) ? member.getPhoneNum() : member.getName());
        }
        // For example, 3 members left with a limit of 10 put 3 and 10 into the title.
        titleView.setText(getString(R.string.yhc_see_more_members_title, members.size(), maxCount));
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("last_group_members", members));
        super.finish();
    }
}
