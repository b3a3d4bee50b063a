/*
 * Turns the organisation chart into a picker that tracks picks as string keys, either accounts or
 * mobiles. onCreate reads the extras into two sets. The chart asks isEmployeeSelected when drawing
 * and calls onEmployeeSelected on a tap, and each change rebuilds the confirm button so its count
 * and enabled state follow the selection.
 */
package com.yuntongxun.plugin.rxcontacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.EnterpriseChartActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The organisation tree as a picker. Extras: already_select_contact (comma list, picked before),
 * always_select_contact (fixed, cannot be removed), max_limit_num (total cap), and
 * enterprise_select_mobile (pick by mobile instead of account). The confirm button returns the
 * whole selection in Select_Conv_User.
 */
public class EnterpriseSelectUI extends EnterpriseChartActivity {

    /**
     * Insertion order is kept, so the result lists keys in the order they were picked, and a key
     * can't appear twice.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    private final Set<String> fixed = new LinkedHashSet<>();
    private int limitCount;
    private boolean byMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra there is no cap.
        limitCount = getIntent().getIntExtra("max_limit_num", Integer.MAX_VALUE);
        byMobile = getIntent().getBooleanExtra("enterprise_select_mobile", false);
        selected.addAll(split(getIntent().getStringExtra("already_select_contact")));
        fixed.addAll(split(getIntent().getStringExtra("always_select_contact")));
        // Keeps the two sets apart so no key is counted twice against the cap: already "a,b" with
        // always "b" leaves selected {a} and fixed {b}.
        selected.removeAll(fixed);
        refreshMenu();
    }

    /**
     * Drops empty pieces: "a,,b," gives [a, b], and null or empty input gives an empty list.
     */
    private static List<String> split(String list) {
        List<String> result = new ArrayList<>();
        if (!TextUtil.isEmpty(list)) {
            for (String s : list.split(",")) {
                if (!TextUtil.isEmpty(s)) {
                    result.add(s);
                }
            }
        }
        return result;
    }

    private String keyOf(RXEmployee employee) {
        return byMobile ? employee.getMobile() : employee.getAccount();
    }

    @Override
    public boolean isSelectMode() {
        return true;
    }

    @Override
    public boolean isEmployeeSelected(RXEmployee employee) {
        String key = keyOf(employee);
        return selected.contains(key) || fixed.contains(key);
    }

    @Override
    public boolean onEmployeeSelected(RXEmployee employee) {
        String key = keyOf(employee);
        // Rows with no key, such as an employee without a mobile in mobile mode, and fixed rows
        // can't be toggled; false tells the caller nothing changed.
        if (TextUtil.isEmpty(key) || fixed.contains(key)) {
            return false;
        }
        if (selected.contains(key)) {
            selected.remove(key);
        } else if (selected.size() + fixed.size() >= limitCount) {
            ConfToasty.info(getIntent().hasExtra("too_many_member_tip_string")
                    ? getIntent().getStringExtra("too_many_member_tip_string") : "超出最大人数限制");
            return false;
        } else {
            selected.add(key);
        }
        refreshMenu();
        return true;
    }

    private void refreshMenu() {
        // The count shows only removable picks, and the button stays disabled while there are
        // none, even when fixed keys exist.
        String title = selected.isEmpty() ? "确定" : "确定(" + selected.size() + ")";
        setActionMenuItem(0, title, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                confirm();
                return true;
            }
        });
        setSingleActionMenuItemEnabled(0, !selected.isEmpty());
    }

    /** Returns the picks to the caller and closes. */
    public void confirm() {
        Intent data = new Intent();
        // Only the picked keys are returned; the fixed ones are left out.
        data.putExtra("Select_Conv_User", BackwardSupportUtil.listToString(new ArrayList<>(selected), ","));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
