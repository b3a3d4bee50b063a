/*
 * Declares the static JNI entry points for group operations, from creation and membership to
 * queries and message rules. Each returns a String from native code except the callback setter,
 * which returns nothing. The class keeps no Java state and loads no library, so its methods link
 * on first call against whatever libraries the process has already loaded.
 */
package com.yuntongxun.ecsdk.core.jni;

public class IGroupNative {

    public static native void setGroupCallBackParams(Object obj, String uri, String cbName);

    /**
     * Ten positional arguments; reordering or retyping them changes what the native side reads.
     */
    public static native String createGroup(String extra1, int type, String GroupId, String Description,
                                            int VerifyMode2, String Uds, int Href, int nit, String nit2, boolean nit3);

    public static native String joinGroup(String groupId, String verificationInfo);

    public static native String modifyGroup(String groupId, String name, int VerifyMode, String Description,
                                            String Scope, int Uds, String header, int onmemsubmod, String Priority);

    /**
     * Members are passed as a String array, so a whole batch goes in one native call.
     */
    public static native String inviteJoinGroup(String groupId, String declared, String[] phoneNum, int i1);

    public static native String replyInviteJoinGroup(String groupId, String veriInfo, int confirm, int i2, String declared);

    public static native String replyRequestJoinGroup(String groupId, String declared, int confirm);

    public static native String quitGroup(String groupId);

    public static native String setGroupMemberRole(String groupId, String declared, int role);

    public static native String deleteGroupMember(String groupId, String memberId);

    public static native String modifyMemberCard(String groupId, String declared, String department, String extra1, String extra2, String extra3);

    public static native String dismissGroup(String groupId);

    public static native String queryGroupDetail(String groupId);

    public static native String forbidMemberSpeak(String groupId, String declared, int duration);

    public static native String queryGroupMember(String groupId, String declared, int pageSize);

    /**
     * Takes both a start and a size, while queryGroupMember takes only a page size.
     */
    public static native String queryOwnGroup(String groupId, int start, int size);

    public static native String queryGroupMemberCard(String groupId, String declared);

    public static native String searchPubliGroups(int type, String mediaInfo, int state, int pageSize);

    public static native String getPublicGroups(String groupId, String federatedDomain, int pageIndex);

    public static native String setGroupMessageRule(String groupId, int state, int i1);

}
