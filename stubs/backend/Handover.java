/*
 * Stands in for the handover services of the shop's gateway (store locator, handover points,
 * handover windows and their reservation), the customer middleware's address and phone checks, the
 * home-delivery contacts and the places autocomplete, on the BackendServer: a few pickup points
 * with their coordinates, the customer's pickup-point history, the handover windows per point, day
 * and shop segment, and the one reservation of the open cart.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Handover {
    /** The pickup points: branch id, place id, name, selling partners, address, coordinates, phone. */
    public final JsonArray points = JsonParser.parseString("["
            + "{\"branchId\":\"4001\",\"placeId\":\"801\",\"placeCommercialName\":\"Brussel Centrum\",\"sellingPartnerId\":[\"CLPBE\",\"BIOBE\"],\"streetName\":\"Anspachlaan\",\"houseNumber\":\"12\",\"cityName\":\"Brussel\",\"postCode\":\"1000\",\"countryName\":\"België\",\"latitude\":50.8467,\"longitude\":4.3499,\"phone\":\"022345678\"},"
            + "{\"branchId\":\"4002\",\"placeId\":\"802\",\"placeCommercialName\":\"Anderlecht\",\"sellingPartnerId\":[\"CLPBE\"],\"streetName\":\"Bergensesteenweg\",\"houseNumber\":\"200\",\"cityName\":\"Anderlecht\",\"postCode\":\"1070\",\"countryName\":\"België\",\"latitude\":50.8331,\"longitude\":4.3072,\"phone\":\"025556677\"},"
            + "{\"branchId\":\"4003\",\"placeId\":\"803\",\"placeCommercialName\":\"Gent Zuid\",\"sellingPartnerId\":[\"CLPBE\",\"BIOBE\"],\"streetName\":\"Woodrow Wilsonplein\",\"houseNumber\":\"4\",\"cityName\":\"Gent\",\"postCode\":\"9000\",\"countryName\":\"België\",\"latitude\":51.0478,\"longitude\":3.7295,\"phone\":\"092223344\"},"
            + "{\"branchId\":\"4004\",\"placeId\":\"804\",\"placeCommercialName\":\"Leuven Ring\",\"sellingPartnerId\":[\"CLPBE\"],\"streetName\":\"Tiensevest\",\"houseNumber\":\"60\",\"cityName\":\"Leuven\",\"postCode\":\"3000\",\"countryName\":\"België\",\"latitude\":50.8813,\"longitude\":4.7156,\"phone\":null}"
            + "]").getAsJsonArray();
    /** Branch ids of the points the customer chose before, the latest first. */
    public final List<String> history = new ArrayList<>(List.of("4003"));
    /** Products a point does not carry although its shops sell them: branch id -> product ids. */
    public final Map<String, List<String>> unsold = new java.util.concurrent.ConcurrentHashMap<>();
    /** Whether the store locator is down (the app then asks for the fallback hops). */
    public boolean locatorDown;
    /**
     * The day's handover windows of every point: from, till, and per selling partner its service
     * fee and capacity (0: the partner has no room in that window).
     */
    public final JsonArray windows = JsonParser.parseString("["
            + "{\"from\":\"0800\",\"till\":\"1000\",\"capacity\":{\"CLPBE\":3,\"BIOBE\":3}},"
            + "{\"from\":\"1000\",\"till\":\"1200\",\"capacity\":{\"CLPBE\":3,\"BIOBE\":0}},"
            + "{\"from\":\"1700\",\"till\":\"1900\",\"capacity\":{\"CLPBE\":0,\"BIOBE\":3}}"
            + "]").getAsJsonArray();
    /** Postal areas the places autocomplete knows: postal code and town. */
    public final String[][] places = {{"1000", "Brussel"}, {"1050", "Elsene"}, {"1070", "Anderlecht"}, {"2000", "Antwerpen"}, {"3000", "Leuven"}, {"9000", "Gent"}};
    /** The home-delivery hubs (handover points of the delivery regions), looked up like points. */
    public final JsonArray hubs = JsonParser.parseString("["
            + "{\"branchId\":\"4901\",\"placeId\":\"901\",\"placeCommercialName\":\"Thuislevering Brussel\",\"sellingPartnerId\":[\"CLPBE\"],\"regions\":[\"1000\",\"1050\"],\"phone\":null},"
            + "{\"branchId\":\"4902\",\"placeId\":\"902\",\"placeCommercialName\":\"Thuislevering Gent\",\"sellingPartnerId\":[\"CLPBE\"],\"regions\":[\"9000\"],\"phone\":null}"
            + "]").getAsJsonArray();
    /** The customer's contacts in the contact service's shape: the Xtra address, then an alternative one. */
    public final JsonArray contacts = new JsonArray();
    private int nextAddressId = 7002;
    /** Bookings per "point|yyyyMMdd|from|partner". */
    public final Map<String, Integer> booked = new java.util.concurrent.ConcurrentHashMap<>();
    /** The open cart's reserved window (the TimeSlotBody it was booked with), null if none. */
    public JsonObject reservation;

    private final BackendServer.Handler reserve;
    private static final Map<BackendServer, Handover> BY_SERVER = new java.util.WeakHashMap<>();
    private final BackendServer s;
    private final Gateway g;

    /** The handover stand-in registered on this server. */
    public static synchronized Handover of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Handover(BackendServer s) {
        this.s = s;
        this.g = s.gateway;
        synchronized (Handover.class) {
            BY_SERVER.put(s, this);
        }
        JsonObject home = s.customer.getAsJsonObject("address");
        contacts.add(contact("xtra", "7001", home.get("postalCode").getAsString(), home.get("locationName").getAsString(),
                home.get("street").getAsString(), home.get("houseNumber").getAsString(), "", "0470123456", "2", "false"));
        s.route("GET", Gateway.storeNumber("/storelocator/searchplace"), (ex, p, body) -> {
            if (locatorDown) {
                return new BackendServer.Reply(503, null);
            }
            Map<String, String> q = BackendServer.query(ex);
            double lat = Double.parseDouble(q.get("latitude"));
            double lng = Double.parseDouble(q.get("longitude"));
            double radius = q.containsKey("radius") ? Double.parseDouble(q.get("radius")) : Double.MAX_VALUE;
            JsonArray found = new JsonArray();
            for (JsonElement e : points) {
                JsonObject point = e.getAsJsonObject().deepCopy();
                double km = km(lat, lng, point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
                if (km <= radius) {
                    point.addProperty("distance", Math.round(km * 10) / 10.0);
                    point.remove("phone");
                    found.add(point);
                }
            }
            JsonObject result = new JsonObject();
            result.add("searchplace", found);
            return new BackendServer.Reply(200, result);
        });
        // The fallback list: every point, without coordinates, in the handover service's shape.
        s.route("GET", Gateway.storeNumber("/handoverPoints/getfallbackhops"), (ex, p, body) -> {
            JsonArray hops = new JsonArray();
            for (JsonElement e : points) {
                JsonObject point = e.getAsJsonObject();
                JsonObject hop = new JsonObject();
                hop.addProperty("handoverPointId", point.get("branchId").getAsString());
                hop.addProperty("identifier", point.get("placeId").getAsString());
                hop.addProperty("name", point.get("placeCommercialName").getAsString());
                List<String> partners = new ArrayList<>();
                point.getAsJsonArray("sellingPartnerId").forEach(partner -> partners.add(partner.getAsString()));
                hop.addProperty("sellingPartnerId", String.join(",", partners));
                for (String field : new String[]{"streetName", "houseNumber", "cityName", "postCode", "countryName"}) {
                    hop.add(field, point.get(field));
                }
                hops.add(hop);
            }
            JsonObject result = new JsonObject();
            result.add("fallbackHops", hops);
            return new BackendServer.Reply(200, result);
        });
        s.route("GET", Gateway.storeNumber("/storelocator/gethandoverpoint"), (ex, p, body) -> {
            JsonObject point = point(BackendServer.query(ex).get("branchId"));
            return point == null ? new BackendServer.Reply(404, null) : new BackendServer.Reply(200, details(point));
        });
        s.route("GET", Gateway.storeNumber("/handoverPoints/getprevioushops"), g.wcs((ex, p, body) -> {
            JsonArray list = new JsonArray();
            for (String id : history) {
                JsonObject item = new JsonObject();
                item.addProperty("branchId", id);
                item.addProperty("name", point(id).get("placeCommercialName").getAsString());
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("hop_history", list);
            return new BackendServer.Reply(200, result);
        }));
        s.route("DELETE", Gateway.storeNumber("/handoverPoints/deleteprevioushop"), g.wcs((ex, p, body) -> {
            JsonObject result = new JsonObject();
            result.addProperty("isHOPDeleted", history.remove(BackendServer.query(ex).get("branchId")));
            return new BackendServer.Reply(200, result);
        }));
        // Choosing a pickup point: it becomes the cart's collection point and heads the history;
        // the cart lines of products its shops do not sell are named (order item ids) as out of range.
        reserve = g.wcs((ex, p, body) -> {
            Map<String, String> q = BackendServer.query(ex);
            JsonObject point = point(q.get("handoverPointId"));
            if (point == null) {
                return wcsError("_ERR_HANDOVERPOINT_NOT_FOUND");
            }
            g.collectionPointId = point.get("branchId").getAsString();
            g.handoverServiceId = q.getOrDefault("handoverServiceId", "COLLECTNEXTDAY");
            history.remove(g.collectionPointId);
            history.add(0, g.collectionPointId);
            JsonArray notInRange = new JsonArray();
            for (JsonElement e : g.cartItems) {
                JsonObject product = g.product(e.getAsJsonObject().get("partNumber").getAsString());
                if (product != null && (!sells(point, product) || unsold.getOrDefault(g.collectionPointId, List.of()).contains(product.get("productId").getAsString()))) {
                    notInRange.add(e.getAsJsonObject().get("orderItemId").getAsString());
                }
            }
            JsonObject result = new JsonObject();
            result.add("productsNotInRange", notInRange);
            return new BackendServer.Reply(200, result);
        });
        s.route("POST", Gateway.storeNumber("/handoverPoints/reserve"), reserve);
        // The places autocomplete (regions): the postal areas whose code or town starts with the
        // input, as postal-code predictions; a request without a key is refused.
        s.route("GET", "/maps/api/place/autocomplete/json", (ex, p, body) -> {
            Map<String, String> q = BackendServer.query(ex);
            JsonObject result = new JsonObject();
            JsonArray predictions = new JsonArray();
            if (q.getOrDefault("key", "").isEmpty()) {
                result.addProperty("status", "REQUEST_DENIED");
            } else {
                // A request without an input gets ZERO_RESULTS here, while the public service
                // refuses a request that lacks the input parameter with INVALID_REQUEST.
                String input = q.getOrDefault("input", "").trim().toLowerCase(java.util.Locale.ROOT);
                for (String[] place : places) {
                    if (!input.isEmpty() && (place[0].startsWith(input) || place[1].toLowerCase(java.util.Locale.ROOT).startsWith(input))) {
                        JsonObject format = new JsonObject();
                        format.addProperty("main_text", place[0]);
                        format.addProperty("secondary_text", place[1] + ", België");
                        format.add("main_text_matched_substrings", JsonParser.parseString(place[0].startsWith(input) ? "[{\"length\":" + input.length() + ",\"offset\":0}]" : "[]"));
                        // Each prediction here carries only description and structured_formatting;
                        // predictions from the public service also carry place_id, terms and
                        // types, which are never set here.
                        JsonObject prediction = new JsonObject();
                        prediction.addProperty("description", place[0] + " " + place[1] + ", België");
                        prediction.add("structured_formatting", format);
                        predictions.add(prediction);
                    }
                }
                result.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
            }
            result.add("predictions", predictions);
            return new BackendServer.Reply(200, result);
        });
        // The windows of a point for each day from..till (yyyyMMdd), per selling partner.
        String windowsPath = "/gateway/[^/]+/v1/v2/(nl|fr)/stores/cogo/handoverwindows";
        s.route("GET", windowsPath, (ex, p, body) -> {
            Map<String, String> q = BackendServer.query(ex);
            if (point(q.get("handover-point-id")) == null) {
                return wcsError("_ERR_HANDOVERPOINT_NOT_FOUND");
            }
            JsonArray dates = new JsonArray();
            java.time.LocalDate till = java.time.LocalDate.parse(q.get("till"), DAY);
            for (java.time.LocalDate day = java.time.LocalDate.parse(q.get("from"), DAY); !day.isAfter(till); day = day.plusDays(1)) {
                if (day.getDayOfWeek() != java.time.DayOfWeek.SUNDAY) {
                    dates.add(windowDate(q.get("handover-point-id"), day.format(DAY), q.getOrDefault("handover-service-id", "COLLECTNEXTDAY")));
                }
            }
            JsonObject result = new JsonObject();
            result.add("handoverWindowDates", dates);
            return new BackendServer.Reply(200, result);
        });
        // Validating a window: refused as the reservation would be; otherwise the cart's products
        // that none of the booked shops sells are out of range, and the promotions applied to the
        // cart's lines that end before the window's day are lost. An order being amended keeps its
        // reservation only at its own pickup point: at another one it is cancelled.
        s.route("POST", Gateway.store("/handoverwindows/validate"), g.wcs((ex, p, body) -> {
            String refusal = refusal(body.getAsJsonObject());
            if (refusal != null) {
                return wcsError(refusal);
            }
            JsonArray notInRange = new JsonArray();
            List<String> partners = partners(body.getAsJsonObject());
            for (JsonElement e : g.cartItems) {
                JsonObject item = e.getAsJsonObject();
                JsonObject product = g.product(item.get("partNumber").getAsString());
                boolean sold = false;
                for (JsonElement shop : product.getAsJsonArray("shops")) {
                    sold |= partners.contains(shop.getAsString() + "BE");
                }
                if (!sold) {
                    JsonObject line = new JsonObject();
                    line.addProperty("unit", product.get("unit").getAsString());
                    line.addProperty("quantity", item.get("quantity").getAsString());
                    line.addProperty("productId", product.get("productId").getAsString());
                    line.addProperty("price", item.get("orderItemPrice").getAsString());
                    line.addProperty("orderItemId", item.get("orderItemId").getAsString());
                    line.addProperty("isLiveStock", false);
                    notInRange.add(line);
                }
            }
            JsonObject result = new JsonObject();
            result.add("productsNotInRange", notInRange);
            result.add("losingBasketPromotions", Promotions.of(s).lostBy(g.cartItems, body.getAsJsonObject().get("handoverDate").getAsString()));
            JsonObject amended = Orders.of(s).order(String.valueOf(Orders.of(s).amending));
            result.addProperty("cancelOrder", amended != null && !amended.get("x_handoverPointId").getAsString().equals(body.getAsJsonObject().get("handoverPointId").getAsString()));
            return new BackendServer.Reply(200, result);
        }));
        // Reserving a window: it replaces the cart's former reservation and takes its room.
        s.route("POST", Gateway.store("/handoverwindows/reserve"), g.wcs((ex, p, body) -> {
            JsonObject slot = body.getAsJsonObject();
            String refusal = refusal(slot);
            if (refusal != null) {
                return wcsError(refusal);
            }
            if (reservation != null) {
                book(reservation, -1);
            }
            reservation = slot;
            book(slot, 1);
            g.collectionPointId = slot.get("handoverPointId").getAsString();
            g.handoverServiceId = slot.get("handoverServiceId").getAsString();
            showReservation();
            return new BackendServer.Reply(200, new JsonObject());
        }));
        // Home delivery: the contacts, the region check (the hub serving a postal code) and the
        // hub's reservation through the contact service's paths.
        s.route("GET", "/\\w+/person/@self/contact", g.wcs((ex, p, body) -> {
            JsonObject result = new JsonObject();
            result.add("contact", contacts);
            return new BackendServer.Reply(200, result);
        }));
        s.route("POST", "/\\w+/handoverPoints/searchdeliveryregions", g.wcs((ex, p, body) -> {
            JsonArray regions = new JsonArray();
            JsonObject hub = hub(body.getAsJsonObject().get("postalCode").getAsString());
            if (hub != null) {
                JsonObject region = new JsonObject();
                region.addProperty("handoverPointId", hub.get("branchId").getAsString());
                region.add("sellingPartners", JsonParser.parseString("[{\"sellingPartnerId\":\"CLPBE\"}]"));
                region.addProperty("handoverDate", java.time.LocalDate.now().plusDays(1).format(DAY));
                regions.add(region);
            }
            JsonObject result = new JsonObject();
            result.add("regionData", regions);
            return new BackendServer.Reply(200, result);
        }));
        s.route("POST", "/\\w+/handoverPoints/reserve", reserve);
        s.route("POST", "/\\w+/person/@self/contact", g.wcs((ex, p, body) -> {
            if (contactNamed("alternative") != null) {
                return wcsError("_ERR_CONTACT_EXISTS");
            }
            String id = String.valueOf(nextAddressId++);
            JsonObject xtra = contactNamed("xtra");
            Object contact = contactFrom(body.getAsJsonObject(), id, xtra == null ? null : xtra.get("phone1").getAsString());
            if (contact instanceof String) {
                return wcsError((String) contact);
            }
            contacts.add((JsonObject) contact);
            JsonObject result = new JsonObject();
            result.addProperty("userId", s.customer.get("klantId").getAsString());
            result.addProperty("addressId", id);
            return new BackendServer.Reply(200, result);
        }));
        s.route("PUT", "/\\w+/person/@self/contact/(\\w+)", g.wcs((ex, p, body) -> {
            JsonObject old = contactNamed(p.group(1));
            if (old == null) {
                return wcsError("_ERR_CONTACT_NOT_FOUND");
            }
            JsonObject result = new JsonObject();
            result.addProperty("addressId", old.get("addressId").getAsString());
            // Making a contact primary (the address home delivery goes to) makes the others not.
            if (!body.getAsJsonObject().has("addressLine")) {
                boolean primary = "true".equals(body.getAsJsonObject().get("primary").getAsString());
                for (JsonElement e : contacts) {
                    e.getAsJsonObject().addProperty("primary", String.valueOf(e == old ? primary : primary ? false : Boolean.parseBoolean(e.getAsJsonObject().get("primary").getAsString())));
                }
                return new BackendServer.Reply(200, result);
            }
            Object contact = contactFrom(body.getAsJsonObject(), old.get("addressId").getAsString(), old.get("phone1").isJsonNull() ? null : old.get("phone1").getAsString());
            if (contact instanceof String) {
                return wcsError((String) contact);
            }
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i) == old) {
                    contacts.set(i, (JsonObject) contact);
                }
            }
            return new BackendServer.Reply(200, result);
        }));
        s.route("DELETE", "/\\w+/person/@self/contact/(\\w+)", g.wcs((ex, p, body) -> {
            JsonObject old = contactNamed(p.group(1));
            if (old == null || "xtra".equals(p.group(1))) {
                return wcsError("_ERR_CONTACT_NOT_FOUND");
            }
            contacts.remove(old);
            return new BackendServer.Reply(200, null);
        }));
        // The customer middleware's phone check (its city and street completion and address check are ToolkitProfile's).
        s.route("POST", "/ecustomerdatamw/rest/v2/(nl|fr)/val/block/phones", (ex, p, body) -> {
            List<String[]> errors = new ArrayList<>();
            for (JsonElement e : body.getAsJsonObject().getAsJsonObject("customer").getAsJsonArray("phones")) {
                if (!phone(e.getAsJsonObject().get("country").getAsString(), e.getAsJsonObject().get("number").getAsString())) {
                    errors.add(new String[]{"customer.phones.number", "Ongeldig telefoonnummer"});
                }
            }
            return new BackendServer.Reply(200, mw(errors));
        });
        // The espot with the map of the delivery regions.
        s.route("GET", "/(?:\\w+/)?espot/HOME_DELIVERY_MAP_IMAGE", (ex, p, body) -> new BackendServer.Reply(200,
                JsonParser.parseString("{\"MarketingSpotData\":[{\"baseMarketingSpotActivityData\":[{\"marketingContentDescription\":[{\"marketingText\":\"" + s.url() + "/static/delivery-regions.png\"}]}]}]}")));
    }

    /** Whether the phone number fits its country (code or prefix): a Belgian one or one of 6 to 12 digits. */
    static boolean phone(String country, String number) {
        number = number.replaceAll("[ ./-]", "");
        return ("BE".equals(country) || "32".equals(country) || "+32".equals(country)) ? number.matches("0?4\\d{8}|0?[1-9]\\d{7}") : number.matches("\\d{6,12}");
    }

    /** A window's service fee for one shop segment, by handover service. */
    static double fee(String service) {
        return "HOMEDELIVERYNEXTDAY".equals(service) ? 7.95 : 3.95;
    }

    /** The windows of a point on a day, as the window service returns them for a date. */
    private JsonObject windowDate(String pointId, String day, String service) {
        JsonObject date = new JsonObject();
        date.addProperty("handoverDate", day);
        date.addProperty("handoverPointId", pointId);
        date.addProperty("handoverServiceId", service);
        JsonArray list = new JsonArray();
        String before = java.time.LocalDate.parse(day, DAY).minusDays(1).format(DAY);
        for (JsonElement e : windows) {
            JsonObject w = e.getAsJsonObject();
            JsonObject window = new JsonObject();
            window.addProperty("from", w.get("from").getAsString());
            window.addProperty("till", w.get("till").getAsString());
            JsonArray selling = new JsonArray();
            for (JsonElement partner : point(pointId).getAsJsonArray("sellingPartnerId")) {
                String id = partner.getAsString();
                int capacity = w.getAsJsonObject("capacity").has(id) ? w.getAsJsonObject("capacity").get(id).getAsInt() : 0;
                int taken = booked.getOrDefault(pointId + "|" + day + "|" + w.get("from").getAsString() + "|" + id, 0);
                JsonObject sp = new JsonObject();
                sp.addProperty("serviceFee", fee(service));
                sp.addProperty("minimumOrderValue", 30);
                sp.addProperty("serviceFeeTechArtId", "FEE-" + id);
                sp.addProperty("sellingPartnerId", id);
                sp.addProperty("windowAvailability", capacity == 0 ? 100 : Math.min(100, taken * 100 / capacity));
                selling.add(sp);
            }
            window.add("windowSellingParameters", selling);
            window.addProperty("deliveryFee", "HOMEDELIVERYNEXTDAY".equals(service) ? 2.0 : 0.0);
            window.addProperty("isOrderable", true);
            window.add("port", JsonParser.parseString("{\"date\":\"" + before + "\",\"time\":\"2200\"}"));
            window.add("aort", JsonParser.parseString("{\"date\":\"" + before + "\",\"time\":\"2000\"}"));
            list.add(window);
        }
        date.add("handoverWindows", list);
        return date;
    }

    /**
     * Why the window a TimeSlotBody names cannot be booked for the shops it books, or null: an
     * unknown point or window, a day outside the bookable week, a shop the point lacks or without
     * room.
     */
    private String refusal(JsonObject slot) {
        JsonObject point = point(slot.get("handoverPointId").getAsString());
        if (point == null) {
            return "_ERR_HANDOVERPOINT_NOT_FOUND";
        }
        java.time.LocalDate day = java.time.LocalDate.parse(slot.get("handoverDate").getAsString(), DAY);
        java.time.LocalDate today = java.time.LocalDate.now();
        if (!day.isAfter(today) || day.isAfter(today.plusDays(7))) {
            return "_ERR_HANDOVERDATE_NOT_AVAILABLE";
        }
        JsonObject w = window(slot.get("handoverFrom").getAsString(), slot.get("handoverTo").getAsString());
        if (w == null) {
            return "_ERR_HANDOVERWINDOW_NOT_FOUND";
        }
        for (String partner : partners(slot)) {
            JsonObject capacity = w.getAsJsonObject("capacity");
            int room = capacity.has(partner) ? capacity.get(partner).getAsInt() : 0;
            String key = slot.get("handoverPointId").getAsString() + "|" + slot.get("handoverDate").getAsString() + "|" + w.get("from").getAsString() + "|" + partner;
            boolean own = reservation != null && key.startsWith(slotKey(reservation)) && partners(reservation).contains(partner);
            if (!point.getAsJsonArray("sellingPartnerId").toString().contains("\"" + partner + "\"") || booked.getOrDefault(key, 0) >= room && !own) {
                return "_ERR_HANDOVERWINDOW_NOT_AVAILABLE";
            }
        }
        return null;
    }

    /** The selling partners a TimeSlotBody books (booking status "1"). */
    private static List<String> partners(JsonObject slot) {
        List<String> partners = new ArrayList<>();
        if ("1".equals(slot.get("clpBookingStatus").getAsString())) {
            partners.add("CLPBE");
        }
        if ("1".equals(slot.get("bioBookingStatus").getAsString())) {
            partners.add("BIOBE");
        }
        return partners;
    }

    private static String slotKey(JsonObject slot) {
        return slot.get("handoverPointId").getAsString() + "|" + slot.get("handoverDate").getAsString() + "|" + slot.get("handoverFrom").getAsString() + "|";
    }

    private void book(JsonObject slot, int delta) {
        for (String partner : partners(slot)) {
            booked.merge(slotKey(slot) + partner, delta, Integer::sum);
        }
    }

    private JsonObject window(String from, String till) {
        for (JsonElement e : windows) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("from").getAsString().equals(from) && w.get("till").getAsString().equals(till)) {
                return w;
            }
        }
        return null;
    }

    /** The basket context with the cart's reservation: the window, its deadlines and shops. */
    /** Hands the reservation to the open cart's slot, which the basket context and the cart show (Orders). */
    private void showReservation() {
        JsonObject slot = new JsonObject();
        slot.addProperty("handoverDate", reservation.get("handoverDate").getAsString());
        slot.addProperty("handoverTimeFrom", reservation.get("handoverFrom").getAsString());
        slot.addProperty("handoverTimeTo", reservation.get("handoverTo").getAsString());
        slot.addProperty("handoverPointTitle", point(reservation.get("handoverPointId").getAsString()).get("placeCommercialName").getAsString());
        for (String field : new String[]{"aortDate", "aortTime", "portDate", "portTime"}) {
            slot.addProperty(field, reservation.get(field).getAsString());
        }
        JsonArray shops = new JsonArray();
        partners(reservation).forEach(partner -> shops.add(partner.substring(0, 3)));
        slot.add("reservedShops", shops);
        Orders.of(s).slot = slot;
    }

    private static final java.time.format.DateTimeFormatter DAY = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd");

    /** The pickup point or delivery hub with this branch id, or null. */
    public JsonObject point(String branchId) {
        for (JsonArray list : new JsonArray[]{points, hubs}) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("branchId").getAsString().equals(branchId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The delivery hub serving this postal code, or null. */
    public JsonObject hub(String postalCode) {
        for (JsonElement e : hubs) {
            if (e.getAsJsonObject().getAsJsonArray("regions").contains(new com.google.gson.JsonPrimitive(postalCode))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A contact as the contact service lists it; its hub follows from its postal code. */
    private JsonObject contact(String nickName, String addressId, String zip, String city, String street, String number, String box, String phone, String floor, String primary) {
        JsonObject c = new JsonObject();
        c.addProperty("zipCode", zip);
        c.addProperty("country", "BE");
        c.addProperty("city", city);
        c.addProperty("addressType", "ShippingAndBilling");
        JsonObject hub = hub(zip);
        c.addProperty("defaultHandoverPointId", hub == null ? null : hub.get("branchId").getAsString());
        c.addProperty("nickName", nickName);
        c.addProperty("primary", primary);
        c.addProperty("phone1", phone);
        c.addProperty("addressId", addressId);
        JsonArray line = new JsonArray();
        line.add(number);
        line.add(box);
        line.add(street);
        c.add("addressLine", line);
        c.add("attributes", JsonParser.parseString("[{\"key\":\"addressField1\",\"value\":\"" + floor + "\"}]"));
        return c;
    }

    /** Adds the customer's alternative address (as the add-address screen would) and returns its id. */
    public String addAlternative(String zip, String city, String street, String number) {
        String id = String.valueOf(nextAddressId++);
        contacts.add(contact("alternative", id, zip, city, street, number, "", "0470123456", "2", "false"));
        return id;
    }

    /** The contact with this nickname, or null. */
    private JsonObject contactNamed(String nickName) {
        for (JsonElement e : contacts) {
            if (e.getAsJsonObject().get("nickName").getAsString().equals(nickName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A contact body (AddContactBody) turned into a contact, or the reason it is refused: an empty
     * postal code, town, house number or street.
     */
    private Object contactFrom(JsonObject body, String addressId, String phone) {
        JsonArray line = body.getAsJsonArray("addressLine");
        for (String field : new String[]{"zipCode", "city"}) {
            if (!body.has(field) || body.get(field).getAsString().trim().isEmpty()) {
                return "_ERR_MISSING_" + field.toUpperCase(java.util.Locale.ROOT);
            }
        }
        if (line == null || line.size() < 3 || line.get(0).getAsString().trim().isEmpty() || line.get(2).getAsString().trim().isEmpty()) {
            return "_ERR_MISSING_ADDRESSLINE";
        }
        String floor = "2";
        if (body.has("attributes") && body.getAsJsonArray("attributes").size() > 0) {
            floor = body.getAsJsonArray("attributes").get(0).getAsJsonObject().get("value").getAsString();
        }
        return contact(body.get("nickName").getAsString(), addressId, body.get("zipCode").getAsString(), body.get("city").getAsString(),
                line.get(2).getAsString(), line.get(0).getAsString(), line.get(1).getAsString(), phone, floor,
                body.has("primary") ? body.get("primary").getAsString() : "false");
    }

    /** A customer middleware answer: SUCCESS, or ERROR with the (field, message) pairs. */
    private static JsonObject mw(List<String[]> errors) {
        JsonObject result = new JsonObject();
        result.addProperty("msg", errors.isEmpty() ? "SUCCESS" : "ERROR");
        result.addProperty("code", errors.isEmpty() ? 0 : 1);
        JsonArray values = new JsonArray();
        for (String[] error : errors) {
            JsonObject value = new JsonObject();
            value.addProperty("field", error[0]);
            value.addProperty("errorMsg", error[1]);
            values.add(value);
        }
        result.add("val", values);
        return result;
    }

    /** Whether one of the point's shops sells the product ("CLPBE" sells "CLP" products). */
    private static boolean sells(JsonObject point, JsonObject product) {
        for (JsonElement partner : point.getAsJsonArray("sellingPartnerId")) {
            for (JsonElement shop : product.getAsJsonArray("shops")) {
                if (partner.getAsString().startsWith(shop.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The store locator's details of a point: address, phones, payment features, messages. */
    private static JsonObject details(JsonObject point) {
        JsonObject details = new JsonObject();
        details.addProperty("placeId", point.get("placeId").getAsInt());
        details.addProperty("commercialName", point.get("placeCommercialName").getAsString());
        details.addProperty("branchId", point.get("branchId").getAsString());
        JsonArray phones = new JsonArray();
        if (!point.get("phone").isJsonNull()) {
            JsonObject phone = JsonParser.parseString("{\"telephoneType\":{\"id\":1,\"description\":\"Telefoon\"}}").getAsJsonObject();
            phone.addProperty("number", point.get("phone").getAsString());
            phones.add(phone);
        }
        details.add("telephones", phones);
        details.add("placeFeatures", JsonParser.parseString("[{\"id\":1,\"description\":\"Bancontact\"},{\"id\":2,\"description\":\"Cash\"}]"));
        JsonObject address = new JsonObject();
        address.add("streetName", point.get("streetName"));
        address.add("houseNumber", point.get("houseNumber"));
        address.add("cityName", point.get("cityName"));
        address.add("postalcode", point.get("postCode"));
        details.add("address", address);
        details.add("messages", JsonParser.parseString("{\"messages\":[]}"));
        return details;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A WCS error body, {"errors": [{"errorCode": code}]}, status 400. */
    static BackendServer.Reply wcsError(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject result = new JsonObject();
        result.add("errors", errors);
        return new BackendServer.Reply(400, result);
    }
}
