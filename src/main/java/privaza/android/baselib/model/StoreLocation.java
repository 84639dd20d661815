/*
 * Holds one location: its id, name, address, city, state and country, latitude and longitude as
 * strings, a list of contacts, and emails, bcc and cc strings. Only setters are declared, so
 * values go in field by field and start null.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreLocation implements Serializable {
    private String locationId;
    private String name;
    private String address;
    private String city;
    private String state;
    private String country;
    /**
     * The coordinates are kept as text and never parsed here, so a badly formed value passes
     * through without any check.
     */
    private String latitude;
    private String longitude;
    /**
     * A list, while emails, bcc and cc are single strings; setContacts keeps the caller's list
     * itself.
     */
    private ArrayList<String> contacts;
    private String emails;
    private String bcc;
    private String cc;

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setContacts(ArrayList<String> contacts) {
        this.contacts = contacts;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }
}
