/*
 * Declares the account table operations: add an account by user id, phone and password, read all,
 * check a phone, delete by user id.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.mine.AccountBean;

import java.util.List;

/**
 * 对账号表数据库操作的接口
 */
public interface AccountService {
    public void insertAccount(String userId, String phone, String password);

    public List<AccountBean> queryAccount();

    public boolean queryAccount(String phone);

    public void deleteAccount(String userId);

}
