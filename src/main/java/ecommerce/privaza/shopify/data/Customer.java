/*
 * Serializable customer name and email with getters only; this class has no setter or constructor
 * that fills the fields.
 */
package ecommerce.privaza.shopify.data;

import java.io.Serializable;

public class Customer implements Serializable {
    private String firstName;
    private String lastName;
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
