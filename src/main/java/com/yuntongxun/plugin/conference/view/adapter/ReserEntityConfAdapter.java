/*
 * Keeps one contiguous pick of quarter-hour cells in a room's day grid. The item click listener
 * routes taps to onCellClick, which changes each ConfOccupiesBean's state in place, refreshes the
 * list and reports the picked count to the listener. startPosition marks where the current run
 * began, and clearSelection resets it. getDuration turns the picked cells into minutes.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.ConfOccupiesBean;

import java.util.List;

/**
 * The day grid of one room on the booking screen: an hour label (item type 1) and four
 * quarter-hour cells (type 2) per hour. Cell states: 0 taken or past, 1 free, 2 picked. A tap on a
 * free cell right after the picked run extends it over free cells; a tap elsewhere starts a new
 * run there; a tap on a picked cell clears the pick.
 */
public class ReserEntityConfAdapter extends EntityConfItemTimeAdapter {

    public interface OnReserveTimeChangeListener {
        /** count: picked quarter cells, position: the cell tapped */
        void onReserveTimeChanged(int count, int position);
    }

    private OnReserveTimeChangeListener listener;
    /**
     * -1 means no run has been started; a tap can only extend a run when this is 0 or more.
     */
    private int startPosition = -1;

    public ReserEntityConfAdapter(@Nullable List<ConfOccupiesBean> data) {
        super(data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
                onCellClick(position);
            }
        });
    }

    public void setOnReserveTimeChangeListener(OnReserveTimeChangeListener listener) {
        this.listener = listener;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /** Minutes picked: 15 for each picked cell. */
    public int getDuration() {
        return pickedCount() * 15;
    }

    public void clearSelection() {
        for (Object item : getData()) {
            ConfOccupiesBean cell = (ConfOccupiesBean) item;
            if (cell.getItemState() == 2) {
                cell.setItemState(1);
            }
        }
        startPosition = -1;
        notifyDataSetChanged();
    }

    private ConfOccupiesBean cell(int position) {
        return (ConfOccupiesBean) getData().get(position);
    }

    /**
     * Counts only quarter cells (type 2) in state 2, so hour labels never add to the count or to
     * the duration.
     */
    private int pickedCount() {
        int count = 0;
        for (Object item : getData()) {
            if (((ConfOccupiesBean) item).getItemType() == 2 && ((ConfOccupiesBean) item).getItemState() == 2) {
                count++;
            }
        }
        return count;
    }

    private void onCellClick(int position) {
        // Out-of-range positions, hour labels and taken cells (state 0) return at once, without
        // redrawing and without notifying the listener.
        if (position < 0 || position >= getData().size() || cell(position).getItemType() != 2
                || cell(position).getItemState() == 0) {
            return;
        }
        if (cell(position).getItemState() == 2) {
            clearSelection();
        } else {
            // end becomes the index of the last picked cell, or stays -1 when nothing is picked.
            int end = -1;
            for (int i = 0; i < getData().size(); i++) {
                if (cell(i).getItemState() == 2) {
                    end = i;
                }
            }
            boolean extend = startPosition >= 0 && end >= 0 && position > end;
            // Every cell from just after the run's end up to the tap must be free or an hour
            // label. The first taken cell turns extend off and stops the loop. For example, with
            // cells 5-6 picked and a tap on 9, cells 7, 8 and 9 must each be free or a label.
            for (int i = end + 1; extend && i <= position; i++) {
                extend = cell(i).getItemType() != 2 || cell(i).getItemState() == 1;
            }
            if (extend) {
                // Only quarter cells are marked; hour labels in the gap keep their state.
                for (int i = end + 1; i <= position; i++) {
                    if (cell(i).getItemType() == 2) {
                        cell(i).setItemState(2);
                    }
                }
            } else {
                // Starts a new run: clearSelection drops any pick and resets startPosition, then
                // the tapped cell is marked and becomes the start.
                clearSelection();
                cell(position).setItemState(2);
                startPosition = position;
            }
            notifyDataSetChanged();
        }
        // Also runs after a tap on a picked cell cleared everything, so the count reported can be
        // 0.
        if (listener != null) {
            listener.onReserveTimeChanged(pickedCount(), position);
        }
    }
}
