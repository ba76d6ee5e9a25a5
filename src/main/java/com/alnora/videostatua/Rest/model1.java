/*
 * Carries one device registration as the server returns it; Gson fills the package-private fields
 * by name, and only the user id and device token can be read back, the other three fields having
 * setters alone.
 */
package com.alnora.videostatua.Rest;

/**
 * The device's registration as the server returns it.
 */
public class model1 {
    String user_id, device_tocken, device_type, country, date;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_tocken() {
        return device_tocken;
    }

    public void setDevice_tocken(String device_tocken) {
        this.device_tocken = device_tocken;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
