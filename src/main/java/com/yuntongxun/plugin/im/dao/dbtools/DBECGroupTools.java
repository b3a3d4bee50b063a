/*
 * Provides a singleton helper over the greenDAO RXGroup DAO that mixes DAO queries with raw SQL on
 * ECGROUP. For the saved-group list it joins RXUSER_SETTING, and for member-name search it joins
 * RXGROUP_MEMBER. Raw SQL writes (the joined flag and the isNotice status) are followed by
 * refreshGroup, so the DAO reloads that row. The cursor-returning methods hand an open cursor to
 * the caller, who must close it; the boolean and list helpers close their own cursors. Deleting a
 * group also removes its entry from a JSON array kept in shared preferences.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMemberDao;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBECGroupTools extends DaoHelper<RXGroup> {


    /**
     * Created lazily by getInstance and cleared by resetDao.
     */
    private static DBECGroupTools instance;

    private static final String TAG = DBECGroupTools.class.getSimpleName();

    private DBECGroupTools() {
    }

    public static DBECGroupTools getInstance() {
        if (instance == null) {
            synchronized (DBECGroupTools.class) {
                instance = new DBECGroupTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        // The DAO is looked up from DaoMasterHelper by entity class.
        AbstractDao dao = DaoMasterHelper.getInstance().getDao(RXGroup.class);
        return dao;
    }

    @Override
    protected void resetDao() {
        // Clearing the static reference makes the next getInstance call construct a new helper.
        instance = null;
    }

    public int setGroupFlag(String groupId, boolean state) {
        // state becomes a literal 1 or 0 in the SQL, while groupId is bound as a parameter.
        // String.valueOf turns a null id into the text "null".
        String exec = "UPDATE ECGROUP SET " + ECGroupDao.Properties.joined.columnName + " = " + (state ? 1 : 0) + " WHERE " + ECGroupDao.Properties.groupId.columnName + " = ?;";
        try {
            getDao().getDatabase().execSQL(exec, new Object[]{String.valueOf(groupId)});
            // Reloads the row through the DAO so objects read later through it reflect the raw
            // UPDATE.
            refreshGroup(groupId);
            // Returns 1 on success. An exception from either the UPDATE or the refresh is caught
            // and yields -1.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public List<String> queryGroupIds(boolean isInGroup) {
        List<String> list = new ArrayList<String>();
        // Returns null only when there is no DAO; a query error instead returns the list as filled
        // so far.
        if (getDao() == null) {
            return null;
        }
        Cursor cCount = null;
        try {
            String sql = "SELECT " + ECGroupDao.Properties.groupId.columnName + " FROM " + "ECGROUP" + " WHERE "
                    + ECGroupDao.Properties.joined.columnName + " = " + (isInGroup ? 1 : 0);
            cCount = getDao().getDatabase().rawQuery(sql, null);
            if (cCount.getCount() > 0) {
                while (cCount.moveToNext()) {
                    String groupId = cCount.getString(0);
                    // NULL or empty ids are skipped.
                    if (!TextUtils.isEmpty(groupId)) {
                        list.add(groupId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cCount != null) {
                cCount.close();
            }
        }

        return list;
    }

    public Map<String, String> getGroupDomainMap() {
        // The map stays null when there are no groups. Groups with an empty domain are left out,
        // and a repeated id keeps the last domain seen.
        List<RXGroup> list = query();
        Map<String, String> map = null;
        if (list != null && list.size() > 0) {
            map = new HashMap<String, String>();
            for (RXGroup group : list) {
                if (group != null && !BackwardSupportUtil.isNullOrEmpty(group.getGroupDomain())) {
                    map.put(group.getGroupId(), group.getGroupDomain());
                }
            }
        }
        return map;
    }

    public boolean hasGroup(String group) {
        WhereCondition[] cond = new WhereCondition[1];
        cond[0] = ECGroupDao.Properties.groupId.eq(group);
        List<RXGroup> list = getInstance().query(cond);
        return list != null && list.size() > 0;
    }

    public RXGroup queryGroup(String groupId) {
        return getGroup(groupId);
    }

    public RXGroup getGroup(String group) {
        WhereCondition[] cond = new WhereCondition[1];
        cond[0] = ECGroupDao.Properties.groupId.eq(group);
        List<RXGroup> list = getInstance().query(cond);
        // When several rows match, the first one returned is used.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public Cursor getGroupCursor() {
        if (getDao() == null) {
            LogUtil.e(TAG, "getGroupCursor getDao is null");
            return null;
        }
        Cursor cCount = null;
        try {
            // Result columns by index: 0 groupId, 1 name, 2 groupType, 3 count, 4 permission, 5
            // joined, 6 isNotice. The WHERE test saveGroup=1 drops groups with no RXUSER_SETTING
            // row, because their joined columns are NULL.
            String sql = "SELECT " + ECGroupDao.Properties.groupId.columnName + " , " + ECGroupDao.Properties.name.columnName
                    + " , " + ECGroupDao.Properties.groupType.columnName
                    + " , " + ECGroupDao.Properties.count.columnName
                    + " , " + ECGroupDao.Properties.permission.columnName + " , " + ECGroupDao.Properties.joined.columnName
                    + " , " + ECGroupDao.Properties.isNotice.columnName
                    + " FROM " + "ECGROUP" +
                    " LEFT JOIN " + RXUserSettingDao.TABLENAME +
                    " ON " + ECGroupDao.Properties.groupId.columnName + " = " + RXUserSettingDao.Properties.username.columnName +
                    " WHERE " + ECGroupDao.Properties.joined.columnName + "=1 AND "
                    + RXUserSettingDao.Properties.saveGroup.columnName + "=1 AND "
                    + ECGroupDao.Properties.conferenceId.columnName + " IS NULL "
                    + " ORDER BY " + ECGroupDao.Properties.joined.columnName + " DESC , "
                    + ECGroupDao.Properties.dateCreated.columnName + " DESC ;";
            // The caller owns and must close the cursor; null means the query failed.
            cCount = getDao().getDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cCount;

    }

    /**
     * There is no DAO check here: a null DAO throws inside the try and the method returns null.
     */
    public Cursor searchGroupCursor(String key) {
        Cursor cCount = null;
        try {
            String sql = "SELECT " + ECGroupDao.Properties.groupId.columnName + " , " + ECGroupDao.Properties.name.columnName
                    + " , " + ECGroupDao.Properties.groupType.columnName
                    + " , " + ECGroupDao.Properties.count.columnName
                    + " , " + ECGroupDao.Properties.permission.columnName
                    + " , " + ECGroupDao.Properties.joined.columnName
                    + " FROM " + "ECGROUP" +
                    " WHERE " + ECGroupDao.Properties.joined.columnName + "=1 AND "
                    + ECGroupDao.Properties.conferenceId.columnName + " IS NULL "
                    + " AND " + ECGroupDao.Properties.name.columnName + " LIKE ?"
                    + " ORDER BY " + ECGroupDao.Properties.joined.columnName + " DESC , "
                    + ECGroupDao.Properties.dateCreated.columnName + " DESC ;";
            // key is wrapped as %key%, so % or _ inside it act as wildcards, and a null key
            // searches for "null".
            cCount = getDao().getDatabase().rawQuery(sql, new String[]{"%" + key + "%"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cCount;
    }

    public Cursor searchGroupMemberCursor(String key) {
        Cursor cCount = null;
        try {
            String pattern = "%" + key + "%";
            // AND binds tighter than OR. A group matches either by its own name, with joined=1 and
            // no conferenceId, or through a member row whose GroupId equals the group and whose
            // DisplayName matched the join. GROUP BY then keeps one row per group, and the query
            // does not fix which matching DisplayName ends up in column 6.
            String sql = "SELECT DISTINCT " + ECGroupDao.Properties.groupId.columnName + " , " + ECGroupDao.Properties.name.columnName
                    + " , " + ECGroupDao.Properties.groupType.columnName
                    + " , " + ECGroupDao.Properties.count.columnName
                    + " , " + ECGroupDao.Properties.permission.columnName
                    + " , " + ECGroupDao.Properties.joined.columnName
                    + " , " + RXGroupMemberDao.Properties.DisplayName.columnName
                    + " FROM " + "ECGROUP"
                    + " LEFT JOIN "
                    + "RXGROUP_MEMBER"
                    + " ON "
                    + "RXGROUP_MEMBER"
                    + "." + RXGroupMemberDao.Properties.DisplayName.columnName
                    + " LIKE ?"
                    + " WHERE "
                    + ECGroupDao.Properties.joined.columnName + "=1 AND "
                    + ECGroupDao.Properties.conferenceId.columnName + " IS NULL "
                    + " AND " + "ECGROUP" + "." + ECGroupDao.Properties.name.columnName + " LIKE ?"
                    + " OR ( " + RXGroupMemberDao.Properties.GroupId.columnName + " = " + ECGroupDao.Properties.groupId.columnName
                    + " AND " + ECGroupDao.Properties.joined.columnName + "=1"
                    + " AND " + ECGroupDao.Properties.conferenceId.columnName + " IS NULL ) "
                    + " GROUP BY " + ECGroupDao.Properties.groupId.columnName + " ORDER BY " + ECGroupDao.Properties.joined.columnName + " DESC , "
                    + ECGroupDao.Properties.dateCreated.columnName + " DESC ;";
            // The same pattern is bound twice: first for the join's DisplayName LIKE, then for the
            // group name LIKE.
            cCount = getDao().getDatabase().rawQuery(sql, new String[]{pattern, pattern});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cCount;
    }


    public boolean isGroupJoinable(String groupId) {
        String sql = "select " + ECGroupDao.Properties.isNotice.columnName + " from "
                + "ECGROUP" + " where " + ECGroupDao.Properties.groupId.columnName + "=?";
        Cursor cursor = DBECGroupTools.getInstance().getDao().getDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
        if (cursor == null || cursor.getCount() <= 0) {
            return true;
        }
        try {
            if (cursor.moveToFirst()) {
                // Only an isNotice value of 2 makes the group unjoinable; any other value, or no
                // row at all, returns true.
                if (cursor.getInt(0) == 2) {
                    return false;
                }
            }
        } finally {
            cursor.close();
        }

        return true;
    }

    public void deleteGroup(RXGroup group) {
        // The preference cleanup runs only for a non-null group.
        super.delete(group);
        if (group != null) {
            removeShowMemberConfig(group.getGroupId());
        }
    }

    private void removeShowMemberConfig(String groupId) {
        try {
            LogUtil.d(TAG, "removeGroupShowMemberConfig groupId is " + groupId);
            // An empty id leaves the preference untouched.
            if (TextUtil.isEmpty(groupId)) {
                return;
            }
            JSONArray old = getShowMemberConfig();
            if (old != null) {
                LogUtil.d(TAG, "removeGroupShowMemberConfig oldJSON str is " + old.toString());
                JSONArray resultJSONArray = new JSONArray();
                for (int i = 0; i < old.length(); i++) {
                    // Each element is read as a string and parsed again, so elements stored either
                    // as objects or as JSON text both work.
                    JSONObject itemJSONObject = new JSONObject(old.getString(i));
                    // An element without "gid" throws JSONException, which abandons the whole
                    // removal, so nothing is saved.
                    if (!groupId.equals(itemJSONObject.getString("gid"))) {
                        resultJSONArray.put(itemJSONObject);
                    }
                }
                LogUtil.d(TAG, "removeGroupShowMemberConfig newJSON str is " + resultJSONArray.toString());
                // The filtered array replaces the stored one. Example: if entries have gid A, B
                // and A and groupId is A, only B remains.
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_SHOW_MEMBER_NAME_GROUPS, resultJSONArray.toString(), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    private JSONArray getShowMemberConfig() {
        LogUtil.d(TAG, "getJSONArray begin.");
        SharedPreferences sp = ECPreferences.getSharedPreferences();
        if (sp != null) {
            // A missing value defaults to "", and the method then returns null. Unparsable JSON
            // also returns null.
            String oldString = sp.getString(ECPreferenceSettings.SETTINGS_SHOW_MEMBER_NAME_GROUPS.getId(), "");
            LogUtil.d(TAG, "getJSONArray oldString is " + oldString);
            if (!TextUtil.isEmpty(oldString)) {
                JSONArray old = null;
                try {
                    old = new JSONArray(oldString);
                    LogUtil.d("getJSONArray result is " + old.toString());
                    return old;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void updateGroup(RXGroup entity) {
        // A non-empty stored domain overrides the incoming one. Example: stored "x" and incoming
        // "y" saves "x"; stored empty keeps "y".
        RXGroup group = getGroup(entity.getGroupId());
        if (group != null) {
            if (!BackwardSupportUtil.isNullOrEmpty(group.getGroupDomain())) {
                entity.setGroupDomain(group.getGroupDomain());
            }
        }
        super.update(entity);
    }

    public long updateGroupStatus(int status, String groupId) {
        // status is concatenated into the SQL as an integer, while groupId is bound as a
        // parameter.
        String sql = "UPDATE " + "ECGROUP" + " SET "
                + ECGroupDao.Properties.isNotice.columnName + "=" + status
                + " WHERE " + ECGroupDao.Properties.groupId.columnName + "=?";

        if (getDao() != null) {
            getDao().getDatabase().execSQL(sql, new Object[]{String.valueOf(groupId)});
            refreshGroup(groupId);
        }
        // Always returns 1, even when there is no DAO and nothing was written.
        return 1;
    }

    private void refreshGroup(String groupId) {
        // A new RXGroup carrying only the group id is passed to refresh, which relies on the DAO
        // finding the row from that id alone.
        RXGroup group = new RXGroup();
        group.setGroupId(groupId);
        getDao().refresh(group);
    }

    public boolean isGroupHidden(String groupId) {
        // Hidden is the inverse of visible. A missing row or a query error also reports the
        // group as hidden.
        return !isGroupVisible(groupId);
    }

    public boolean isGroupVisible(String groupId) {
        boolean result = false;
        try {

            String sql = "SELECT " + ECGroupDao.Properties.joined.columnName
                    + " FROM " + "ECGROUP" + " WHERE "
                    + ECGroupDao.Properties.groupId.columnName + " = ?";

            Cursor cursor = getDao().getDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
            try {
                // No row leaves the result false.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int joined = cursor.getInt(0);
                    // Only a joined value of exactly 1 counts as visible.
                    result = joined == 1;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
