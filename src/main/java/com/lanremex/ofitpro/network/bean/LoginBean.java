package com.lanremex.ofitpro.network.bean;

/**
 * The answer of a login or a login renewal. expires_in is in seconds; userinfo comes with a login.
 */
public class LoginBean {
    private String authcode;
    private int expires_in;
    private String uid;
    private UserInfoBean userinfo;

    public String getAuthcode() {
        return authcode;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getUid() {
        return uid;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }
}
