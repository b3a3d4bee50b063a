/*
 * Four int category codes, 16 to 19, none of which overlaps the YHCRoleId codes.
 */
package com.yuntongxun.plugin.conference.bean;

public class YHCMemberType {

    public static final int HOST_MEMBERS = 16;


    public static final int SPOKES_MEMBERS = 17;

    public static final int APPLY_SPOKES_MEMBERS = 18;

    public static final int NORMAL_MEMBERS = 19;
}
