/*
 * Holds the nickname and extension exactly as given; the constructor checks neither of them for
 * emptiness.
 */
package com.yuntongxun.ecsdk;

/**
 * 进入聊天室或修改自己信息时的成员资料：昵称与扩展信息（都不能为空）。
 */
public class ECLiveChatRoomMemberInfoBuilder {
    public String nickName;
    public String infoExt;

    public ECLiveChatRoomMemberInfoBuilder(String nickName, String infoExt) {
        this.nickName = nickName;
        this.infoExt = infoExt;
    }
}
