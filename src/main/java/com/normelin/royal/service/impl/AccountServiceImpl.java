/*
 * Stores, lists, checks and removes saved login accounts in the royal_account table through the
 * shared DatabaseHelper. Each statement is built by string concatenation, with values passed
 * through escapeSql so they can sit inside single-quoted SQL literals.
 */
package com.normelin.royal.service.impl;

import android.database.Cursor;

import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.service.AccountService;
import com.normelin.royal.tools.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountServiceImpl implements AccountService
{

    private DatabaseHelper helper;

    public AccountServiceImpl()
    {
        helper = DatabaseHelper.getInstance();
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value)
    {
        // Doubling each quote keeps a value inside its literal, e.g. O'Neil becomes O''Neil; null
        // comes back as null and then concatenates as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void insertAccount(String userId, String account, String pwd)
    {
        // Relies on the table's columns being in the order user id, account, password, the same
        // order queryAccount reads back by index.
        String sql = "insert into royal_account values(" + "'" + escapeSql(userId) + "','" + escapeSql(account) + "'," + "'" + escapeSql(pwd) + "')";
        helper.insert(sql);
    }

    @Override
    public List<AccountBean> queryAccount()
    {
        List<AccountBean> beanList = new ArrayList<AccountBean>();

        String sql = "select * from royal_account";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null)
        {
            // On an empty result moveToFirst leaves the cursor past the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                AccountBean bean = new AccountBean();
                bean.setUserId(cursor.getString(0));
                bean.setPhone(cursor.getString(1));
                bean.setPassword(cursor.getString(2));
                beanList.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return beanList;
    }

    @Override
    public boolean queryAccount(String account)
    {
        String sql = "select * from royal_account where account='" + escapeSql(account) + "'";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null)
        {
            // Only the row count matters; the cursor is closed before the result is returned.
            boolean found = cursor.getCount() > 0;
            cursor.close();
            return found;
        }
        return false;
    }

    @Override
    public void deleteAccount(String account)
    {
        String sql = "delete from royal_account where account='" + escapeSql(account) + "'";
        helper.delete(sql);
    }

}
