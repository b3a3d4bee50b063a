/*
 * Holds one group's attributes and refreshes them from a JSON string. Each key that is present
 * overwrites its field. Absent keys leave fields unchanged, except the group id. Numeric strings
 * are parsed with fallback values.
 */
package com.yuntongxun.ecsdk.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupInfo {
    public String groupId;
    public String serverGroupId;
    public String groupNumber;
    public String groupName;
    public String ver;
    public String declared;
    public String admin;
    public String nickName;
    public String adminNickName;
    public String member;
    public String memberList;
    public long createTime;
    public int confirm;
    public boolean anonymity;
    public boolean target;
    public String ext;
    public int auditType;
    public int memberCount;

    /**
     * Parsing stops at the first JSONException. Fields assigned before it keep their new values
     * and later ones keep the old ones, so a non-numeric "target" leaves anonymity, memberList and
     * ver unchanged. createTime, serverGroupId, groupNumber and memberCount are never set here.
     */
    public final void updateFromJson(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if(json.has("admin")) {
                this.admin = json.getString("admin");
            }

            if(json.has("auditType")) {
                // These numbers arrive as strings. -1 is passed as the fallback for auditType and
                // 1 for confirm.
                this.auditType = StringUtils.parseInt(json.getString("auditType"), -1);
            }

            if(json.has("confirm")) {
                this.confirm = StringUtils.parseInt(json.getString("confirm"), 1);
            }

            if(json.has("declared")) {
                this.declared = json.getString("declared");
            }

            // Accepts either key spelling and prefers groupId. With neither key the id is cleared
            // rather than kept, so {"groupid":"g1"} gives g1 and {} gives null.
            if(json.has("groupId")) {
                this.groupId = json.getString("groupId");
            } else if(json.has("groupid")) {
                this.groupId = json.getString("groupid");
            } else {
                this.groupId = null;
            }

            if(json.has("groupName")) {
                this.groupName = json.getString("groupName");
            }

            if(json.has("member")) {
                this.member = json.getString("member");
            }

            if(json.has("nickName")) {
                this.nickName = json.getString("nickName");
            }

            if(json.has("adminNickName")) {
                this.adminNickName = json.getString("adminNickName");
            }

            if(json.has("ext")) {
                this.ext = json.getString("ext");
            }

            if(json.has("target")) {
                // Only the integer 1 means true, so 0, 2 or any other number gives false.
                this.target = json.getInt("target") == 1;
            }

            if(json.has("anonymity")) {
                this.anonymity = json.getInt("anonymity") == 1;
            }

            if(json.has("memberList")) {
                this.memberList = json.getString("memberList");
            }

            if(json.has("ver")) {
                this.ver = json.getString("ver");
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
}
