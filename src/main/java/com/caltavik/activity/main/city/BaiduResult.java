/*
 * Wraps one AddressComponent, which is reachable both as a public field and through a getter and
 * setter.
 */
package com.caltavik.activity.main.city;

public class BaiduResult {

    public AddressComponent addressComponent;


    public AddressComponent getAddressComponent() {
        return addressComponent;
    }

    public void setAddressComponent(AddressComponent addressComponent) {
        this.addressComponent = addressComponent;
    }
}
