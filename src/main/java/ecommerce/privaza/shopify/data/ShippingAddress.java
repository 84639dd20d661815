/*
 * Serializable shipping address with name, one street line, city, province, zip, country and
 * phone, exposed through getters only; no setter or constructor here fills the fields, so a fresh
 * instance returns null from each.
 */
package ecommerce.privaza.shopify.data;

import java.io.Serializable;

public class ShippingAddress implements Serializable {
    private String firstName;
    private String lastName;
    private String address1;
    private String city;
    private String province;
    private String zip;
    private String country;
    private String phone;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }
}
