/*
 * Gson model of a D2D user's profile and address. SerializedName maps the snake_case JSON keys
 * onto camelCase fields, and the remaining fields use their own names. The id has a setter but no
 * getter, so within the app it is only written out through Gson. Every other value, location
 * included, is a string, so it goes back and forth exactly as the server or the cache holds it.
 */
package com.d2d.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the D2D user's profile: sent to get-user (id only) and save-users, and cached
 * under "key_userInfo".
 */
public class UserAddress {

    /**
     * An int, so an absent user_id key parses to 0 rather than null.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("house_no_name")
    private String houseNoName;
    private String address;
    private String city;
    private String pincode;
    private String state;
    /**
     * Route and order numbers are kept as text, so leading zeros or letters stay as they are.
     */
    @SerializedName("route_no")
    private String routeNo;
    @SerializedName("order_no")
    private String orderNo;
    /**
     * The coordinates stay strings, so any numeric use means parsing them, and parsing empty text
     * throws NumberFormatException.
     */
    private String latitude;
    private String longitude;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getHouseNoName() {
        return houseNoName;
    }

    public void setHouseNoName(String houseNoName) {
        this.houseNoName = houseNoName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public void setRouteNo(String routeNo) {
        this.routeNo = routeNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
