/*
 * Stands in for the customer middleware's address and name services that the toolkit's profile
 * editor calls, on the BackendServer: the postal code and street look-ups (a few Belgian places),
 * the countries and phone prefixes, the address check (val/block/address) and the major name
 * change (updatePersonalia); and the customer preferences service (configs per profile location,
 * a set's categories and preferences, changing a preference). Answers are worked out from the
 * data below, the kept customer and the preferences written.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.backend.BackendServer.Reply;

public class ToolkitProfile {
    private static final String DATA = "/ecustomerdatamw/rest/v\\d+/(nl|fr)/";

    /** "postcode town" -> its streets. */
    public static final Map<String, List<String>> PLACES = new LinkedHashMap<>();
    static {
        PLACES.put("1000 Brussel", List.of("Grote Markt", "Nieuwstraat", "Wetstraat"));
        PLACES.put("2000 Antwerpen", List.of("Meir", "Groenplaats", "Lange Nieuwstraat"));
        PLACES.put("3000 Leuven", List.of("Bondgenotenlaan", "Naamsestraat"));
        PLACES.put("9000 Gent", List.of("Veldstraat", "Korenmarkt"));
    }

    /** Country code, Dutch name, French name, phone prefix. */
    private static final String[][] COUNTRIES = {
            {"BE", "België", "Belgique", "32"}, {"NL", "Nederland", "Pays-Bas", "31"},
            {"FR", "Frankrijk", "France", "33"}, {"LU", "Luxemburg", "Luxembourg", "352"}};

    private static final String PREFS = "/corsgateway/markprom\\.emarkecom\\.custprefsvc/v1/rest/v\\d+/(nl|fr)/";
    /** Profile location -> {service code, preference set code}. */
    private static final Map<String, String[]> CONFIGS = Map.of(
            "communication", new String[]{"S_XTRA", "XTRA_COMM"}, "profile", new String[]{"S_XTRA", "XTRA_PROFILE"});
    /** Preference set -> category code -> {name, description, preference codes ...}. */
    private static final Map<String, Map<String, String[]>> SETS = new LinkedHashMap<>();
    /** Preference code -> {name, description} of each switch (BOOLEAN) preference. */
    private static final Map<String, String[]> PREFERENCES = new LinkedHashMap<>();
    static {
        Map<String, String[]> comm = new LinkedHashMap<>();
        comm.put("NEWS", new String[]{"Newsletters", "What we send you by e-mail", "NEWS_WEEKLY", "NEWS_RECIPES"});
        comm.put("PUSH", new String[]{"Notifications", "What the app tells you", "PUSH_ORDER"});
        SETS.put("XTRA_COMM", comm);
        SETS.put("XTRA_PROFILE", Map.of("DIET", new String[]{"Diet", "What you like to eat", "DIET_VEGGIE"}));
        PREFERENCES.put("NEWS_WEEKLY", new String[]{"Weekly promotions", "The week's offers every Monday"});
        PREFERENCES.put("NEWS_RECIPES", new String[]{"Recipes", "A recipe idea every week"});
        PREFERENCES.put("PUSH_ORDER", new String[]{"Order ready", "When your order can be picked up"});
        PREFERENCES.put("DIET_VEGGIE", new String[]{"Vegetarian", "Show vegetarian products first"});
    }

    /** Preference code -> the value the customer set ("true"/"false"); unset ones are "false". */
    public final Map<String, String> preferences = new java.util.concurrent.ConcurrentHashMap<>();

    private static final Map<BackendServer, ToolkitProfile> BY_SERVER = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The profile services of a server, for tests reading what was kept. */
    public static ToolkitProfile of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public ToolkitProfile(BackendServer s) {
        BY_SERVER.put(s, this);
        preferences.put("NEWS_WEEKLY", "true");
        // The toolkit reads the customer's street and house number under these names
        JsonObject kept = s.customer.getAsJsonObject("address");
        kept.add("streetName", kept.get("street"));
        kept.add("houseNr", kept.get("houseNumber"));
        s.route("GET", DATA + "get/cities", (ex, p, body) -> {
            // Matched on the search's first word, so "1000 (Brussel)" finds 1000 as "1000" does.
            String search = query(ex, "search").toLowerCase(Locale.ROOT).split("[ +%]", 2)[0];
            JsonArray list = new JsonArray();
            for (String place : PLACES.keySet()) {
                String[] pc = place.split(" ", 2);
                if (!search.isEmpty() && (pc[0].startsWith(search) || pc[1].toLowerCase(Locale.ROOT).startsWith(search))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("postcode", pc[0]);
                    o.addProperty("name", pc[1]);
                    list.add(o);
                }
            }
            return new Reply(200, listOf(list));
        });
        s.route("GET", DATA + "get/streets", (ex, p, body) -> {
            String search = query(ex, "search").toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (String street : PLACES.getOrDefault(query(ex, "postcode") + " " + query(ex, "town"), List.of())) {
                if (street.toLowerCase(Locale.ROOT).contains(search)) {
                    list.add(street);
                }
            }
            return new Reply(200, listOf(list));
        });
        s.route("GET", DATA + "get/countries", (ex, p, body) -> {
            JsonArray list = new JsonArray();
            for (String[] c : COUNTRIES) {
                JsonObject o = new JsonObject();
                o.addProperty("code", c[0]);
                o.addProperty("name", "fr".equals(p.group(1)) ? c[2] : c[1]);
                o.addProperty("phone", c[3]);
                list.add(o);
            }
            return new Reply(200, listOf(list));
        });
        s.route("GET", DATA + "get/phones/prefixes", (ex, p, body) -> {
            JsonArray prefixes = new JsonArray();
            for (String[] c : COUNTRIES) {
                prefixes.add(Integer.parseInt(c[3]));
            }
            return new Reply(200, prefixes);
        });
        // The address check: a Belgian address must name a known postal code and town and one
        // of its streets; a valid one is kept as the customer's address when the customer signed
        // in asks (the profile editor), only checked when the app's unauthenticated client asks.
        BackendServer.Handler keep = s.signedIn((ex, p, body) -> {
            s.customer.add("address", body.getAsJsonObject().getAsJsonObject("customer").getAsJsonObject("address"));
            return new Reply(200, profile(s));
        });
        s.route("POST", DATA + "val/block/address", (ex, p, body) -> {
            JsonObject address = body.getAsJsonObject().getAsJsonObject("customer").getAsJsonObject("address");
            String fault = fault(address);
            if (fault != null) {
                return new Reply(200, validationFaults(List.of(fault)));
            }
            Reply signedIn = keep.handle(ex, p, body);
            if (signedIn.status != 401) {
                return signedIn;
            }
            JsonObject answer = listOf(new JsonArray());
            answer.addProperty("code", 0);
            return new Reply(200, answer);
        });
        // The major name change: the new name is kept and shown as the customer's.
        s.route("POST", DATA + "customers/current/updatePersonalia", s.signedIn((ex, p, body) -> {
            JsonObject change = body.getAsJsonObject();
            for (String field : new String[]{"title", "firstName", "lastName"}) {
                if (change.has(field) && !change.get(field).isJsonNull()) {
                    s.customer.add(field, change.get(field));
                }
            }
            return new Reply(200, profile(s));
        }));
        preferenceRoutes(s);
    }

    private void preferenceRoutes(BackendServer s) {
        s.route("GET", PREFS + "custpref/configs", s.signedIn((ex, p, body) -> {
            String[] config = CONFIGS.get(query(ex, "profileLocation"));
            JsonArray configs = new JsonArray();
            if (config != null) {
                JsonObject c = new JsonObject();
                c.addProperty("profileLocation", query(ex, "profileLocation"));
                c.addProperty("serviceCode", config[0]);
                c.addProperty("setCode", config[1]);
                configs.add(c);
            }
            JsonObject answer = ok();
            answer.add("prefConfigs", configs);
            return new Reply(200, answer);
        }));
        s.route("GET", PREFS + "custprefset/(\\w+)/categories", s.signedIn((ex, p, body) -> {
            JsonArray categories = new JsonArray();
            SETS.getOrDefault(p.group(2), Map.of()).forEach((code, c) -> {
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                o.addProperty("name", c[0]);
                o.addProperty("description", c[1]);
                categories.add(o);
            });
            JsonObject answer = ok();
            answer.add("categories", categories);
            return new Reply(200, answer);
        }));
        s.route("GET", PREFS + "custprefset/(\\w+)/preferences", s.signedIn((ex, p, body) -> {
            String[] category = SETS.getOrDefault(p.group(2), Map.of()).get(query(ex, "categoryCode"));
            JsonArray list = new JsonArray();
            for (int i = 2; category != null && i < category.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("code", category[i]);
                o.addProperty("name", PREFERENCES.get(category[i])[0]);
                o.addProperty("description", PREFERENCES.get(category[i])[1]);
                o.addProperty("dataType", "BOOLEAN");
                o.addProperty("value", preferences.getOrDefault(category[i], "false"));
                o.addProperty("readOnly", false);
                o.addProperty("showMore", true);
                list.add(o);
            }
            JsonObject answer = ok();
            answer.add("preferences", list);
            return new Reply(200, answer);
        }));
        s.route("PUT", PREFS + "custpref", s.signedIn((ex, p, body) -> {
            JsonObject change = body.getAsJsonObject();
            String code = str(change, "code");
            if (!PREFERENCES.containsKey(code)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("msg", "UNKNOWN_PREFERENCE");
                return new Reply(400, answer);
            }
            preferences.put(code, str(change, "value"));
            JsonObject answer = ok();
            answer.addProperty("code", 0);
            return new Reply(200, answer);
        }));
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("msg", "OK");
        return o;
    }

    /** The middleware's answer to faulty fields: VALIDATION_FAULTS with each field and what is wrong with it. */
    static JsonObject validationFaults(List<String> fields) {
        JsonArray vals = new JsonArray();
        for (String field : fields) {
            JsonObject val = new JsonObject();
            val.addProperty("field", field);
            val.addProperty("errorMsg", field.startsWith("customer.phones") ? "Ongeldig telefoonnummer"
                    : field.endsWith("streetName") ? "Onbekende straat" : "Onbekende postcode of gemeente");
            vals.add(val);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", "VALIDATION_FAULTS");
        answer.addProperty("code", 1);
        answer.add("val", vals);
        return answer;
    }

    /**
     * The fields a customer update gets wrong: its address (as the address check finds it) and
     * each phone ("customer.phones.<index>") whose prefix is unknown or whose number the prefix
     * does not take.
     */
    static List<String> faults(JsonObject customer) {
        List<String> faults = new java.util.ArrayList<>();
        if (customer.has("address") && fault(customer.getAsJsonObject("address")) != null) {
            faults.add(fault(customer.getAsJsonObject("address")));
        }
        JsonArray phones = customer.has("phones") ? customer.getAsJsonArray("phones") : new JsonArray();
        for (int i = 0; i < phones.size(); i++) {
            String country = str(phones.get(i).getAsJsonObject(), "country");
            boolean known = java.util.Arrays.stream(COUNTRIES).anyMatch(c -> c[3].equals(country));
            if (!known || !Handover.phone(country, str(phones.get(i).getAsJsonObject(), "number"))) {
                faults.add("customer.phones." + i);
            }
        }
        return faults;
    }

    /** Whether the name asked differs from the kept one by more than a small correction (two letters added, dropped or changed). */
    static boolean majorNameChange(JsonObject kept, JsonObject change) {
        String from = str(kept, "firstName") + " " + str(kept, "lastName");
        String to = str(change.has("firstName") ? change : kept, "firstName") + " " + str(change.has("lastName") ? change : kept, "lastName");
        int[] row = new int[to.length() + 1];
        for (int j = 0; j <= to.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= from.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= to.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (from.charAt(i - 1) == to.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[to.length()] > 2;
    }

    /** The field a Belgian address gets wrong, or null. */
    static String fault(JsonObject address) {
        if (!"BE".equals(str(address, "countryCode"))) {
            return null;
        }
        List<String> streets = PLACES.get(str(address, "postalCode") + " " + str(address, "locationName"));
        if (streets == null) {
            return "customer.address.postalCode";
        }
        return streets.contains(str(address, "streetName")) ? null : "customer.address.streetName";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A list answer, with the middleware's success fields its app clients read. */
    private static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("msg", "SUCCESS");
        o.addProperty("tooMany", false);
        o.add("val", new JsonArray());
        return o;
    }

    private static JsonObject profile(BackendServer s) {
        JsonObject o = new JsonObject();
        o.add("customer", s.customer);
        return o;
    }

    private static String query(com.sun.net.httpserver.HttpExchange ex, String key) {
        String q = ex.getRequestURI().getQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(key)) {
                    return kv.length > 1 ? kv[1] : "";
                }
            }
        }
        return "";
    }
}
