/*
 * Daily ride summary: a date string, a total mileage, and a list of routes. Each route holds start
 * and end coordinates and times, a distance, a soc value, a route file reference, a creation time,
 * start and end addresses, and an id. Both classes are Serializable and consist only of private
 * fields with getter and setter pairs, with no annotations.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

import java.io.Serializable;
import java.util.List;

public class SunDayBackBean implements Serializable{

    /**
     * The date is kept as a string; no parsing happens here.
     */
    private String date;
    private double totalMill;
    /**
     * Stays null when the key is absent, so callers iterating it must check first.
     */
    private List<RouteInfoResponsesBean> routeInfoResponses;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getTotalMill() {
        return totalMill;
    }

    public void setTotalMill(double totalMill) {
        this.totalMill = totalMill;
    }

    public List<RouteInfoResponsesBean> getRouteInfoResponses() {
        return routeInfoResponses;
    }

    public void setRouteInfoResponses(List<RouteInfoResponsesBean> routeInfoResponses) {
        this.routeInfoResponses = routeInfoResponses;
    }

    /**
     * Static so a reflective mapper can create it without an enclosing SunDayBackBean instance.
     */
    public static class RouteInfoResponsesBean implements Serializable {

        private double beginlat;
        private double beginlng;
        private double endlat;
        private double endlng;
        /**
         * begintime and endtime are long values, while createTime below is a String.
         */
        private long begintime;
        private long endtime;
        /**
         * A double, like totalMill in the enclosing summary.
         */
        private double distance;
        private int soc;
        /**
         * Kept as an opaque string reference; nothing in this class loads it.
         */
        private String routefile;
        private String createTime;
        private String beginaddress;
        private String endaddress;
        /**
         * A String id, unlike the numeric ids in other response classes.
         */
        private String routeId;

        public double getBeginlat() {
            return beginlat;
        }

        public void setBeginlat(double beginlat) {
            this.beginlat = beginlat;
        }

        public double getBeginlng() {
            return beginlng;
        }

        public void setBeginlng(double beginlng) {
            this.beginlng = beginlng;
        }

        public double getEndlat() {
            return endlat;
        }

        public void setEndlat(double endlat) {
            this.endlat = endlat;
        }

        public double getEndlng() {
            return endlng;
        }

        public void setEndlng(double endlng) {
            this.endlng = endlng;
        }

        public long getBegintime() {
            return begintime;
        }

        public void setBegintime(long begintime) {
            this.begintime = begintime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getSoc() {
            return soc;
        }

        public void setSoc(int soc) {
            this.soc = soc;
        }

        public String getRoutefile() {
            return routefile;
        }

        public void setRoutefile(String routefile) {
            this.routefile = routefile;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getBeginaddress() {
            return beginaddress;
        }

        public void setBeginaddress(String beginaddress) {
            this.beginaddress = beginaddress;
        }

        public String getEndaddress() {
            return endaddress;
        }

        public void setEndaddress(String endaddress) {
            this.endaddress = endaddress;
        }

        public String getRouteId() {
            return routeId;
        }

        public void setRouteId(String routeId) {
            this.routeId = routeId;
        }
    }
}
