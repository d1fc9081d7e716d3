/*
 * Extends BaseModel with six private string fields (body, money, app id, order number, request
 * path and request user name), each exposed through a plain getter and setter. Money is held as
 * text, so numeric use needs parsing first.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

public class WXInfo extends BaseModel {

    /**
     * Accessor names keep the fields' underscores, for example getOrder_no and setReq_path.
     */
    private String body;
    private String money;
    private String openAppId;
    private String order_no;
    private String req_path;
    private String req_user_name;

    public String getBody() {
        return body;
    }

    public String getMoney() {
        return money;
    }

    public String getOpenAppId() {
        return openAppId;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getReq_path() {
        return req_path;
    }

    public String getReq_user_name() {
        return req_user_name;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setReq_path(String req_path) {
        this.req_path = req_path;
    }

    public void setReq_user_name(String req_user_name) {
        this.req_user_name = req_user_name;
    }
}
