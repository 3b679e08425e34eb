package com.mirelix.yadeatj_andriod.RestBackBean;

import java.util.List;

/**
 * Bind reply data: the result text and the user's bindings after the bind.
 */
public class BindVehicleBackBean {

    private String resultstr;
    private List<LoginUserBackBean> userBindList;

    public String getResultstr() {
        return resultstr;
    }

    public List<LoginUserBackBean> getUserBindList() {
        return userBindList;
    }
}
