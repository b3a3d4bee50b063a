package com.yuntongxun.plugin.im.manager;

/**
 * App中需要用到的一些面板数据
 *
 */
public class IMPanel {

    private IMPanel() {
    }

    private int index = 0;

    private String panelName;

    private int panelIcon;

    private PANELTYPE panelType;

    private OnIMPanelClickListener clickListener;

    public String getPanelName() {
        return panelName;
    }

    public int getPanelIcon() {
        return panelIcon;
    }

    public PANELTYPE getPanelType() {
        return panelType;
    }

    public int getIndex() {
        return index;
    }

    public OnIMPanelClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public String toString() {
        return "IMPanel{" +
                "index=" + index +
                ", panelName='" + panelName + '\'' +
                ", panelIcon=" + panelIcon +
                ", panelType=" + panelType +
                ", onImPanelClicklistener=" + clickListener +
                '}';
    }

    /**
     * 面板显示的位置，区分为单聊、群聊还是都显示
     */
    public enum PANELTYPE {
        // 两种都显示
        BOTH,
        // 单聊
        SINGLECHAT,
        // 群聊
        GROUPCHAT,
        // 文件传输助手
        FILE_TRANSFER
    }
}
