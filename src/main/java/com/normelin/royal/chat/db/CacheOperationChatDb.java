/*
 * Looks up display names, photos and version numbers of friends, groups and group members in the
 * chat database, and updates a group member's nickname. Each method builds its SQL by string
 * concatenation, passes string arguments through escapeSql, and gets a cursor from the shared
 * helper. It then reads the first row after moveToFirst, so it relies on a matching row being
 * present, and closes the cursor. Name lookups try a fixed order of columns and return the first
 * usable one, masking usernames and phone numbers through MessageUtils. Photo lookups prefer a
 * local file that still exists on disk over the stored photo value.
 */
package com.normelin.royal.chat.db;

import android.database.Cursor;

import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.alrevex.utils.StringUtil;

import java.io.File;

public class CacheOperationChatDb extends BaseOperationChatDb {

    /**
     * 转义SQL字符串字面量中的单引号，null原样返回
     */
    private static String escapeSql(String value) {
        // Doubling quotes keeps a value such as O'Neil inside its literal as 'O''Neil'. A null
        // passes through, and Java concatenation then turns it into the text null, so the query
        // compares against 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * @param friendId 用户userid
     * @return 用户昵称
     */
    public String getFriendsName(String friendId) {
        // Columns are tried in order: nickname, storename, name, username, phone. The first one
        // that is not empty wins. For example, an empty nickname and a storename of "Shop A"
        // return "Shop A".
        String sql = "select nickname,storename,name,username," +
                "phone from friends " +
                "where userid=" + "'" + escapeSql(friendId) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        // Starts as "" so callers get an empty string, not null, when the cursor is null or every
        // column is empty.
        String str = "";
        if (cursor != null) {
            cursor.moveToFirst();
            if (!AppTools.isEmptyString(cursor.getString(0))) {
                str = cursor.getString(0);
            } else if (!AppTools.isEmptyString(cursor.getString(1))) {
                str = cursor.getString(1);
            } else if (!AppTools.isEmptyString(cursor.getString(2))) {
                str = cursor.getString(2);
            } else if (!AppTools.isEmptyString(cursor.getString(3)) && !"未填写".equals(cursor.getString(3))) {
                str = MessageUtils.getPrivacyUserName(cursor.getString(3));
            } else if (!AppTools.isEmptyString(cursor.getString(4))) {
                str = MessageUtils.getPrivacyPhone(cursor.getString(4));
            }
            cursor.close();
        }
        return str;
    }

    /**
     * 优先显示店铺名
     *
     * @param friendId 用户userid
     * @return 店铺名
     */
    public String getFriendsStoreName(String friendId) {
        // Puts storename ahead of nickname, and returns null rather than "" when nothing matches.
        // Unlike getFriendsName, the username here is returned without masking; only the phone is
        // masked.
        String sql = "select storename,nickname,name,username,phone from friends where userid=" + "'" + escapeSql(friendId) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String str = null;
        if (cursor != null) {
            cursor.moveToFirst();
            // The first four columns are accepted only when MessageUtils.clearNoWrite returns true
            // for them; the phone column uses the plain empty check instead.
            if (MessageUtils.clearNoWrite(cursor.getString(0))) {
                str = cursor.getString(0);
            } else if (MessageUtils.clearNoWrite(cursor.getString(1))) {
                str = cursor.getString(1);
            } else if (MessageUtils.clearNoWrite(cursor.getString(2))) {
                str = cursor.getString(2);
            } else if (MessageUtils.clearNoWrite(cursor.getString(3))) {
                str = cursor.getString(3);
            } else if (!AppTools.isEmptyString(cursor.getString(4))) {
                str = MessageUtils.getPrivacyPhone(cursor.getString(4));
            }
            cursor.close();
        }

        return str;
    }

    /**
     * 通过群眼获取群成员备注
     *
     * @param groupid     群组ID
     * @param friendUerId 群成员id
     * @return String 群成员备注
     */
    public String getGroupFriendName(String groupid, String friendUerId) {
        // Puts the group-specific fname first, then falls back through nickname, name, the masked
        // username and the masked phone. Both ids are quoted and escaped, and the result defaults
        // to "".
        String sql = "select fname,nickname,name,username," +
                "phone" +
                " from chat_group_members where groupid=" + "'" + escapeSql(groupid) + "'" + " and userid=" + "'" + escapeSql(friendUerId) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String str = "";
        if (cursor != null) {
            cursor.moveToFirst();
            if (!AppTools.isEmptyString(cursor.getString(0))) {
                str = cursor.getString(0);
            } else if (!AppTools.isEmptyString(cursor.getString(1))) {
                str = cursor.getString(1);
            } else if (!AppTools.isEmptyString(cursor.getString(2))) {
                str = cursor.getString(2);
            }
            // 隐私设置：用户名经隐私处理后显示
            else if (!AppTools.isEmptyString(cursor.getString(3)) && !"未填写".equals(cursor.getString(3))) {
                str = MessageUtils.getPrivacyUserName(cursor.getString(3));
            } else if (!AppTools.isEmptyString(cursor.getString(4))) {
                str = MessageUtils.getPrivacyPhone(cursor.getString(4));
            }
            cursor.close();
        }

        return str;
    }

    /**
     * 通过成员id获取群成员昵称
     */
    public String getGroupMemberNickname(int groupid, String friendUerId) {
        // Follows the same order as getGroupFriendName but without fname, and returns null when no
        // column qualifies. The int groupid needs no escaping, yet it is still quoted: groupid 12
        // becomes groupid='12'.
        String sql = "select nickname,name,username," +
                "phone" +
                " from chat_group_members where groupid=" + "'" + groupid + "'" + " and userid=" + "'" + escapeSql(friendUerId) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String member_nickname = null;
        if (cursor != null) {
            cursor.moveToFirst();
            if (!AppTools.isEmptyString(cursor.getString(0))) {
                member_nickname = cursor.getString(0);
            } else if (!AppTools.isEmptyString(cursor.getString(1))) {
                member_nickname = cursor.getString(1);
            }
            // 隐私设置：用户名经隐私处理后显示
            else if (!AppTools.isEmptyString(cursor.getString(2)) && !"未填写".equals(cursor.getString(2))) {
                member_nickname = MessageUtils.getPrivacyUserName(cursor.getString(2));
            } else if (!AppTools.isEmptyString(cursor.getString(3))) {
                member_nickname = MessageUtils.getPrivacyPhone(cursor.getString(3));
            }
            cursor.close();
        }

        return member_nickname;
    }

    /**
     * 通过群眼获取群名称
     *
     * @param groupid 群组ID
     * @return 群名称
     */
    public String getGroupName(String groupid) {
        // Returns the groupname column as stored, which may be null. The "" default is kept only
        // when the cursor itself is null.
        String sql = "select groupname from chat_group_setting where groupid=" + "'" + escapeSql(groupid) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String str = "";
        if (cursor != null) {
            cursor.moveToFirst();
            str = cursor.getString(0);
            cursor.close();
        }
        return str;
    }

    /**
     * 获取用户头像
     *
     * @param friendid 朋友id
     * @return 用户头像
     */
    public String getFirendsPhoto(String friendid) {
        // The localphoto path is used only when it is non-empty and names an existing file.
        // Otherwise the photo column is returned, or "" if that is empty too. The result is null
        // only when the cursor is null.
        String sql = "select photo,localphoto from friends where userid=" + "'" + escapeSql(friendid) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String str = null;
        if (cursor != null) {
            cursor.moveToFirst();
            String str1 = cursor.getString(0);
            String str2 = cursor.getString(1);
            if (AppTools.isEmptyString(str2) || !new File(str2.replace("file://", "")).exists()) {
                if (!AppTools.isEmptyString(str1)) {
                    str = str1;
                } else {
                    str = "";
                }
            } else {
                str = str2;
            }

            cursor.close();
        }
        return str;
    }

    /**
     * 获取群头像
     *
     * @param groupid 群眼
     * @return 群头像
     */
    public String getGroupPhoto(String groupid) {
        // Uses the same local-file-first fallback as getFirendsPhoto, applied to the
        // chat_group_setting row for the group.
        String sql = "select photo,localphoto from chat_group_setting where groupid=" + "'" + escapeSql(groupid) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String str = null;
        if (cursor != null) {
            cursor.moveToFirst();
            String str1 = cursor.getString(0);
            String str2 = cursor.getString(1);
            if (AppTools.isEmptyString(str2) || !new File(str2.replace("file://", "")).exists()) {
                if (!AppTools.isEmptyString(str1)) {
                    str = str1;
                } else {
                    str = "";
                }
            } else {
                str = str2;
            }

            cursor.close();
        }
        return str;
    }

    /**
     * 获取群成员头像
     *
     * @param groupid  群眼
     * @param friendid 群成员id
     * @return 群成员头像
     */
    public String getGroupFriendPhoto(String groupid, String friendid) {
        // Uses the same local-file-first fallback, applied to the chat_group_members row matching
        // both the group id and the member id.
        String sql = "select photo,localphoto from chat_group_members where groupid=" + "'" + escapeSql(groupid) + "'"
                + " and userid=" + "'" + escapeSql(friendid) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String str = null;
        if (cursor != null) {
            cursor.moveToFirst();
            String str1 = cursor.getString(0);
            String str2 = cursor.getString(1);
            if (AppTools.isEmptyString(str2) || !new File(str2.replace("file://", "")).exists()) {
                if (!AppTools.isEmptyString(str1)) {
                    str = str1;
                } else {
                    str = "";
                }
            } else {
                str = str2;
            }

            cursor.close();
        }
        return str;
    }

    /**
     * 更新群成员昵称
     * @param groupid
     * @param membersuid
     * @param nickname
     */
    public void updateGroupMemberNickname(String groupid, String membersuid, String nickname) {
        // When StringUtil.isEmpty reports the nickname empty, the method returns without running
        // SQL, so a stored nickname is never overwritten with a blank.
        if (StringUtil.isEmpty(nickname))
            return;
        // All three values are escaped. The update returns nothing, so callers cannot tell whether
        // any row matched.
        String sql = "update chat_group_members set nickname='" + escapeSql(nickname) + "' where groupid=" + "'" + escapeSql(groupid) + "'"
                + " and userid=" + "'" + escapeSql(membersuid) + "'";
        getDbHelper().update(sql);

    }
    /**
     * 获取好友的版本
     *
     * @param userid 好友ID
     * @return 好友的版本
     */
    public int getFriendsVersion(String userid) {
        // Reads the friend's v1 column as an int. The result stays 0 when the cursor is null.
        String sql = "select v1 from friends  " +
                "where " +
                "userid=" + "'" + escapeSql(userid) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        int verson = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            verson = cursor.getInt(0);
            cursor.close();
        }
        return verson;

    }

    /**
     * 获取群成员的版本
     *
     * @param userid   群成员ID
     * @param fromuser 群ID
     * @return 群成员的版本
     */
    public int getGroupFriendsVersion(String userid, String fromuser) {
        // The first parameter is the member id and the second is the group id. The SQL places them
        // in that same order.
        String sql = "select v1 from chat_group_members  " +
                "where " +
                "userid=" + "'" + escapeSql(userid) + "'" + " and groupid=" + "'" + escapeSql(fromuser) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        int verson = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            verson = cursor.getInt(0);
            cursor.close();
        }
        return verson;

    }

    /**
     * 获取群的版本
     *
     * @param fromuser 群ID
     * @return 群的版本
     */
    public int getGroupVersion(String fromuser) {
        // Groups keep their version in column v2, not the v1 column used for friends and members.
        String sql = "select v2 from chat_group_setting  " +
                "where " +
                "groupid=" + "'" + escapeSql(fromuser) + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        int verson = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            verson = cursor.getInt(0);
            cursor.close();
        }
        return verson;

    }
}
