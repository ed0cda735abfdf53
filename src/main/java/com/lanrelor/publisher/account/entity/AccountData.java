/*
 * Serializable holder for an account name and its token: the three-argument constructor stores its
 * second and third arguments, the getters return them, and the empty constructor leaves both null.
 */
package com.lanrelor.publisher.account.entity;

import java.io.Serializable;

/**
 * 用户信息实体：保存帐号和token
 */
public class AccountData implements Serializable {

    private String account;
    private String token;

    public AccountData() {

    }

    public AccountData(String openId, String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

}
