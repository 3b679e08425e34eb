/*
 * Typed reply giving average speed and total mileage, both as strings, so callers must parse them
 * before any arithmetic.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import com.mirelix.yadeatj_andriod.Base.BaseResponse;

/**
 * {"errorCode":"0","data":{"avg_speed":"12.3","total_milage":"12345"}} (mileage in metres).
 */
public class SpeedMileBackBean extends BaseResponse<SpeedMileBackBean.DataBean> {
    public static class DataBean {
        private String avg_speed;
        /**
         * Metres, so "12345" is 12.345 km.
         */
        private String total_milage;

        public String getAvg_speed() {
            return avg_speed;
        }

        public String getTotal_milage() {
            return total_milage;
        }
    }
}
