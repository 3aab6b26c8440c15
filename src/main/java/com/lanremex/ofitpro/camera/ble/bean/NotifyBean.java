/*
 * Holds one on/off int per app, set field by field, with no getters. Its fields follow the same
 * order as the APPS list in SettingIssuedUtils, so field n matches watch message type n minus 1.
 */
package com.lanremex.ofitpro.camera.ble.bean;

/** Which apps' messages the watch shows (1 on), as the watch reports it. */
public class NotifyBean {
    /**
     * Message type 0, the first entry in APPS.
     */
    private int telNotify;
    private int smsNotify;
    private int wechatNotify;
    private int qqNotify;
    private int facebookNotify;
    private int twitterNotify;
    private int skypeNotify;
    private int lineNotify;
    private int whatsappNotify;
    private int kakaoTalkNotify;
    private int instagramNotify;
    private int viberNotify;
    /**
     * Message type 12, the last entry in APPS; MSG_OTHER (13) has no switch here.
     */
    private int zaloNotify;

    /**
     * Each setter stores its value unchanged, with no check that it is 0 or 1.
     */
    public void setTelNotify(int telNotify) {
        this.telNotify = telNotify;
    }

    public void setSmsNotify(int smsNotify) {
        this.smsNotify = smsNotify;
    }

    public void setWechatNotify(int wechatNotify) {
        this.wechatNotify = wechatNotify;
    }

    public void setQqNotify(int qqNotify) {
        this.qqNotify = qqNotify;
    }

    public void setFacebookNotify(int facebookNotify) {
        this.facebookNotify = facebookNotify;
    }

    public void setTwitterNotify(int twitterNotify) {
        this.twitterNotify = twitterNotify;
    }

    public void setSkypeNotify(int skypeNotify) {
        this.skypeNotify = skypeNotify;
    }

    public void setLineNotify(int lineNotify) {
        this.lineNotify = lineNotify;
    }

    public void setWhatsappNotify(int whatsappNotify) {
        this.whatsappNotify = whatsappNotify;
    }

    public void setKakaoTalkNotify(int kakaoTalkNotify) {
        this.kakaoTalkNotify = kakaoTalkNotify;
    }

    public void setInstagramNotify(int instagramNotify) {
        this.instagramNotify = instagramNotify;
    }

    public void setViberNotify(int viberNotify) {
        this.viberNotify = viberNotify;
    }

    public void setZaloNotify(int zaloNotify) {
        this.zaloNotify = zaloNotify;
    }
}
