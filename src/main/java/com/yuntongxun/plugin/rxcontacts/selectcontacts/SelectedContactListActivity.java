/*
 * Lists the selected employees passed in under the "list" extra and lets the user drop one by
 * tapping its row. Each tap removes that employee from the list, refreshes the adapter and the
 * count, and sets the result. The result is RESULT_OK with all positions removed so far, under the
 * same "list" key.
 */
package com.yuntongxun.plugin.rxcontacts.selectcontacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;

import java.util.ArrayList;

public class SelectedContactListActivity extends SuperPresenterActivity {

    private TextView countView;
    private ListView listView;
    private ArrayList<RXEmployee> employees;
    /**
     * Each entry is the index at the moment of its tap, in the already shortened list; removing
     * the first row twice records 0, 0.
     */
    private ArrayList<Integer> removedPositions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_delete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("已选成员");

        employees = getIntent().getParcelableArrayListExtra("list");
        countView = (TextView) findViewById(R.id.phone_tv_num);
        listView = (ListView) findViewById(R.id.phone_lv);
        if (null !=listView &&null!=employees) {
            countView.setText("已选" + employees.size() + "人");
        }

        final SelectedContactAdapter adapter = new SelectedContactAdapter(this,employees);
        listView.setAdapter(adapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Removing from employees also changes the adapter's data, because both hold the
                // same list.
                employees.remove(position);
                removedPositions.add(position);
                adapter.notifyDataSetChanged();
                countView.setText("已选" + employees.size() + "人");
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("list", removedPositions);
                setResult(RESULT_OK, intent);

            }
        });

    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is supplied to the base activity.
        return null;
    }
}
