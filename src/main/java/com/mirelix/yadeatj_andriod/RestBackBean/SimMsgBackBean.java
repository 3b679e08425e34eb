/*
 * SIM data record with private snake_case fields, getter and setter pairs, and no annotations.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

public class SimMsgBackBean {

//    SN ID
    private String sn;

//    IMSI
    private String imsi;

    private String serv_number;

//    套餐到期时间
    private String expiry_date;

//    本月已使用流量
    private double flux_already;

//    本月套餐流量
    private int data_PLAN;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getServ_number() {
        return serv_number;
    }

    public void setServ_number(String serv_number) {
        this.serv_number = serv_number;
    }

    /**
     * Returned as the raw string; this class does no date parsing.
     */
    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    /**
     * A double, while data_PLAN is an int.
     */
    public double getFlux_already() {
        return flux_already;
    }

    public void setFlux_already(double flux_already) {
        this.flux_already = flux_already;
    }

    /**
     * The mixed-case name data_PLAN is the exact key a name-based mapper would look for.
     */
    public int getData_PLAN() {
        return data_PLAN;
    }

    public void setData_PLAN(int data_PLAN) {
        this.data_PLAN = data_PLAN;
    }
}
