/*
 * Draws each room's free slots as positioned blocks in a horizontally scrolling row, with room
 * names in the fixed title column. xOf maps a slot time to pixels: minutes after startMillis times
 * minuteWidth, plus the left margin baseX. The content width covers the whole range plus a margin
 * on each side. The base class's initAdapter creates both list adapters, and both take their row
 * count from roomGroups, so roomGroups and roomTypes must stay index-aligned. refreshViews redraws
 * after callers change slot data.
 */
package com.yuntongxun.plugin.conference.view.panelList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * The enterprise rooms' occupancy panel: one row per room, its free slots drawn as blocks on a
 * time axis that starts now ("现在") and runs rangeMinutes on, one minute to minuteWidth pixels.
 * Tapping a block hands that slot and its row to the item-child listener.
 */
public class MyPanelListAdapter extends AbstractPanelListAdapter {

    public interface onAdapterItemChildClickListener {
        void onItemChildClick(RoomContent content, int position);
    }

    /** pixels per minute, the time axis' scale */
    public final float minuteWidth;
    private final int itemLayoutId;
    private final List<List<RoomContent>> roomGroups;
    private final long rangeMinutes;
    /**
     * Captured once at construction. Every block's x is measured from this moment, so the axis
     * does not advance while the screen stays open.
     */
    private final long startMillis = DateUtil.getCurrentTimeNoS();
    private final int baseX;
    private final int rowHeight;
    private List<ConfTypeBean> roomTypes;
    private onAdapterItemChildClickListener itemChildClickListener;
    private BaseAdapter contentAdapter;
    private BaseAdapter titleAdapter;

    public MyPanelListAdapter(Context context, PanelListLayout panelListLayout, ListView contentListView, int itemLayoutId,
                              List<List<RoomContent>> roomGroups, int screenWidth, long rangeMinutes) {
        super(context, panelListLayout, contentListView);
        float density = context.getResources().getDisplayMetrics().density;
        // One pixel per dp for each minute: at density 3, an hour is 180 px wide.
        this.minuteWidth = density;
        this.itemLayoutId = itemLayoutId;
        this.roomGroups = roomGroups;
        this.rangeMinutes = rangeMinutes;
        // Left margin before the "now" mark, one eighth of the screen width; a 1080 px screen
        // gives 135 px.
        this.baseX = screenWidth / 8;
        // Rows are 48 dp high in both columns, so titles and blocks line up.
        this.rowHeight = (int) (48 * density);
    }

    /** Days are not paged: the one axis spans the whole range. */
    public void setScrollAcrossDate(boolean scrollAcrossDate) {
    }

    public void setRoomTypes(List<ConfTypeBean> roomTypes) {
        this.roomTypes = roomTypes;
    }

    public void setOnItemChildClickListener(onAdapterItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }

    /** Redraws the rows, after the picked slot changed. */
    public void refreshViews() {
        // initAdapter creates both adapters in the same call, so checking one of them is enough.
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
            titleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createHeader() {
        // The header gets the same baseX and minuteWidth that position the blocks below it.
        View header = new ScrollablePanelView(context, baseX, minuteWidth);
        header.setBackgroundResource(R.color.ytx_color);
        return header;
    }

    @Override
    protected int getHeaderHeight() {
        // 25 dp, expressed through minuteWidth, which equals the density.
        return (int) (25 * minuteWidth);
    }

    @Override
    protected int getContentWidth() {
        // A margin before and after the axis, plus the range. For example, baseX 135 and 1440
        // minutes at density 3 give 270 + 4320 = 4590 px.
        return (int) (2 * baseX + rangeMinutes * minuteWidth);
    }

    /** x of a "yyyy-MM-dd HH:mm:ss" time on the axis; times before now sit at now. */
    private int xOf(String time) {
        Date date = DateUtil.parse(time);
        // A time that cannot be parsed counts as now, and times before now clamp to 0 minutes.
        // Integer division drops seconds, so a time 90 s ahead gives 1 minute.
        long minutes = date == null ? 0 : Math.max(0, (date.getTime() - startMillis) / 60000);
        return (int) (baseX + minutes * minuteWidth);
    }

    @Override
    protected ListAdapter getTitleAdapter() {
        titleAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return roomGroups.size();
            }

            @Override
            public Object getItem(int position) {
                // The row count comes from roomGroups while names come from roomTypes; getView
                // shows an empty title when roomTypes is null or too short.
                return roomTypes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView title = convertView == null ? new TextView(context) : (TextView) convertView;
                title.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                title.setText(roomTypes == null || position >= roomTypes.size() ? "" : roomTypes.get(position).getName());
                return title;
            }
        };
        return titleAdapter;
    }

    @Override
    protected ListAdapter getContentAdapter() {
        contentAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return roomGroups.size();
            }

            @Override
            public Object getItem(int position) {
                return roomGroups.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                FrameLayout row = (FrameLayout) (convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
                // Every row is as wide as the whole axis, so blocks at large x stay inside it.
                row.setLayoutParams(new AbsListView.LayoutParams(getContentWidth(), rowHeight));
                // Recycled rows still hold their old blocks, so these are cleared before this
                // row's slots are added.
                row.removeAllViews();
                for (final RoomContent content : roomGroups.get(position)) {
                    int left = xOf(content.getStartTime());
                    int width = xOf(content.getEndTime()) - left;
                    // A slot wholly in the past, or one ending before it starts, maps to zero or
                    // negative width and is skipped. With now at 10:20, a 10:00-10:30 slot becomes
                    // a 10-minute block starting at the "now" mark.
                    if (width <= 0) {
                        continue;
                    }
                    TextView slot = new TextView(context);
                    slot.setText("空闲");
                    slot.setBackgroundResource(R.color.yhc_available_time_bg);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    // leftMargin places the block at its x on the axis inside the FrameLayout.
                    params.leftMargin = left;
                    row.addView(slot, params);
                    slot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemChildClickListener != null) {
                                // position is the row index, so the listener can look up the room
                                // at the same index in roomTypes.
                                itemChildClickListener.onItemChildClick(content, position);
                            }
                        }
                    });
                }
                return row;
            }
        };
        return contentAdapter;
    }
}
