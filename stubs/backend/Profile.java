/*
 * Part of the customer middleware stand-in: adds to the one customer the fields the toolkit's
 * profile editor reads (the QR card it shows is served by Toolkit).
 */
package stubs.backend;

import com.google.gson.JsonObject;

public class Profile {
    public Profile(BackendServer s) {
        // The customer as the toolkit's profile model reads it: language, status (3: confirmed, may
        // edit), date of birth, and the address under the toolkit's field names beside the shop's.
        s.customer.addProperty("language", "nl");
        s.customer.addProperty("status", 3);
        s.customer.add("dateOfBirth", com.google.gson.JsonParser.parseString("{\"day\":\"14\",\"month\":\"03\",\"year\":\"1985\"}"));
        JsonObject address = s.customer.getAsJsonObject("address");
        address.addProperty("streetName", address.get("street").getAsString());
        address.addProperty("houseNr", address.get("houseNumber").getAsString());
    }
}
