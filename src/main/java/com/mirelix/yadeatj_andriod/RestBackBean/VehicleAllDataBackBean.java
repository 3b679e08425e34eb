/*
 * Holds a named KPI series: kpiname plus a list of per-day entries, each with a statis_date string
 * and a float value.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import java.util.List;

public class VehicleAllDataBackBean {

    private String kpiname;
    private List<SumDay30sTheDayListBean> sumDay30sTheDayList;

    public String getKpiname() {
        return kpiname;
    }

    public void setKpiname(String kpiname) {
        this.kpiname = kpiname;
    }

    public List<SumDay30sTheDayListBean> getSumDay30sTheDayList() {
        return sumDay30sTheDayList;
    }

    public void setSumDay30sTheDayList(List<SumDay30sTheDayListBean> sumDay30sTheDayList) {
        this.sumDay30sTheDayList = sumDay30sTheDayList;
    }

    /**
     * Static so a reflective mapper can create entries without an outer instance.
     */
    public static class SumDay30sTheDayListBean {

        private String statis_date;
        private float value;

        public String getStatis_date() {
            return statis_date;
        }

        public void setStatis_date(String statis_date) {
            this.statis_date = statis_date;
        }

        public float getValue() {
            return value;
        }

        /**
         * Takes an int that widens to float when stored, while the getter returns the float.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }
}
