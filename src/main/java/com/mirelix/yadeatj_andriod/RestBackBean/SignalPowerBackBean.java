/*
 * Holds a device status snapshot: position, GPS and GSM signal levels, power and battery readings,
 * mileage, server IP and identifiers. There are no annotations, only private fields with getter
 * and setter pairs whose names keep the snake_case of the fields. A mapper binding by field name
 * and one binding by accessor therefore see the same keys.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

public class SignalPowerBackBean {
    /**纬度*/
    private double lat;
    /**
     * Longitude, paired with lat above; both default to 0.0 when absent.
     */
    private double lng;
    /**GPS信号*/
    private int gpssignal;
    /**GSM信号*/
    private int gsm_signal;
    /**GPS电源供电状态*/
    private int gps_power_status;
    /**GPS主供电压*/
    private int gps_power;
    /**GPS电池电量*/
    private int battery_power;
    /**GPS电池控制器健康值*/
    private int battery_healthy;
    /**充电循坏次数*/
    private int battery_cnt;
    /**累计里程*/
    private int total_mileage;
    /**剩余里程*/
    private int left_distance;
    /**服务器IP*/
    private String ip;
    /**服务器IP配置时间*/
    private long ip_time;
    /**SN ID*/
    private String sn;
    /**GPSID*/
    private String gpsid;
    /**位置时间*/
    private long latlngtime;

    /**
     * Each accessor reads or writes its field directly, with no conversion or range check.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getGpssignal() {
        return gpssignal;
    }

    public void setGpssignal(int gpssignal) {
        this.gpssignal = gpssignal;
    }

    public int getGsm_signal() {
        return gsm_signal;
    }

    public void setGsm_signal(int gsm_signal) {
        this.gsm_signal = gsm_signal;
    }

    public int getGps_power() {
        return gps_power;
    }

    public void setGps_power(int gps_power) {
        this.gps_power = gps_power;
    }

    public int getGps_power_status() {
        return gps_power_status;
    }

    public void setGps_power_status(int gps_power_status) {
        this.gps_power_status = gps_power_status;
    }

    /**
     * battery_power, total_mileage and left_distance are int here, while VehicleInfo declares the
     * same names as double.
     */
    public int getBattery_power() {
        return battery_power;
    }

    public void setBattery_power(int battery_power) {
        this.battery_power = battery_power;
    }

    public int getBattery_healthy() {
        return battery_healthy;
    }

    public void setBattery_healthy(int battery_healthy) {
        this.battery_healthy = battery_healthy;
    }

    public int getBattery_cnt() {
        return battery_cnt;
    }

    public void setBattery_cnt(int battery_cnt) {
        this.battery_cnt = battery_cnt;
    }

    public int getTotal_mileage() {
        return total_mileage;
    }

    public void setTotal_mileage(int total_mileage) {
        this.total_mileage = total_mileage;
    }

    public int getLeft_distance() {
        return left_distance;
    }

    public void setLeft_distance(int left_distance) {
        this.left_distance = left_distance;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * ip_time and latlngtime are long values passed through as received.
     */
    public long getIp_time() {
        return ip_time;
    }

    public void setIp_time(long ip_time) {
        this.ip_time = ip_time;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getGpsid() {
        return gpsid;
    }

    public void setGpsid(String gpsid) {
        this.gpsid = gpsid;
    }

    public long getLatlngtime() {
        return latlngtime;
    }

    public void setLatlngtime(long latlngtime) {
        this.latlngtime = latlngtime;
    }



}
