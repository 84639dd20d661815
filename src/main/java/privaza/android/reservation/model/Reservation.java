/*
 * Mutable data holder for one reservation, filled through setters and read by
 * ReservationListAdapter to show the name, time, image, status buttons and features. Every field
 * stays null until it is set. The features list is stored and returned by reference, so changes
 * made through getFeatures show in the held list.
 */
package privaza.android.reservation.model;

import java.util.ArrayList;

import privaza.android.baselib.model.Feature;

public class Reservation {
    private String name;
    private String title;
    private String subtitle;
    private String description;
    private String time;
    private String email;
    private String location;
    private String notes;
    private String phone;
    /**
     * The list adapter compares this case-insensitively against the requested, denied and
     * confirmed status strings to decide which buttons show.
     */
    private String status;
    private String id;
    private String imageUrl;

    /**
     * Holds both plain key/value entries and entries of type "star_rate", which the adapter treats
     * as ratings.
     */
    private ArrayList<Feature> features;

    public void setId (String id) { this.id = id; }

    public String getStatus () { return status; }

    public void setStatus (String status) { this.status = status; }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<Feature> features) {
        this.features = features;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTime() {
        return time;
    }
    public void setTime(String time) { this.time = time; }

    public void setEmail(String email) { this.email = email; }

    public void setLocation(String location) { this.location = location; }

    public void setPhone(String phone) { this.phone = phone; }

    public void setNotes(String notes) { this.notes = notes; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

}
