/*
 * Immutable record of a user who can be mentioned, holding id, nickname, remark and avatar URL set
 * once in the constructor.
 */
package com.beltevel.radio.data;

public class AtUserItem {

    private String uid = null;
    private String nickName = null;
    private String remark = null;
    private String headUrl = null;

    public AtUserItem(String uid, String nickName, String remark, String headUrl) {
        this.uid = uid;
        this.nickName = nickName;
        this.remark = remark;
        this.headUrl = headUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * Returns the nickname, so any widget that renders items through toString, such as an
     * ArrayAdapter, shows it; a null nickname gives null.
     */
    @Override
    public String toString() {
        return nickName;
    }
}
