package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * {"errorCode":"0","data":{"avg_speed":"12.3","total_milage":"12345"}} (mileage in metres).
 */
public class SpeedMileBackBean {

    private String errorCode;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avg_speed;
        private String total_milage;

        public String getAvg_speed() {
            return avg_speed;
        }

        public String getTotal_milage() {
            return total_milage;
        }
    }
}
