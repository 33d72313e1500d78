/*
 * Stands in for the customer middleware's Xtra card service the profile rests on: the signed-in
 * customer's QR card (number and card token, computed from the customer's id) and the card image
 * that the card token unlocks. Adds to the one customer the fields the toolkit's profile editor reads.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Profile {
    private static final String CUSTOMER_DATA = "/ecustomerdatamw/rest/v\\d+/";
    /** Card token -> the card number it was issued for. */
    public final Map<String, String> cardTokens = new ConcurrentHashMap<>();

    public Profile(BackendServer s) {
        // The customer as the toolkit's profile model reads it: language, status (3: confirmed, may
        // edit), date of birth, and the address under the toolkit's field names beside the shop's.
        s.customer.addProperty("language", "nl");
        s.customer.addProperty("status", 3);
        s.customer.add("dateOfBirth", com.google.gson.JsonParser.parseString("{\"day\":\"14\",\"month\":\"03\",\"year\":\"1985\"}"));
        JsonObject address = s.customer.getAsJsonObject("address");
        address.addProperty("streetName", address.get("street").getAsString());
        address.addProperty("houseNr", address.get("houseNumber").getAsString());
        s.route("POST", CUSTOMER_DATA + "(nl|fr)/customers/current/custidentifiers/qr", s.signedIn((ex, p, body) -> {
            String qr = "2" + String.format("%012d", Long.parseLong(s.customer.get("klantId").getAsString()));
            String token = UUID.randomUUID().toString();
            cardTokens.put(token, qr);
            JsonObject card = new JsonObject();
            card.addProperty("qr", qr);
            card.addProperty("type", "QR");
            card.addProperty("cardToken", token);
            card.addProperty("cardPngPostUrl", s.url() + "/ecustomerdatamw/card/png");
            JsonObject reply = new JsonObject();
            reply.addProperty("customerId", s.customer.get("klantId").getAsString());
            reply.add("custIdentifier", card);
            return new BackendServer.Reply(200, reply);
        }));
        // The card image, a form post with the card token as "t"; an unknown token gets 403.
        s.route("POST", "/ecustomerdatamw/card/png", (ex, p, body) -> {
            String t = body == null ? null : java.net.URLDecoder.decode(body.getAsString().replaceFirst("^t=", ""), java.nio.charset.StandardCharsets.UTF_8);
            String qr = t == null ? null : cardTokens.get(t);
            return qr == null ? new BackendServer.Reply(403, null) : new BackendServer.Reply(200, "QR " + qr);
        });
    }
}
