/*
 * Holds the filters for a conference-room search: room type, call-out flag, start and end time,
 * minimum member count and room ids. The numeric filters are boxed, so an unset one stays null.
 * The getters return int, so reading an unset numeric filter throws NullPointerException during
 * unboxing.
 */
package com.yuntongxun.plugin.conference.bean;

import java.util.List;

/**
 * 查找会议室参数
 */

public class SearchRoomInfo {

    private Integer ConfRoomType;
    private Integer AllowCallOut;
    private String StartTime;
    private String EndTime;
    private Integer MinMember;
    private List<String> confRoomIds;

    public SearchRoomInfo(){
    }

    /**
     * Null arguments are accepted and stored as they are; only the getters require the numeric
     * ones to be set.
     */
    public SearchRoomInfo(Integer confRoomType, Integer allowCallOut, String startTime,
                          String endTime, Integer minMember, List<String> confRoomIds) {
        this.ConfRoomType = confRoomType;
        this.AllowCallOut = allowCallOut;
        this.StartTime = startTime;
        this.EndTime = endTime;
        this.MinMember = minMember;
        this.confRoomIds = confRoomIds;
    }

    /**
     * Leaves AllowCallOut, MinMember and both times null, so getAllowCallOut and getMinMember must
     * not be called until their setters have run.
     */
    public SearchRoomInfo(Integer confRoomType,List<String> confRoomIds){
        this.ConfRoomType = confRoomType;
        this.confRoomIds = confRoomIds;
    }

    public int getConfRoomType() {
        return ConfRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.ConfRoomType = confRoomType;
    }

    public int getAllowCallOut() {
        return AllowCallOut;
    }

    public void setAllowCallOut(int allowCallOut) {
        this.AllowCallOut = allowCallOut;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public int getMinMember() {
        return MinMember;
    }

    public void setMinMember(int minMember) {
        this.MinMember = minMember;
    }

    public List<String> getConfRoomIds() {
        return confRoomIds;
    }

    public void setConfRoomIds(List<String> confRoomIds) {
        this.confRoomIds = confRoomIds;
    }
}
