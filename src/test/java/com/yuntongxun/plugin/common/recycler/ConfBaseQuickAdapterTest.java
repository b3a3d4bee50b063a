/*
 * The tests bind ConfBaseQuickAdapter subclasses to a RecyclerView inside a Robolectric activity.
 * They measure and lay out the view by hand so that view holders exist when the tests look them
 * up. Layout positions count header rows, while click callbacks and remove use data positions.
 * Further tests cover the empty view, groups built from AbstractExpandableItem, and the load-more
 * footer, whose page request the test expects from main-looper work posted during layout.
 */
package com.yuntongxun.plugin.common.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.recycler.entity.AbstractExpandableItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list screen's RecyclerView bound to a ConfBaseQuickAdapter: rows, clicks, empty view, groups, paging. */
@RunWith(RobolectricTestRunner.class)
public class ConfBaseQuickAdapterTest {

    private Activity activity;
    /**
     * setUp creates a new view for each test, so adapters bound in different tests never share it.
     */
    private RecyclerView recyclerView;

    /** Rows of ytx_list_menu_item showing each item's text. */
    static class TextAdapter extends ConfBaseQuickAdapter<Object, BaseViewHolder> {
        TextAdapter(List<Object> data) {
            super(R.layout.ytx_list_menu_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Registering R.id.title for child clicks sends a click on the title to the
            // child-click listener, while a click elsewhere on the row reaches the row listener.
            helper.setText(R.id.title, item.toString()).addOnClickListener(R.id.title);
        }
    }

    /**
     * A level-0 expandable item whose children are added in the order given. toString returns the
     * name, so groups can be told apart in data lists.
     */
    static class Group extends AbstractExpandableItem<Object> {
        private final String name;

        Group(String name, Object... children) {
            this.name = name;
            for (Object child : children) {
                addSubItem(child);
            }
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Before
    public void setUp() {
        // setup runs the activity through create, start and resume, so it can take a content view
        // right away.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    private void layout() {
        // Lays out at a fixed 480x1600 so every row in these tests gets a view holder. The tests
        // call this after each data change, because nothing else runs a layout pass here.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 1600);
    }

    private String rowText(int layoutPosition) {
        // Looks a row up by layout position, which counts the header. This throws a
        // NullPointerException if that row has no view holder because it was never laid out.
        return ((TextView) recyclerView.findViewHolderForLayoutPosition(layoutPosition).itemView
                .findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void bindsRowsBelowHeaderAndReportsDataPositions() {
        TextAdapter adapter = new TextAdapter(new ArrayList<Object>(Arrays.asList("a", "b", "c")));
        // The header takes layout position 0, so data item i sits at layout position i + 1, and
        // three items give a count of 4.
        adapter.addHeaderView(new TextView(activity), 0, 1);
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> clicks.add("row" + position));
        adapter.setOnItemChildClickListener((a, view, position) -> clicks.add("child" + position));
        adapter.bindToRecyclerView(recyclerView);
        layout();

        assertEquals(4, adapter.getItemCount());
        assertEquals(ConfBaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals("a", rowText(1));
        assertEquals("c", rowText(3));

        recyclerView.findViewHolderForLayoutPosition(2).itemView.performClick();
        adapter.getViewByPosition(3, R.id.title).performClick();
        // The row at layout position 2 reports data position 1, and the title at adapter position
        // 3 reports child position 2. Both listeners subtract the header.
        assertEquals(Arrays.asList("row1", "child2"), clicks);

        // remove takes a data position. Removing 0 drops "a", and after the next layout "b" moves
        // up to layout position 1, under the header.
        adapter.remove(0);
        layout();
        assertEquals("b", rowText(1));
    }

    @Test
    public void emptyViewStandsInForNoRowsUntilDataComes() {
        // A null list is accepted. With no rows, the empty view is the single item.
        TextAdapter adapter = new TextAdapter(null);
        adapter.setEmptyView(new TextView(activity));
        adapter.bindToRecyclerView(recyclerView);
        layout();
        assertEquals(1, adapter.getItemCount());
        assertEquals(ConfBaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));

        // The first data replaces the empty view rather than being added after it, so the count
        // stays 1 and "x" takes position 0.
        adapter.addData("x");
        layout();
        assertEquals(1, adapter.getItemCount());
        assertEquals("x", rowText(0));
    }

    @Test
    public void groupsExpandAndCollapseTheirRows() {
        Group first = new Group("g1", "a", "b");
        Group second = new Group("g2", "c");
        TextAdapter adapter = new TextAdapter(new ArrayList<Object>(Arrays.asList(first, second)));
        adapter.bindToRecyclerView(recyclerView);

        // expandAll inserts each group's children right after it in the flat data list. The second
        // group's index therefore becomes 3.
        adapter.expandAll();
        assertEquals(Arrays.<Object>asList(first, "a", "b", second, "c"), adapter.getData());
        assertEquals(3, adapter.getParentPosition(second));

        // collapse returns how many children it removed, here two, and clears the group's expanded
        // flag. expand(0) puts them back at indices 1 and 2.
        assertEquals(2, adapter.collapse(adapter.getParentPosition(first)));
        assertFalse(first.isExpanded());
        assertEquals(Arrays.<Object>asList(first, second, "c"), adapter.getData());
        assertEquals(2, adapter.expand(0));
        assertEquals("a", adapter.getData().get(1));
    }

    @Test
    public void loadMoreRowAsksForThePageOnceAndGoesAtTheEnd() {
        TextAdapter adapter = new TextAdapter(new ArrayList<Object>(Arrays.asList("a", "b")));
        final int[] requests = {0};
        // The load-more view supplies one layout and the ids of its loading, fail and end states,
        // all from the module's resources.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.ytx_load_more_view;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.load_more_loading;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.load_more_footer;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.load_more_end;
            }
        });
        // The listener is set before binding and is given the RecyclerView. Each call only counts
        // a request.
        adapter.setOnLoadMoreListener(() -> requests[0]++, recyclerView);
        adapter.bindToRecyclerView(recyclerView);
        layout();
        // The test expects the request from work posted during layout, so the looper is idled
        // before counting. The footer adds one item to the two rows, giving 3.
        ShadowLooper.idleMainLooper();
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, requests[0]);

        adapter.addData("c");
        layout();
        ShadowLooper.idleMainLooper();
        // Adding a row while the first request is still open does not ask for another page, so the
        // count stays at 1.
        assertEquals(1, requests[0]);

        adapter.loadMoreEnd(true);
        // After loadMoreEnd(true) the count is 3, the three data rows with "c" among them, so no
        // footer row is counted.
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.getData().contains("c"));
    }
}
