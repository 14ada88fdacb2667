package com.dortenor.tapandgo.database.entity;

import java.util.Date;

/**
 * One recently used number in the "sendonlineinfo" table. type tells the lists apart; it is 0,
 * the column's default, unless given.
 */
public class SendOnlineInfo {

    private Integer id;
    private String contactNum;
    private Date sendDate;
    private int type;

    public SendOnlineInfo(Integer id, String contactNum, Date sendDate) {
        this(id, contactNum, sendDate, 0);
    }

    public SendOnlineInfo(Integer id, String contactNum, Date sendDate, int type) {
        this.id = id;
        this.contactNum = contactNum;
        this.sendDate = sendDate;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public int getType() {
        return type;
    }
}
