package com.dorratro.reward.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the account binding (binduser).
 */
public class BindUserInfoList implements Serializable {
    private String msg;
    private int code;
    private List<BindUserInfoBean> bindUserInfoBeanList = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BindUserInfoBean> getBindUserInfoBeanList() {
        return bindUserInfoBeanList;
    }
}
