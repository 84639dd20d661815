/*
 * Base class for response parsers; it only keeps the JSON text in a private field.
 */
package ecommerce.privaza.shopify.api;

public class ResponseParser {

    private String json = null;

    public ResponseParser(String json) {
        this.json = json;
    }
}
