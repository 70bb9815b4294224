/*
 * Read-only account details (uid, account, roleId, headUrl, nickName and count) held as strings;
 * nothing in the class assigns them, so unset fields read as null.
 */
package com.torvolix.model;

public class loginModel {
    private String headUrl,nickName,uid,account,roleId,count;

    public String getCount() {
        return count;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getRoleId() {
        return roleId;
    }
}
