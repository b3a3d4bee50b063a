/*
 * Backs the meeting notification ListView with a database cursor. reload closes the previous
 * cursor and queries all rows through DBMeetingNewsTools, keeping the result only when it has
 * rows. It then tells the empty-state listener which case applies and refreshes the list. getItem
 * rebuilds a MeetingNews from a cursor row, and getView uses it to fill a recycled row: a date
 * header decided by comparing timestamps with the row above, the clock time, title, location,
 * unread marker, and an icon and caption chosen by notification type.
 */
package com.yuntongxun.plugin.meeting.news.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.DateStyle;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.meeting.news.R;
import com.yuntongxun.plugin.meeting.news.dao.DBMeetingNewsTools;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNews;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNewsDao;

import java.util.ArrayList;
import java.util.List;

public class MeetingNewsListAdapter extends BaseAdapter {

    /**
     * Null before the first reload and whenever no rows were found; getCount then reports 0.
     */
    private Cursor cursor;
    private Context context;

    /**
     * Optional; reload skips the callback while it is null.
     */
    private OnEmptyMeetingNewsListener emptyListener;

    public interface OnEmptyMeetingNewsListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    public MeetingNewsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the cursor snapshot. The fragment calls this after each insert, delete or update
     * broadcast so the list shows current rows.
     */
    public void reload() {
        // The old cursor is closed before the replacement query so it is not left open.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        List<Cursor> cursorList = new ArrayList<>();
        Cursor meetCursor = DBMeetingNewsTools.getInstance().queryAllCursor();
        // An empty cursor is closed at once and not kept, so the cursor field stays null and the
        // empty callback fires with true.
        if(meetCursor != null && meetCursor.getCount() > 0) {
            cursorList.add(meetCursor);
        }else if(meetCursor != null) {
            meetCursor.close();
        }

        if (cursorList.size() > 0) {
            // The collected cursors are wrapped in a MergeCursor; closing it later closes every
            // cursor it wraps.
            cursor = new MergeCursor(cursorList.toArray(new Cursor[cursorList.size()]));

            if(emptyListener != null) {
                emptyListener.onEmptyStateChanged(false);
            }
        }else{
            if(emptyListener != null) {
                emptyListener.onEmptyStateChanged(true);
            }
        }
        // Runs in both branches so the ListView redraws even when the list has just become empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (cursor != null ? cursor.getCount() : 0);
    }

    @Override
    public Object getItem(int position) {
        MeetingNews news = null;
        if (cursor.moveToPosition(position)) {
            news = new MeetingNews();
            news.setId(cursor.getLong(cursor.getColumnIndex(MeetingNewsDao.Properties.Id.columnName)));
            news.setConfId(cursor.getString(cursor.getColumnIndex(MeetingNewsDao.Properties.ConfId.columnName)));
            news.setConfName(cursor.getString(cursor.getColumnIndex(MeetingNewsDao.Properties.ConfName.columnName)));
            news.setConfTime(cursor.getString(cursor.getColumnIndex(MeetingNewsDao.Properties.ConfTime.columnName)));
            news.setConfIssue(cursor.getString(cursor.getColumnIndex(MeetingNewsDao.Properties.ConfIssue.columnName)));
            news.setType(cursor.getInt(cursor.getColumnIndex(MeetingNewsDao.Properties.Type.columnName)));
            news.setNotifyTime(cursor.getString(cursor.getColumnIndex(MeetingNewsDao.Properties.NotifyTime.columnName)));
            news.setIsRead(cursor.getInt(cursor.getColumnIndex(MeetingNewsDao.Properties.IsRead.columnName)));
            news.setConfRoomType(cursor.getInt(cursor.getColumnIndex(MeetingNewsDao.Properties.ConfRoomType.columnName)));
            news.setConfLocation(cursor.getString(cursor.getColumnIndex(MeetingNewsDao.Properties.ConfLocation.columnName)));
            news.setContentType(cursor.getInt(cursor.getColumnIndex(MeetingNewsDao.Properties.ContentType.columnName)));
        }
        return news;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a holder tag is treated like a missing view and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.layout_meeting_news_item, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.notifyDateTv);
            holder.timeView = (TextView) convertView.findViewById(R.id.notifyTimeTv);
            holder.nameView = (TextView) convertView.findViewById(R.id.notifyNameTv);
            holder.notifyIcon = (ImageView) convertView.findViewById(R.id.meetingNotifyIcon);
            holder.unReadIcon = (ImageView) convertView.findViewById(R.id.unReadIcon);
            holder.notifyTitleView = (TextView) convertView.findViewById(R.id.meetingNotifyTitleTv);
            holder.titleView = (TextView) convertView.findViewById(R.id.meetingTitleTv);
            holder.timeInfoView = (TextView)convertView.findViewById(R.id.meetingTimeTv);
            holder.locationView = (TextView)convertView.findViewById(R.id.yhc_meeting_location);
            holder.entityIcon = (ImageView)convertView.findViewById(R.id.ychc_entity_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MeetingNews news = (MeetingNews)getItem(position);
        if (news != null) {
            boolean isShowDate = false;
            // The first row always carries its date header.
            if(position == 0) {
                isShowDate = true;
            }

            // Show the date header when the previous notification is at least three minutes newer
            if(position != 0) {
                MeetingNews prevValue = (MeetingNews)getItem(position-1);
                long prevTime = parseTimeMillis(prevValue.getNotifyTime());
                long itemTime = parseTimeMillis(news.getNotifyTime());

                // Example: a previous row at 10:05:00 and this row at 10:01:00 give 240000 ms,
                // which is at least 180000, so the header shows. A previous row at 10:03:00 gives
                // 120000, so the header stays hidden. If this row is newer than the previous one,
                // the difference is negative and the header is hidden.
                long difference = prevTime - itemTime;
                if(difference >= 1000 * 60 * 3) {
                    isShowDate = true;
                }
            }

            holder.dateView.setText(formatDate(news.getNotifyTime()));
            holder.dateView.setVisibility(isShowDate ? View.VISIBLE : View.GONE);
            holder.timeView.setText(formatTime(news.getNotifyTime()));
            holder.titleView.setText(news.getConfName());
            // The entity icon needs both room type 3 and content type 1; the location line below
            // needs only room type 3.
            if(news.getConfRoomType() == 3 && news.getContentType() == 1) {
                holder.entityIcon.setVisibility(View.VISIBLE);
            }else{
                holder.entityIcon.setVisibility(View.GONE);
            }

            if(news.getConfRoomType() == 3) {
                holder.locationView.setVisibility(View.VISIBLE);
            }else{
                holder.locationView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(news.getConfLocation())) {
                holder.locationView.setText(news.getConfLocation());
            }
            // Unread rows (isRead 0) show the marker. INVISIBLE rather than GONE keeps its space,
            // so the row layout does not shift.
            holder.unReadIcon.setVisibility(news.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
            // The type selects the icon and caption: 0 for time changed, 1 for topic changed, 2
            // for cancelled, 3 for new meeting. Only type 0 prefixes the time line with a label.
            // Other types set neither icon nor captions.
            switch (news.getType()) {
                case 0:
                    holder.notifyIcon.setImageResource(R.drawable.meeting_notify_time_icon);
                    holder.notifyTitleView.setText("会议时间已变更");
                    holder.timeInfoView.setText("新的会议时间：" + news.getConfTime());
                    break;
                case 1:
                    holder.notifyIcon.setImageResource(R.drawable.meeting_notify_issue_icon);
                    holder.notifyTitleView.setText("会议议题已变更");
                    holder.timeInfoView.setText(news.getConfTime());
                    break;
                case 2:
                    holder.notifyIcon.setImageResource(R.drawable.meeting_notify_cancel_icon);
                    holder.notifyTitleView.setText("会议已取消");
                    holder.timeInfoView.setText(news.getConfTime());
                    break;
                case 3:
                    holder.notifyIcon.setImageResource(R.drawable.meeting_notify_system_icon);
                    holder.notifyTitleView.setText("新的会议");
                    holder.timeInfoView.setText(news.getConfTime());
                    break;
                default:
                    break;
            }
        }
        
        return convertView;
    }

    /**
     * All three helpers parse the stored notify time with the YYYY_MM_DD_HH_MM_SS style. This one
     * returns epoch milliseconds for the header comparison.
     */
    private long parseTimeMillis(String dateValue) {
        return DateUtil.StringToDate(dateValue,DateStyle.YYYY_MM_DD_HH_MM_SS).getTime();
    }

    private String formatDate(String dateValue) {
        // Reformats the stored timestamp to the date-only style shown in the header.
        return DateUtil.DateToString(DateUtil.StringToDate(dateValue,DateStyle.YYYY_MM_DD_HH_MM_SS),DateStyle.YYYY_MM_DD_EN);
    }

    private String formatTime(String dateValue) {
        // Reformats the stored timestamp to hours and minutes for the row's time label.
        return DateUtil.DateToString(DateUtil.StringToDate(dateValue,DateStyle.YYYY_MM_DD_HH_MM_SS),DateStyle.HH_MM);
    }
    
    /**
     * Set this before the first reload, or the first empty-state change is not reported.
     */
    public void setEmptyListener(OnEmptyMeetingNewsListener listener) {
        this.emptyListener = listener;
    }

    /**
     * Caches each row's child views on the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView dateView;
        TextView timeView;
        TextView nameView;
        ImageView notifyIcon;
        ImageView unReadIcon;
        TextView notifyTitleView;
        TextView titleView;
        TextView timeInfoView;
        TextView locationView;
        ImageView entityIcon;
    }

}
