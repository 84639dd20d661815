/*
 * Serializable holder for one address, with a plain getter and setter per field and no checks, so
 * every field is null until it is set.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape, so adding, removing or
 * renaming fields makes earlier serialized copies unreadable.
 */
public class Address implements Serializable {
    private String id;
    private String name;
    /**
     * The mobile number is a String, kept exactly as given, with any spaces or prefix left in
     * place.
     */
    private String mobile;
    /**
     * addressLine and line1 to line4 are stored separately; setting one never fills or clears the
     * others.
     */
    private String addressLine;
    private String city;
    private String state;
    private String country;
    /**
     * pincode is a String, so leading zeros are kept.
     */
    private String pincode;
    private String line1;
    private String line2;
    private String line3;
    private String line4;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getLine4() {
        return line4;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }
}
