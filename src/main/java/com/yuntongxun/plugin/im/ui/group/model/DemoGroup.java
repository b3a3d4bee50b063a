/*
 * Immutable value holding a group's id, name and member count, all fixed by the constructor.
 * Nothing is checked, so null strings or any count pass through unchanged.
 */
package com.yuntongxun.plugin.im.ui.group.model;

/**
 * A group as the group list shows it: id, name and member count.
 */
public class DemoGroup {
    private final String groupId;
    private final String name;
    private final int count;

    public DemoGroup(String groupId, String name, int count) {
        this.groupId = groupId;
        this.name = name;
        this.count = count;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
