/*
 * Holds one title row of the occupancy panel: a room's display name, whether it may call out, and
 * its id. The name and the flag are fixed at construction; the id can be reassigned.
 */
package com.yuntongxun.plugin.conference.view.panelList;

/**
 * One row title of the occupancy panel: an enterprise room.
 */
public class ConfTypeBean {

    private final String name;
    private final boolean allowCallOut;
    private String confRoomId;

    public ConfTypeBean(String name, boolean allowCallOut, String confRoomId) {
        this.name = name;
        this.allowCallOut = allowCallOut;
        this.confRoomId = confRoomId;
    }

    public String getName() {
        return name;
    }

    public boolean isAllowCallOut() {
        return allowCallOut;
    }

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }
}
