/*
 * Part of the customer middleware stand-in: adds to the one customer the fields the toolkit's
 * profile editor reads (the QR card it shows is served by Toolkit).
 */
package stubs.backend;

public class Profile {
    public Profile(BackendServer s) {
        // The customer as the toolkit's profile model reads it: language, status (3: confirmed, may
        // edit), phones (none yet) and date of birth (ToolkitProfile adds the address under the
        // toolkit's names).
        s.customer.addProperty("language", "nl");
        s.customer.addProperty("status", 3);
        s.customer.add("phones", new com.google.gson.JsonArray());
        s.customer.add("dateOfBirth", com.google.gson.JsonParser.parseString("{\"day\":\"14\",\"month\":\"03\",\"year\":\"1985\"}"));
    }
}
