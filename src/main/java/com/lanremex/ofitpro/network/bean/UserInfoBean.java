package com.lanremex.ofitpro.network.bean;

/**
 * The user's profile. institution 1 is metric; stature in cm, weight in kg.
 */
public class UserInfoBean {
    private int institution;
    private String nickname;
    private int sex;
    private int stature;
    private int weight;

    public int getInstitution() {
        return institution;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getStature() {
        return stature;
    }

    public int getWeight() {
        return weight;
    }
}
