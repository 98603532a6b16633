package com.caltavik.activity.main.city;

/**
 * The addressComponent of a location result (BaiduResult); nothing reads it.
 */
public class AddressComponent {

    public String province;
    public String city;
    public String district;
}
