package com.brirolor.sportmodule.bean;

/**
 * The user's profile as the sport module sees it; the weight (kg) sets the calories, the height
 * (cm) the indoor stride.
 */
public class UserInfoBean {

    private String userName;
    private String headImgPath;
    private int gender;
    private int height;
    private int weight;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
