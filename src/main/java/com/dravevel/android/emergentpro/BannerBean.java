/*
 * Holds the eight headline counts for the home screen banner as plain ints, so a count that was
 * never set reads 0. MainActivity.setBanner fills one instance from the "data" object of the
 * cached banner JSON, calling one setter per key of the same name. It then reads each getter back
 * to build the eight banner texts with their unit suffixes.
 */
package com.dravevel.android.emergentpro;

/**
 * Banner 数据
 */
public class BannerBean {

    /**
     * 车辆
     */
    private int busTotal;
    /**
     * 景区
     */
    private int sceneryTotal;
    /**
     * 景区的真实人数
     */
    private int realPeopleTotal;
    /**
     * 当天接待团队
     */
    private int toursTotal;
    /**
     * 酒店
     */
    private int hotelTotal;

    /**
     * 旅行社
     */
    private int travelTotal;
    /**
     * 导游
     */
    private int guideTotal;
    /**
     *  游客
     */
    private int toursPeopleTotal;

    /**
     * Each accessor only stores or returns its field, with no range check, so a negative count in
     * the JSON is shown as it is.
     */
    public int getGuideTotal() {
        return guideTotal;
    }

    public void setGuideTotal(int guideTotal) {
        this.guideTotal = guideTotal;
    }

    public int getToursPeopleTotal() {
        return toursPeopleTotal;
    }

    public void setToursPeopleTotal(int toursPeopleTotal) {
        this.toursPeopleTotal = toursPeopleTotal;
    }

    public int getTravelTotal() {
        return travelTotal;
    }

    public void setTravelTotal(int travelTotal) {
        this.travelTotal = travelTotal;
    }

    public int getBusTotal() {
        return busTotal;
    }

    public void setBusTotal(int busTotal) {
        this.busTotal = busTotal;
    }

    public int getSceneryTotal() {
        return sceneryTotal;
    }

    public void setSceneryTotal(int sceneryTotal) {
        this.sceneryTotal = sceneryTotal;
    }

    public int getRealPeopleTotal() {
        return realPeopleTotal;
    }

    public void setRealPeopleTotal(int realPeopleTotal) {
        this.realPeopleTotal = realPeopleTotal;
    }

    public int getToursTotal() {
        return toursTotal;
    }

    public void setToursTotal(int toursTotal) {
        this.toursTotal = toursTotal;
    }

    public int getHotelTotal() {
        return hotelTotal;
    }

    public void setHotelTotal(int hotelTotal) {
        this.hotelTotal = hotelTotal;
    }
}
