/*
 * Stores group members in the local RXGROUP_MEMBER table and reads them back, either as entities
 * through the greenDAO query builder or as raw cursors. The cursors LEFT JOIN member rows with
 * RX_PROFILE, and in one search also with RX_CONTACT, to add nicknames, photos and other profile
 * fields. One lazily created instance is shared through getInstance, and resetDao drops it so the
 * next call builds a new one. Saving first checks each member's account against the local profile
 * table; when some are missing, it loads them online on a worker thread and writes the members on
 * the main thread once that lookup ends. The raw readers check the inherited dao field first and
 * return null when it is absent, and cursors handed back stay open for the caller to close.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.ContactDao;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMemberDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DBRXGroupMemberTools extends DaoHelper<RXGroupMember> {

    /**
     * Shared helper; resetDao sets it back to null so the following getInstance call creates a new
     * one.
     */
    private static DBRXGroupMemberTools instance;

    private DBRXGroupMemberTools() {
    }

    /**
     * Returns the shared helper, creating it on the first call or after resetDao has cleared it.
     */
    public static DBRXGroupMemberTools getInstance() {
        if (instance == null) {
            synchronized (DBRXGroupMemberTools.class) {
                instance = new DBRXGroupMemberTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        // The table's DAO is looked up in the shared DaoMasterHelper by entity class.
        return DaoMasterHelper.getInstance().getDao(RXGroupMember.class);
    }

    @Override
    protected void resetDao() {
        // Only the cached instance is dropped; the next getInstance call constructs a fresh
        // helper.
        instance = null;
    }

    /**
     * Converts the SDK members to RXGroupMember rows and saves them. When any account has no local
     * profile, it first asks ContactManager to load those profiles online, so the joined member
     * queries below can fill in names and photos. ecMembers must not be null; an empty list
     * reaches insert with nothing collected. fromServer is passed unchanged to every insert call.
     */
    public void saveMembers(List<ECGroupMember> ecMembers, final boolean fromServer) {

        final List<RXGroupMember> memberList = new ArrayList<>();
        final List<String> unknownAccounts = new ArrayList<>();
        for (ECGroupMember member : ecMembers) {

            // An account counts as unknown when the local profile lookup returns null; an account
            // listed twice in ecMembers is added twice.
            if (DBProfileTools.getInstance().queryProfileByAccount(member.getVoipAccount()) == null) {
                unknownAccounts.add(member.getVoipAccount());
            }

            RXGroupMember groupMember = RXGroupMember.fromEcMember(member);
            memberList.add(groupMember);
        }

        // Members wait for the online lookup only when at least one account lacks a local profile;
        // otherwise they are written at once on the calling thread.
        if (unknownAccounts.size() > 0) {

            // Fetch missing profiles online before saving the members
            Observable observable = Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    searchOnline((Subscriber)o);
                }

                // Emits true from the lookup's success callback and false from its failure
                // callback; the subscriber below saves the members in both cases.
                public void searchOnline(final Subscriber<? super Boolean> subscriber) {
                    ContactManager.getManager().searchProfileListOnLine(unknownAccounts, new ContactManager.onSerachContactOnlineLister() {
                        @Override
                        public void onLoadComplete() {
                            subscriber.onNext(true);
                        }
                        @Override
                        public void onLoadFailed() {
                            subscriber.onNext(false);
                        }

                    });
                }
            });

            // The lookup starts on the ThreadManager executor, and its result is delivered on the
            // Android main thread, so insert and the broadcast run there.
            observable.subscribeOn(Schedulers.from(ThreadManager.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable throwable) {
                            // An error in the stream still saves the members, but sends no sync
                            // broadcast.
                            insert(memberList, fromServer);

                        }
                        @Override
                        public void onNext(Object object) {
                            Boolean success = (Boolean)object;
                            handleResult(success);
                        }

                        // Members are inserted whatever the lookup result. Only a successful
                        // lookup also sends ACTION_SYNC_GROUP, and it goes out after the insert,
                        // so a receiver that re-reads this table finds the new rows.
                        public void handleResult(Boolean success) {
                            if (success) {
                                insert(memberList, fromServer);
                                Intent intent = new Intent("com.yuntongxun.rongxin.ACTION_SYNC_GROUP");
                                RongXinApplicationContext.sendBroadcast(intent);
                            } else {
                                insert(memberList, fromServer);

                            }
                        }
                    });

        } else {

            insert(memberList, fromServer);
        }
     }

    /**
     * Removes every member row of the group in one SQL delete; nothing happens when dao is null.
     * Entities already loaded stay attached to the DAO session.
     */
    public void deleteByGroupId(String groupId) {
        if (dao == null) {
            return;
        }

        WhereCondition condition = RXGroupMemberDao.Properties.GroupId.eq(groupId);
        dao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Both conditions are ANDed, so only the row matching this group and this account is removed.
     */
    public void deleteByGroupAndAccount(String groupId, String account) {
        if (dao == null) {
            return;
        }

        WhereCondition condition = RXGroupMemberDao.Properties.GroupId.eq(groupId);
        WhereCondition condition2 = RXGroupMemberDao.Properties.Account.eq(account);
        dao.queryBuilder().where(condition, condition2).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Loads the group's members ordered by Role ascending. A count of zero or less means no limit;
     * for example, count 20 returns at most the first 20 by role. Returns null, not an empty list,
     * when dao is null.
     */
    public List<RXGroupMember> getGroupMembers(String groupId, int count) {
        List<RXGroupMember> list = null;

        if (dao == null) {
            return list;
        }

        WhereCondition condition = RXGroupMemberDao.Properties.GroupId.eq(groupId);
        if (count <= 0) {
            list = dao.queryBuilder().where(condition).orderAsc(RXGroupMemberDao.Properties.Role).list();
        } else {
            list = dao.queryBuilder().where(condition).limit(count).orderAsc(RXGroupMemberDao.Properties.Role).list();
        }

        return list;
    }

    /**
     * The group's members for its info screen, in role order, at most count rows (all when count
     * is zero or less): account, name (the profile's nickname, else the group display name), photo,
     * role, banned flag.
     */
    public Cursor queryGroupMembers(String groupId, int count) {
        if (dao == null) {
            return null;
        }
        String sql = "SELECT RXGROUP_MEMBER." + RXGroupMemberDao.Properties.Account.columnName
                + " , IFNULL(RX_PROFILE." + ProfileDao.Properties.NickName.columnName + " , RXGROUP_MEMBER." + RXGroupMemberDao.Properties.DisplayName.columnName + ")"
                + " , RX_PROFILE." + ProfileDao.Properties.PhotoUrl.columnName
                + " , RXGROUP_MEMBER." + RXGroupMemberDao.Properties.Role.columnName
                + " , RXGROUP_MEMBER." + RXGroupMemberDao.Properties.IsBan.columnName
                + " FROM RXGROUP_MEMBER LEFT JOIN RX_PROFILE ON RXGROUP_MEMBER." + RXGroupMemberDao.Properties.Account.columnName
                + " = RX_PROFILE." + ProfileDao.Properties.UserId.columnName
                + " WHERE " + RXGroupMemberDao.Properties.GroupId.columnName + " = ? ORDER BY "
                + RXGroupMemberDao.Properties.Role.columnName + " ASC" + (count > 0 ? " LIMIT " + count : "");
        // count is an int and is appended to the SQL text directly, while groupId is bound;
        // String.valueOf passes a null groupId as the text "null".
        return dao.getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
    }

    /**
     * Unfiltered member cursor: the same columns and order as queryMembersWithSearch, with count
     * as its row limit.
     */
    public Cursor getMembersCursor(String groupId, int count) {
        return queryMembersWithSearch(groupId, null, count);
    }

    /**
     * Returns an open cursor, which the caller must close, over the group's members joined with
     * their profiles. Its columns, in order, are account, nickname, photo URL, gender, role, group
     * display name and mobile. Profile columns are null for members with no RX_PROFILE row. A top
     * of zero or less returns every row.
     */
    public Cursor queryMembersWithSearch(String groupId, String search, int top) {
        if (dao == null) {
            return null;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append("RXGROUP_MEMBER").append(".").append(RXGroupMemberDao.Properties.Account.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.NickName.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.PhotoUrl.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.Gender.columnName)
                .append(" , ").append("RXGROUP_MEMBER").append(".").append(RXGroupMemberDao.Properties.Role.columnName)
                .append(" , ").append("RXGROUP_MEMBER").append(".").append(RXGroupMemberDao.Properties.DisplayName.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.Mobile.columnName)
                .append(" FROM ").append("RXGROUP_MEMBER").append(" LEFT JOIN ").append("RX_PROFILE")
                .append(" ON ").append(RXGroupMemberDao.Properties.Account.columnName).append(" = ").append(ProfileDao.Properties.UserId.columnName)
                .append(" WHERE ").append(RXGroupMemberDao.Properties.GroupId.columnName).append(" = ?")
                .append(
                        TextUtil.isEmpty(search) ? ""
                            : " AND " + ProfileDao.Properties.NickName.columnName + " LIKE ? OR " + RXGroupMemberDao.Properties.GroupId.columnName + " = ? AND "
                            + ProfileDao.Properties.Mobile.columnName + " LIKE ? OR " + RXGroupMemberDao.Properties.GroupId.columnName + " = ? AND "
                            + ProfileDao.Properties.Spell.columnName + " LIKE ?")
                .append(" ORDER BY ").append(RXGroupMemberDao.Properties.Role.columnName).append(" ASC ");

        String sqlText = sql.toString();
        // LIMIT has to follow ORDER BY, so it is appended to the finished statement.
        if (top > 0) {
            sqlText += " LIMIT " + top;
        }

        Cursor cursor = null;
        LogUtil.d("DBRXGroupMemberTools", "querySubAll SQL = " + sqlText);
        if (dao != null) {
            String groupArg = String.valueOf(groupId);
            // With a search term there are six placeholders. AND binds tighter than OR, so the
            // filter reads (group AND nickname LIKE) OR (group AND mobile LIKE) OR (group AND
            // spell LIKE), and the group id is bound before each pattern. Each pattern wraps the
            // term in %, so "li" matches any nickname, mobile or spell containing li.
            String[] param = !TextUtil.isEmpty(search)
                    ? new String[]{groupArg, "%" + search + "%", groupArg, "%" + search + "%", groupArg, "%" + search + "%"}
                    : new String[]{groupArg};

            cursor = dao.getSession().getDatabase().rawQuery(sqlText, param);
            if (cursor != null) {
                 LogUtil.d("DBRXGroupMemberTools", "querySubAll COUNT " + cursor.getCount());
            }
        }
        return cursor;
    }

    /**
     * Returns the group's non-empty member accounts. The result is null when dao is null or the
     * group has no rows, and an empty list when every stored account is empty. The cursor is
     * closed here.
     */
    public ArrayList<String> queryMemberIds(String groupId) {
        if (dao == null) {
            return null;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append(RXGroupMemberDao.Properties.Account.columnName)
                .append(" FROM ").append("RXGROUP_MEMBER")
                .append(" WHERE ").append(RXGroupMemberDao.Properties.GroupId.columnName).append(" = ?");

        String sqlText = sql.toString();

        Cursor cursor = null;
        ArrayList<String> accounts = null;
        if (dao != null) {
            cursor = dao.getSession().getDatabase().rawQuery(sqlText, new String[]{String.valueOf(groupId)});

            if (cursor != null && cursor.getCount() > 0) {
                accounts = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    String id  = cursor.getString(0);
                    if (!TextUtils.isEmpty(id)) {
                        accounts.add(id);
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return accounts;
    }

    /**
     * All members except the current user, with no search filter.
     */
    public Cursor getGroupMembersCursor(String groupId) {
        return searchGroupMembersCursor(groupId, null);
    }

    /**
     * Returns an open cursor over the group's members, leaving out the current user from
     * AppMgr.getAccount(), with profile and contact fields. Its columns, in order, are account,
     * profile user id, nickname, photo URL, gender, mobile, contact remark, role and display name.
     * The optional search keeps rows whose nickname or mobile contains the term. Its parentheses
     * make the group condition apply to both alternatives.
     */
    public Cursor searchGroupMembersCursor(String groupId, String search) {
         if (dao == null) {
            return null;
         }

        String userId = AppMgr.getAccount();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append("RXGROUP_MEMBER").append(".").append(RXGroupMemberDao.Properties.Account.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.UserId.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.NickName.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.PhotoUrl.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.Gender.columnName)
                .append(" , ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.Mobile.columnName)
                .append(" , ").append("RX_CONTACT").append(".").append(ContactDao.Properties.Remark.columnName)
                .append(" , ").append("RXGROUP_MEMBER").append(".").append(RXGroupMemberDao.Properties.Role.columnName)
                .append(" , ").append("RXGROUP_MEMBER").append(".").append(RXGroupMemberDao.Properties.DisplayName.columnName)
                .append(" FROM ").append("RXGROUP_MEMBER").append(" LEFT JOIN ").append("RX_PROFILE")
                .append(" ON ").append(RXGroupMemberDao.Properties.Account.columnName).append(" = ").append(ProfileDao.Properties.UserId.columnName)
                .append(" LEFT JOIN ").append("RX_CONTACT").append(" ON ").append(RXGroupMemberDao.Properties.Account.columnName).append(" = ").append(ContactDao.Properties.FriendId.columnName)
                .append(" WHERE ").append("RXGROUP_MEMBER").append(".").append(RXGroupMemberDao.Properties.Account.columnName).append(" != ?  AND ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.UserId.columnName).append(" != ? ")
                .append(" AND ").append(RXGroupMemberDao.Properties.GroupId.columnName).append(" = ?")
                .append(
                        TextUtil.isEmpty(search) ? ""
                            : " AND (" + ProfileDao.Properties.NickName.columnName + " LIKE ?  OR " + ProfileDao.Properties.Mobile.columnName + " LIKE ? ) ")
                .append(" ORDER BY ").append(RXGroupMemberDao.Properties.Role.columnName).append(" ASC ");
         String sqlText = sql.toString();

        Cursor cursor = null;
        LogUtil.i("DBRXGroupMemberTools", "selfVoIP:" + userId + ", sql:" + sqlText);
        if (dao != null) {
            String userArg = String.valueOf(userId);
            String groupArg = String.valueOf(groupId);
            // Bind order follows the placeholders: the current account twice (member account, then
            // profile user id), the group id, then the nickname and mobile patterns. The
            // profile-id comparison is not true when the LEFT JOIN finds no profile, so those
            // members are left out as well.
            String[] param = TextUtil.isEmpty(search)
                    ? new String[]{userArg, userArg, groupArg}
                    : new String[]{userArg, userArg, groupArg, "%" + search + "%", "%" + search + "%"};
            cursor = dao.getSession().getDatabase().rawQuery(sqlText, param);
            if (cursor != null) {
                LogUtil.d("DBRXGroupMemberTools", "querySubAll COUNT " + cursor.getCount());
            }
        }
        return cursor;
    }

    /**
     * Looks up one member by account and group through the inherited query helper and returns the
     * first match, or null when there is none.
     */
    public RXGroupMember getMember(String groupId, String account) {
        WhereCondition condition = RXGroupMemberDao.Properties.Account.eq(account);
        WhereCondition condition2 = RXGroupMemberDao.Properties.GroupId.eq(groupId);

        List<RXGroupMember> list = query(condition, condition2);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Copies a non-empty display name from the SDK member onto the stored row for its group
     * (getBelong) and account. Nothing is written when that member is not stored locally or the
     * new name is empty.
     */
    public void updateDisplayName(ECGroupMember ecGroupMember) {
        if (ecGroupMember == null) {
            return;
        }

        RXGroupMember member = getMember(ecGroupMember.getBelong(), ecGroupMember.getVoipAccount());

        if (!TextUtil.isEmpty(ecGroupMember.getDisplayName()) && member != null) {
            member.setDisplayName(ecGroupMember.getDisplayName());
            insert(member, true);
        }
    }



    /**
     * Collects the group's member accounts in role order, limited to group.getCount() rows (no
     * limit when that is zero or less). The account column is found by name in the cursor from
     * getMembersCursor, and the cursor is closed before returning.
     */
    public String[] queryMemberIds(ECGroup group) {
        DBRXGroupMemberTools tools = DBRXGroupMemberTools.getInstance();
        Cursor cursor = tools.getMembersCursor(group.getGroupId(), group.getCount());
        // The array is sized from the cursor's row count, so each moveToNext fills exactly one
        // slot; a null cursor gives an empty array.
        String[] ids = new String[cursor != null ? cursor.getCount() : 0];
        if (cursor != null) {

            int index = 0;
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(RXGroupMemberDao.Properties.Account.columnName));
                ids[index] = id;
                index++;
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return ids;

    }


}
