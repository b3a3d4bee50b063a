/*
 * Describes one control bar entry: a label, a drawable resource id left at -1 until set, and a
 * click listener that is handed a YHCConfInfo.
 */
package com.yuntongxun.plugin.conference.bean;

import android.support.annotation.DrawableRes;

public class YHCControlBarInfo {


    private String name;

    @DrawableRes
    private int drawableResId = -1;

    private OnControlBarInfoClickListener listener;

    public interface OnControlBarInfoClickListener{


        void onItemInfoClick(YHCConfInfo confInfo);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public OnControlBarInfoClickListener getListener() {
        return listener;
    }

    /**
     * Replaces any earlier listener; getListener returns null until this is called.
     */
    public void setOnControlBarInfoListener(OnControlBarInfoClickListener listener){
        this.listener = listener;

    }



}
