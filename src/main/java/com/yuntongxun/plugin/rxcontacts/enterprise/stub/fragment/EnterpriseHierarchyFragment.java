/*
 * Shows an enterprise's organization one department at a time. The list holds the current
 * department's child departments followed by its employees, read from the local database, and a
 * row of path tabs sits above it. The current department id is held in stackLevel. Item clicks,
 * tab clicks, the back key and saved state each change it; ChartAdapter then requeries through
 * refreshAdapter, and addTab or onPreviousLevel keeps the tabs in step. The host activity must
 * implement OnEnterpriseAttachListener, which decides selection mode and receives employee picks,
 * scroll events and search exits. Search text passed in from outside swaps the list to an
 * EnterpriseSearchAdapter, and empty text swaps it back.
 */
package com.yuntongxun.plugin.rxcontacts.enterprise.stub.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yuntongxun.plugin.common.adapter.AbsAdapter;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.RongXinFragment;
import com.yuntongxun.plugin.common.view.drawable.WaterMarkUtils;
import com.yuntongxun.plugin.greendao3.helper.RXDepartment;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.rxcontacts.OnEmptyMeetingNewsListener;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.base.CCPNavigationView;
import com.yuntongxun.plugin.rxcontacts.base.CCPRadioButton;
import com.yuntongxun.plugin.rxcontacts.base.CCPSmoothHorizontalScrollView;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXDepartmentTools;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.DepartmentRow;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.EmployeeRow;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.EnterpriseChartActivity;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.EnterpriseSearchAdapter;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.IHolder;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.IOrganizationRow;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.OnEnterpriseAttachListener;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.RXOrganization;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens to scrolling on its own list so it can tell the host when scrolling starts and whether
 * the list sits at its top.
 */
public class EnterpriseHierarchyFragment extends RongXinFragment implements AbsListView.OnScrollListener {


    private static final String TAG = "Mavelo.EnterpriseHierarchyFragment";
    /**
     * Argument key for the starting level; onCreate reads the same key through an identical string
     * literal.
     */
    protected static final String ARGUMENT_DEPARTMENT_HIERARCHY = "dept_hierarchy";
    private CCPSmoothHorizontalScrollView navigationScrollView;
    private CCPNavigationView navigationView;
    private ListView listView;
    private View emptyView;

    // for navigation stack
    private int stackLevel = 0;
    /**
     * Holds -1 when no parent is known, and the back key then goes no further up; item clicks set
     * it from the clicked department, and the back key recomputes it from the database.
     */
    private int parentDeptId = -1;
    /**
     * tabMinWidth, tabMaxHeight and tabLayoutParams are filled once by initTabDimensions; the
     * single tabLayoutParams object is shared by every tab added.
     */
    private int tabMinWidth;
    private int tabMaxHeight;
    private LinearLayout.LayoutParams tabLayoutParams;
    private ChartAdapter chartAdapter;
    private OnEnterpriseAttachListener attachListener;
    public LinearLayout searchRoot;
    private EnterpriseSearchAdapter searchAdapter;
    /**
     * True while the search adapter is on the list; the back key then leaves search instead of
     * moving up a department.
     */
    private boolean searching = false;

    public EnterpriseHierarchyFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the level is 0, meaning the root; onActivityCreated overwrites it
        // later.
        stackLevel = getArguments() != null ? getArguments().getInt("dept_hierarchy") : 0;
    }

    public static EnterpriseHierarchyFragment newInstance(int level) {
        EnterpriseHierarchyFragment fragment = new EnterpriseHierarchyFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_DEPARTMENT_HIERARCHY, level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement the listener, otherwise attaching fails with a
            // ClassCastException that names the host.
            attachListener = (OnEnterpriseAttachListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnEnterpriseAttachListener");
        }
    }

    public OnEnterpriseAttachListener getAttachListener() {
        return attachListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews builds the adapter and runs its first query before stackLevel is reset below,
        // so that first query uses the level onCreate read.
        initViews();
        // Any level from the arguments is replaced with 0 here. A saved state then restores
        // the path tabs and "level", which onSaveInstanceState writes.
        stackLevel = 0;
        if (savedInstanceState == null) {
            showDepartment(null);
        } else {
            ArrayList<String> tags = savedInstanceState.getStringArrayList("tab_tags");
            ArrayList<String> names = savedInstanceState.getStringArrayList("tab_names");
            if (tags != null && names != null) {
                // Each saved tab is replayed through showDepartment in order, and the root tag "0"
                // first clears the tabs, so tags [0, 12, 30] rebuild the same three-tab path; the
                // shorter of the two lists bounds the loop.
                for (int i = 0; i < tags.size() && i < names.size(); i++) {
                    RXDepartment department = new RXDepartment();
                    department.setDepartId(Long.parseLong(tags.get(i)));
                    department.setDepartName(names.get(i));
                    showDepartment(department);
                }
            }
            // showDepartment left stackLevel at the last tab's id; the saved level is put back and
            // the list is requeried once, after all tabs exist.
            stackLevel = savedInstanceState.getInt("level");
            refreshAdapter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("level", stackLevel);
        if (navigationView != null) {
            ArrayList<String> tags = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            // Each tab's tag is its department id as a string, and its text already carries the
            // trailing space addTab appends; addTab leaves names that end in a space unchanged, so
            // a restore does not grow them.
            for (int i = 0; i < navigationView.getChildCount(); i++) {
                CCPRadioButton tab = (CCPRadioButton) navigationView.getChildAt(i);
                tags.add(String.valueOf(tab.getTag()));
                names.add(tab.getText().toString());
            }
            outState.putStringArrayList("tab_tags", tags);
            outState.putStringArrayList("tab_names", names);
        }
    }


    private void initViews() {
        navigationScrollView = (CCPSmoothHorizontalScrollView) findViewById(R.id.ytx_navigation_scroll_view);
        navigationView = (CCPNavigationView) findViewById(R.id.ytx_navigation_view);
        listView = (ListView) findViewById(R.id.ytx_list);
        // The list background is a watermark drawable.
        listView.setBackgroundDrawable(WaterMarkUtils.createWaterMark());
        listView.setOnItemClickListener(deptClickListener);
        emptyView = findViewById(R.id.ytx_empty_view);
        listView.setOnScrollListener(this);
        navigationScrollView.setVisibility(View.VISIBLE);
        initTabDimensions();
        searchRoot = (LinearLayout) findViewById(R.id.ytx_search_root);
        chartAdapter = new ChartAdapter(getActivity());
        // When the adapter reports no children and no employees, the empty view is shown and the
        // tabs, the search root and the chart activity's header are hidden; a non-empty result
        // reverses all four.
        chartAdapter.setEmptyListener(new OnEmptyMeetingNewsListener() {
            @Override
            public void onEmptyMeetingChanged(boolean isEmpty) {
                if (emptyView != null) {
                    emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                }
                if (navigationView != null) {
                    navigationView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }
                if (searchRoot != null) {
                    searchRoot.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }
                if (getActivity() instanceof EnterpriseChartActivity) {
                    EnterpriseChartActivity enterpriseChartActivity = (EnterpriseChartActivity) getActivity();
                    if (enterpriseChartActivity.headerView != null) {
                        enterpriseChartActivity.headerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
        // The adapter is loaded before it is attached to the list, and the empty listener can fire
        // during this load, which is why the views it touches are looked up above.
        chartAdapter.initCache();
        listView.setAdapter(chartAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first leaves search mode, then tries to move up one department, and only falls
        // through to the default handling at the root or when moving up fails.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(searching) {
                if(attachListener != null) {
                    attachListener.exitSearch();
                }
                return true;
            }
            if (stackLevel > 0) {
                // The parent is looked up from the database by the current id, so moving up does
                // not depend on how the user reached this department.
                parentDeptId = DBRXDepartmentTools.getInstance().getParentId(stackLevel);
            } else {
                parentDeptId = - 1;
            }
            boolean canDepartment = moveUpDepartment();
            if (canDepartment) {
                LogUtil.d(TAG, "marlow onKeyDown canUpDepartment");
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Moves to parentDeptId when it is a real id (0 or more): it sets that id as current, clears
     * parentDeptId, requeries and drops the last tab. For example, from department 30 with parent
     * 12, the list shows 12's children and the path [0, 12, 30] becomes [0, 12]. Returns true only
     * in that case, which tells onKeyDown to consume the key.
     */
    private boolean moveUpDepartment() {
        boolean result = false;
        LogUtil.d(TAG, "marlow test canUpDepartment mParentDeptId " + parentDeptId);
        if (parentDeptId >= 0) {
            stackLevel = parentDeptId;
            parentDeptId = -1;
            if (chartAdapter != null) {
                refreshAdapter();
                // parentDeptId is already -1 here; onPreviousLevel only logs its argument.
                onPreviousLevel(parentDeptId);

                if (listView != null) {
                    listView.setSelection(0);
                }


                LogUtil.d(TAG, "marlow test onPreviousLevel mParentDeptId " + parentDeptId);
                return true;
            }
        }
        LogUtil.d(TAG, "marlow test onPreviousLevel false ");
        return result;
    }

    /**
     * Sets the current department id from outside and requeries the list once the adapter exists.
     */
    public void setStackLevel(int stackLevel) {
        this.stackLevel = stackLevel;
        if (chartAdapter != null) {
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        if (chartAdapter != null) {
            // ChartAdapter ignores both arguments and simply reloads for the current stackLevel.
            chartAdapter.notifyChange("", false);
        }
    }

    /**
     * 显示某个部门下列表
     */
    private void showDepartment(RXDepartment department) {
        // A null department stands for the root: id 0, named after the signed-in company, or an
        // empty name when there is no client info.
        if (department == null) {
            department = new RXDepartment();
            department.setDepartId(0L);
            RXClientInfo clientInfo = UserManager.getClientInfo();
            String companyname = clientInfo == null ? "" : clientInfo.getCompanyname();
            department.setDepartName(companyname);
        }
        // The department id becomes the current level; the list is not requeried here, so callers
        // refresh before or after calling this.
        stackLevel = department.getDepartId().intValue();
        if (navigationView == null) {
            // Used when initViews has not run yet; the view is then looked up in the activity
            // under a different id, and the tab sizes are computed on first use.
            navigationView = (CCPNavigationView) getActivity().findViewById(R.id.navigation_view);
            initTabDimensions();
        }
        // An empty department name falls back to the app name for the tab text.
        String name = TextUtil.isEmpty(department.getDepartName()) ? getString(R.string.app_name) : department.getDepartName();
        addTab(String.valueOf(stackLevel), name);
    }

    private void addTab(final String tag, String deptName) {
        // The root tag restarts the path, so the tabs hold only the root afterwards.
        if ("0".equals(tag)) {
            navigationView.removeAllViews();
        }
        final CCPRadioButton tabButton;
        if (TextUtil.isEmpty(deptName)) {
            deptName = "";
        }
        tabButton = new CCPRadioButton(getActivity(), null, R.style.CCPStyleTabButton);
        tabButton.setMaxHeight(tabMaxHeight);
        tabButton.setMinimumWidth(tabMinWidth);
        tabButton.setCompoundDrawablePadding(10);
        // Every tab text ends in exactly one added space unless the name already ends in one.
        String text = deptName.endsWith(" ") ? deptName : deptName + " ";
        tabButton.setViewText(text);
        tabButton.setTag(tag);
        tabButton.setClickable(true);

        // The first tab gets no separator and is checked; later tabs instead add a separator
        // drawable to the right of every existing tab and uncheck them, so only the newest tab is
        // checked.
        if (navigationView.getChildCount() == 0) {
            // This changes the params object shared by all tabs, not just this one.
            tabLayoutParams.leftMargin = 0;
            tabButton.setCompoundDrawables(null, null, null, null);
            tabButton.setChecked(true);
        } else {
            int count = navigationView.getChildCount();
            for (int index = 0; index < count; index++) {
                tabButton.setPadding(10, 0, 10, 0);
                CCPRadioButton btn = (CCPRadioButton) navigationView.getChildAt(index);
                Drawable drawable = ResourceHelper.getDrawable(getActivity(), R.drawable.contact_interval_line);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn.setCompoundDrawables(null, null, drawable, null);
                }
                btn.setChecked(false);
            }
            tabButton.setChecked(true);
        }
        // Clicking any tab other than the last trims the path back to that department. With tabs
        // [0, 5, 9], clicking tab "5" (index 1 of 3) removes the two views from index 1 on,
        // leaving [0]; stackLevel becomes 5, the list is requeried, and showDepartment adds tab
        // "5" again, giving [0, 5].
        tabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tabIndex = navigationView.indexOfChild(v);
                final int tabCount = navigationView.getChildCount();
                if (tabIndex != tabCount - 1) {
                    if (tabIndex >= 0 && (tabCount - tabIndex - 1) > 0) {
                        navigationView.removeViews(tabIndex, tabCount - tabIndex);
                        stackLevel = BackwardSupportUtil.parseInt(tag, 0);
                        setStackLevel(stackLevel);
                        RXDepartment department = new RXDepartment();
                        department.setDepartId(Long.parseLong(stackLevel + ""));
                        department.setDepartName(tabButton.getText().toString());
                        showDepartment(department);
                        if (listView != null) {
                            listView.setSelection(0);
                        }
                    }
                }
            }
        });

        LogUtil.e(TAG, "showHierarchy fail , mStackLevel " + stackLevel + " deptName " + deptName);

        // Checks the tab before the last one. If it already has this tag, the new department is
        // the path's parent, so the last tab is dropped and nothing is added: with [0, 12, 30] and
        // tag "12", tab "30" is removed, leaving [0, 12]. With fewer than two tabs, getChildAt
        // returns null and the tab is simply added.
        View lastView = navigationView.getChildAt(navigationView.getChildCount() - 2);

        if (lastView != null && lastView.getTag().equals(tag) && (navigationView.getChildCount() - 1 > 0)) {
            navigationView.removeView(navigationView.getChildAt(navigationView.getChildCount() - 1));
        } else {
            navigationView.addView(tabButton, tabLayoutParams);
        }
        // Keeps the newest tab in view.
        scrollToEndOfTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_enterprise_hierarchy_layout;
    }


    /**
     * Drops the last tab, clears the compound drawables of the new last tab, and checks it only
     * while more than one tab remains; a single root tab is left unchecked, and a path of one tab
     * is left alone.
     */
    public void onPreviousLevel(int deptId) {
        LogUtil.d(TAG, "marlow onPreviousLevel deptId " + deptId);
        if (navigationView.getChildCount() > 1) {
            navigationView.removeViewAt(navigationView.getChildCount() - 1);
            boolean checked = false;
            CCPRadioButton leftButton = (CCPRadioButton) navigationView.getChildAt(navigationView.getChildCount() - 1);

            if (leftButton != null) {
                leftButton.setCompoundDrawables(null, null, null, null);
                checked = navigationView.getChildCount() != 1;
                leftButton.setChecked(checked);
            }
        }

    }

    public boolean isSelectMode() {
        return null != attachListener && attachListener.isSelectMode();
    }

    /**
     * Adapter over a MergeCursor of child departments followed by employees of stackLevel. It
     * keeps one reusable row renderer per organization type.
     */
    private class ChartAdapter extends AbsAdapter {
        HashMap<Integer, IOrganizationRow> rowCache = new HashMap<>();
        /**
         * employeeStart and departmentStart hold each section's first cursor position, or
         * MAX_VALUE when that section is absent; loadItem uses them to decide how to read a row.
         */
        int employeeStart = Integer.MAX_VALUE;
        int departmentStart = Integer.MAX_VALUE;
        OnEmptyMeetingNewsListener emptyListener;

        @Override
        protected Object getItem(Object obj, Cursor cursor) {
            return loadItem((RXOrganization) obj, cursor);
        }

        ChartAdapter(Context context) {
            super(context, new RXOrganization());
        }

        @Override
        protected void notifyChange(String s, boolean b) {
            // Closes the old cursor before opening the new one, then tells the list to redraw.
            closeCursor();
            initCursor();
            notifyDataSetChanged();
        }

        /**
         * Departments always come first. For example, 3 child departments and 4 employees give
         * departmentStart 0, employeeStart 3 and 7 rows: positions 0 to 2 are departments and 3 to
         * 6 are employees. With employees only, departmentStart stays MAX_VALUE and employeeStart
         * is 0.
         */
        @Override
        protected void initCursor() {
            employeeStart = Integer.MAX_VALUE;
            departmentStart = Integer.MAX_VALUE;
            int count = 0;
            long l = System.currentTimeMillis();
            DBRXDepartmentTools departmentTools = DBRXDepartmentTools.getInstance();
            DBRXEmployeeTools employeeTools = DBRXEmployeeTools.getInstance();

            Cursor departments = departmentTools.queryChildDepartments(stackLevel);
            ArrayList cursorList = new ArrayList();
            // An empty cursor is closed at once and left out of the merge, so its section's start
            // stays MAX_VALUE.
            if (departments != null && departments.getCount() > 0) {
                departmentStart = 0;
                count += departments.getCount();
                cursorList.add(departments);
            } else {
                if (departments != null) {
                    departments.close();
                }
            }
            Cursor employees = employeeTools.queryCursorByDepartmentId(stackLevel);
            if (employees != null && employees.getCount() > 0) {
                employeeStart = count;
                count += employees.getCount();
                cursorList.add(employees);
            } else {
                if (employees != null) {
                    employees.close();
                }
            }
            LogUtil.d(TAG, " count " + count + " , timeMillis " + (System.currentTimeMillis() - l));
            // A non-empty merge goes to the list, and the empty listener hears false.
            if (cursorList.size() > 0) {
                Cursor[] cursors = (Cursor[]) cursorList.toArray(new Cursor[cursorList.size()]);
                MergeCursor mergeCursor = new MergeCursor(cursors);
                setCursor(mergeCursor);
                if (emptyListener != null) {
                    emptyListener.onEmptyMeetingChanged(false);
                }
            } else {
                // With neither children nor employees, the list is given the top departments and
                // the empty listener gets true. Its rows are read as departments.
                departmentStart = 0;
                Cursor topDepartmentCursor = departmentTools.queryTopDepartments();
                setCursor(topDepartmentCursor);
                if (emptyListener != null) {
                    emptyListener.onEmptyMeetingChanged(true);
                }
            }

        }


        @Override
        public int getViewTypeCount() {
            // Two view types: 0 for department rows and 1 for all other rows, matching
            // getItemViewType.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            RXOrganization organization = (RXOrganization) getItem(position);
            return organization.isDepartment() ? 0 : 1;
        }

        /**
         * Fills the given organization from the cursor's current row, creating one if none is
         * passed; the second fillFromCursor argument is false for a department row and true for an
         * employee row.
         */
        protected RXOrganization loadItem(RXOrganization rxOrganization, Cursor cursor) {
            RXOrganization organization = rxOrganization == null ? new RXOrganization() : rxOrganization;
            // The first branch reads rows as departments only before employeeStart; with no
            // employees employeeStart stays MAX_VALUE, so every department row passes. This also
            // covers the top-department fallback cursor.
            if (departmentStart != Integer.MAX_VALUE && cursor.getPosition() < employeeStart) {
                organization.fillFromCursor(cursor, false);
            } else if (employeeStart != Integer.MAX_VALUE && cursor.getPosition() >= employeeStart) {
                organization.fillFromCursor(cursor, true);
            }
            return organization;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RXOrganization organization = (RXOrganization) getItem(position);
            IOrganizationRow row = getRow(organization);
            // The row renderer inflates a view or reuses convertView; the view's tag must be an
            // IHolder, because bindView receives it cast to that type.
            convertView = row.inflateView(LayoutInflater.from(mContext), convertView);
            row.bindView(EnterpriseHierarchyFragment.this, (IHolder) convertView.getTag(), organization, position);
            return convertView;
        }

        /** Starts with no cached rows and loads the current department. */
        void initCache() {
            rowCache.clear();
            initCursor();
        }

        public void setEmptyListener(OnEmptyMeetingNewsListener emptyListener) {
            this.emptyListener = emptyListener;
        }

        /**
         * Creates at most one renderer per known type and caches it in rowCache; other types, and
         * a null organization, get null, and no renderer is created or cached for them.
         */
        IOrganizationRow getRow(RXOrganization organization) {
            IOrganizationRow row;
            if (null == organization) {
                row = null;
            } else {
                int type = organization.getType();
                row = rowCache.get(type);
                if (row == null) {
                    if (type == RXOrganization.TYPE_DEPARTMENT) {
                        row = new DepartmentRow(RXOrganization.TYPE_DEPARTMENT);
                    } else if (type == RXOrganization.TYPE_EMPLOYEE) {
                        row = new EmployeeRow(RXOrganization.TYPE_EMPLOYEE);
                    }
                }
                if (row != null) {
                    rowCache.put(type, row);
                }
            }

            return row;
        }
    }


    /**
     * Runs only once, because tabLayoutParams is non-null after the first call; the bottom margin
     * is one density-scaled pixel.
     */
    private void initTabDimensions() {
        if (tabLayoutParams == null) {
            tabMinWidth = ResourceHelper.getDimensionPixelSize(getActivity(), R.dimen.abc_action_bar_default_height);
            tabMaxHeight = ResourceHelper.getDimensionPixelSize(getActivity(), R.dimen.DefaultTabbarHeight);
            tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tabLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            tabLayoutParams.bottomMargin = DensityUtil.getMetricsDensity(getActivity(), 1f);
        }
    }

    /**
     * 滚动到页签末尾
     */
    private void scrollToEndOfTabs() {
        // Posted to run later on the UI thread rather than immediately, so the measured width it
        // reads can include the tab just added.
        navigationScrollView.post(new Runnable() {
            @Override
            public void run() {
                navigationScrollView.scrollTo(
                        navigationView.getMeasuredWidth(), 0);
            }
        });
    }

    /**
     * A department click drills down: its id becomes current, its parent is remembered for the
     * back key, the list is requeried and a tab is added. An employee click either goes to the
     * host as a selection, redrawing the list when the host returns true, or opens the contact
     * detail.
     */
    private AdapterView.OnItemClickListener deptClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d(TAG, "onItemClick tabIndex " + stackLevel + " ,position " + position);
            RXOrganization organization;
            if (chartAdapter != null && null != (organization = (RXOrganization) chartAdapter.getItem(position))) {
                if (organization.isDepartment()) {
                    RXDepartment department = organization.getDepartment();
                    stackLevel = department.getDepartId().intValue();
                    parentDeptId = department.getParentDepartId();
                    LogUtil.d(TAG, "marlow test mStackLevel " + stackLevel + " mParentDeptId " + parentDeptId);
                    refreshAdapter();
                    showDepartment(department);
                    if (listView != null) {
                        listView.setSelection(0);
                    }
                } else {
                    if(isSelectMode()) {
                        if(null != attachListener && attachListener.onEmployeeSelected(organization.getEmployee())) {
                            refreshAdapter();
                        }
                    } else {
                        EnterpriseManager.openContactDetail(getContext(), organization.getEmployee());
                    }

                }
            }
        }
    };

    /**
     * In selection mode a pick redraws the search list when the host accepts it; otherwise the
     * contact detail opens and the host is asked to leave search.
     */
    private AdapterView.OnItemClickListener searchClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RXEmployee item = (RXEmployee) searchAdapter.getItem(position);
            if(item != null) {
                if(isSelectMode()) {
                    if(null != attachListener && attachListener.onEmployeeSelected(item)) {
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    EnterpriseManager.openContactDetail(getContext(), item);
                    if(null != attachListener) {
                        attachListener.exitSearch();
                    }
                }
            }
        }
    };

    //根据筛选条件进行刷新ui
    public void onSearchTextChange(String text) {
        LogUtil.i(TAG, "onSearchTextChange: text=" + text);
        // The search adapter is created on first use; it switches the list into search mode only
        // after a search with non-empty text ends, not when the text is typed.
        if(searchAdapter == null) {
            searchAdapter = new EnterpriseSearchAdapter(getActivity(), attachListener);
            searchAdapter.setOnSearchCallBack(new EnterpriseSearchAdapter.OnSearchCallBack() {
                @Override
                public void onSearchEnd(String search, int size) {
                    LogUtil.i(TAG, "Callback SearchEnd Count=" + size);
                    if (!BackwardSupportUtil.isNullOrEmpty(search)) {
                        showSearchMode();
                    }
                }
            });
        }

        // Null or empty text leaves search and puts the hierarchy list back.
        if(BackwardSupportUtil.isNullOrEmpty(text)) {
            searchAdapter.notifyDataSetChanged();
            restoreHierarchyMode();
        } else {
            searchAdapter.search(text);
        }
    }

    /**
     * Puts the hierarchy list back: clears searching, shows the container that holds the tabs, and
     * restores the department click listener and chart adapter.
     */
    private void restoreHierarchyMode() {
        LogUtil.i(TAG, "setInitStatus");
        searching = false;
        ((ViewGroup)navigationScrollView.getParent()).setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(deptClickListener);
        listView.setAdapter(chartAdapter);
        chartAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Swaps the list to search results: sets searching, hides the tab container, installs the
     * search click listener and adapter, and hides the empty view.
     */
    private void showSearchMode() {
        LogUtil.i(TAG, "setSearchStatus");
        searching = true;
        ((ViewGroup)navigationScrollView.getParent()).setVisibility(View.GONE);
        listView.setOnItemClickListener(searchClickListener);
        listView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any move away from idle, whether touch scrolling or fling, notifies the host.
        if(scrollState != SCROLL_STATE_IDLE) {
            if(attachListener != null) {
                attachListener.onListScrolling();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reads the child at the first visible position's index; top is true only when that child
        // exists and its top edge is at 0, and the host hears the result on every scroll callback.
        View head_view = view.getChildAt(view.getFirstVisiblePosition());
        boolean top = (head_view != null&&head_view.getTop() == 0);
        if(attachListener != null) {
            attachListener.onListTopChanged(top);
        }
    }
}
