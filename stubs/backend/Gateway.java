/*
 * Stands in for the shop's gateway (the WCS services under /gateway/ecomfoodb2c.eshop.*svc/ and the
 * customer middleware's STOREID paths) on the BackendServer, with the small data set it ships: one
 * store (catalogues per shop), the one customer's WCS session, and the start routes
 * (session, WCS tokens, shop defaults, shop choice, espots).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Gateway {
    /** The path of a WCS store call, after the service name: "/gateway/<svc>/v1/v1/<lang>/stores/cogo" + rest. */
    public static String store(String rest) {
        return "/gateway/[^/]+/v1/v1/(?:(nl|fr)/)?stores/cogo" + rest;
    }

    /** The path of a store-number call: "/gateway/<svc>/v1/store/90004" + rest. */
    public static String storeNumber(String rest) {
        return "/gateway/[^/]+/v1/store/\\d+" + rest;
    }

    private final BackendServer server;
    /** WCToken -> WCTrustedToken of the open WCS sessions. */
    public final Map<String, String> wcsTokens = new ConcurrentHashMap<>();
    /** The shop (CLPBE or BIOBE) the customer last chose. */
    public String shop = "CLPBE";
    /** Per shop code: catalogue id. */
    public final Map<String, String> catalogs = Map.of("CLPBE", "10001", "BIOBE", "10002");
    /** Espot name -> its MarketingSpotData list. */
    public final Map<String, JsonArray> espots = new ConcurrentHashMap<>();

    /** The open cart's id, and its lines as the cart service returns them ("orderItem" entries). */
    public String orderId = "3000001";
    public final JsonArray cartItems = new JsonArray();
    /** The chosen pickup point (branch id) and handover service, null until one is chosen. */
    public String collectionPointId;
    public String handoverServiceId;
    /** Store configuration values (xcomreg) by name. */
    public final Map<String, String> xcomreg = new ConcurrentHashMap<>(Map.of("DEFAULT_WEIGHT_STEP", "1"));

    /**
     * The assortment: each product's id, part number, EAN-13, name, brand, unit price (EUR), unit
     * ("P" piece, "KG" weight), top category and the shops that sell it ("CLP", "BIO").
     */
    public final JsonArray products = JsonParser.parseString("["
            + "{\"productId\":\"5001\",\"partNumber\":\"P5001\",\"ean\":\"5400112345672\",\"name\":\"Halfvolle melk 1L\",\"brand\":\"Boni\",\"price\":\"1.09\",\"unit\":\"P\",\"category\":\"2001\",\"shops\":[\"CLP\",\"BIO\"]},"
            + "{\"productId\":\"5002\",\"partNumber\":\"P5002\",\"ean\":\"5400112345689\",\"name\":\"Volle yoghurt 500g\",\"brand\":\"Boni\",\"price\":\"1.45\",\"unit\":\"P\",\"category\":\"2001\",\"shops\":[\"CLP\"]},"
            + "{\"productId\":\"5003\",\"partNumber\":\"P5003\",\"ean\":\"5400112345696\",\"name\":\"Bio appels Jonagold\",\"brand\":\"Bioplanet\",\"price\":\"3.20\",\"unit\":\"KG\",\"category\":\"2002\",\"shops\":[\"CLP\",\"BIO\"]},"
            + "{\"productId\":\"5004\",\"partNumber\":\"P5004\",\"ean\":\"5400112345702\",\"name\":\"Bananen\",\"brand\":\"Chiquita\",\"price\":\"1.99\",\"unit\":\"KG\",\"category\":\"2002\",\"shops\":[\"CLP\"]},"
            + "{\"productId\":\"5005\",\"partNumber\":\"P5005\",\"ean\":\"5400112345719\",\"name\":\"Volkorenbrood gesneden\",\"brand\":\"Everyday\",\"price\":\"2.35\",\"unit\":\"P\",\"category\":\"2003\",\"shops\":[\"CLP\",\"BIO\"]},"
            + "{\"productId\":\"5006\",\"partNumber\":\"P5006\",\"ean\":\"5400112345726\",\"name\":\"Spaghetti 500g\",\"brand\":\"Everyday\",\"price\":\"0.89\",\"unit\":\"P\",\"category\":\"2003\",\"shops\":[\"CLP\"]}"
            + "]").getAsJsonArray();
    /** Top categories: id -> name. */
    public final Map<String, String> categories = Map.of("2001", "Zuivel", "2002", "Groenten en fruit", "2003", "Brood en pasta");

    /** The product with this id, part number or EAN, or null. */
    public JsonObject product(String key) {
        for (JsonElement e : products) {
            JsonObject product = e.getAsJsonObject();
            if (key.equals(product.get("productId").getAsString()) || key.equals(product.get("partNumber").getAsString())
                    || key.equals(product.get("ean").getAsString())) {
                return product;
            }
        }
        return null;
    }

    public Gateway(BackendServer s) {
        server = s;

        s.route("GET", storeNumber("/startsession"), (ex, p, body) -> new BackendServer.Reply(200, new JsonObject()));
        // The WCS session is opened with the customer's Xtra access token.
        s.route("POST", store("/retrieve-tokens"), (ex, p, body) -> {
            if (body == null || !s.signIn.isValidAccessToken(body.getAsJsonObject().get("accessToken").getAsString())) {
                return new BackendServer.Reply(401, null);
            }
            String token = UUID.randomUUID().toString();
            String trusted = UUID.randomUUID().toString();
            wcsTokens.put(token, trusted);
            JsonObject login = new JsonObject();
            login.addProperty("WCToken", token);
            login.addProperty("WCTrustedToken", trusted);
            return new BackendServer.Reply(200, login);
        });
        s.route("GET", store("/shop"), (ex, p, body) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> c : catalogs.entrySet()) {
                JsonObject catalog = new JsonObject();
                catalog.addProperty("catalogId", c.getValue());
                catalog.addProperty("defaultCatalog", "true");
                catalog.addProperty("regionId", 1);
                catalog.addProperty("shopId", c.getKey());
                list.add(catalog);
            }
            JsonObject defaults = new JsonObject();
            defaults.add("defaultCatalogs", list);
            return new BackendServer.Reply(200, defaults);
        });
        s.route("PUT", store("/shop/(\\w+)"), wcs((ex, p, body) -> {
            if (!catalogs.containsKey(p.group(2))) {
                return new BackendServer.Reply(400, null);
            }
            shop = p.group(2);
            return new BackendServer.Reply(200, new JsonObject());
        }));
        s.route("GET", store("/xcomreg/value"), (ex, p, body) -> {
            String name = BackendServer.query(ex).get("name");
            if (!xcomreg.containsKey(name)) {
                return new BackendServer.Reply(404, null);
            }
            JsonObject value = new JsonObject();
            value.addProperty("value", xcomreg.get(name));
            JsonObject result = new JsonObject();
            result.add("xcomreg", value);
            return new BackendServer.Reply(200, result);
        });
        s.route("GET", store("/espots/(\\w+)"), (ex, p, body) -> {
            JsonObject espot = new JsonObject();
            espot.add("MarketingSpotData", espots.getOrDefault(p.group(2), new JsonArray()));
            return new BackendServer.Reply(200, espot);
        });
    }

    /** The basket context: the shop, its catalogues, the cart's lines and the chosen handover (Orders serves it with the reserved slot). */
    public JsonObject basketContext(String language) {
        JsonObject context = new JsonObject();
        context.addProperty("shopName", shop);
        context.addProperty("catalogId", catalogs.get(shop));
        context.addProperty("bioCatalogId", catalogs.get("BIOBE"));
        context.addProperty("clpCatalogId", catalogs.get("CLPBE"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : cartItems) {
            JsonObject item = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("unitType", item.get("xitem_field2").getAsString().split("\\|")[0]);
            line.addProperty("quantity", item.get("quantity").getAsFloat());
            line.addProperty("catalogId", catalogs.get(shop));
            line.addProperty("productId", item.get("xitem_parentProductId").getAsString());
            line.addProperty("reserved", collectionPointId != null);
            line.addProperty("orderItemId", item.get("orderItemId").getAsString());
            line.addProperty("totalProduct", item.get("quantity").getAsFloat());
            line.addProperty("step", 1f);
            line.addProperty("comment", item.has("comments") ? item.get("comments").getAsString() : "");
            line.addProperty("partNumber", item.get("partNumber").getAsString());
            line.addProperty("isCommentSaved", item.has("xitem_isCommentSaved") && "true".equals(item.get("xitem_isCommentSaved").getAsString()));
            lines.add(line);
        }
        JsonObject basket = new JsonObject();
        basket.add("basketItems", lines);
        context.add("basket", basket);
        context.addProperty("storeId", "90004");
        context.addProperty("orderId", orderId);
        context.addProperty("userId", server.customer.get("klantId").getAsString());
        context.addProperty("langId", "fr".equals(language) ? "-2" : "-1001");
        context.add("availableShops", JsonParser.parseString("[\"CLP\",\"BIO\"]"));
        context.addProperty("region", "1");
        context.addProperty("collectionPointId", collectionPointId);
        context.addProperty("handoverServiceId", handoverServiceId);
        return context;
    }

    /**
     * The cart: its lines, totals summed from them, the service fee of the reserved window (its
     * fee for each shop segment it books) and what the promotions its lines meet take off; its
     * total product price, which the app shows as the estimated total, is what is left to pay.
     */
    public JsonObject cart() {
        double total = 0;
        for (JsonElement e : cartItems) {
            total += e.getAsJsonObject().get("orderItemPrice").getAsDouble();
        }
        String sum = String.format(java.util.Locale.ROOT, "%.2f", total);
        JsonObject slot = Orders.of(server).slot;
        double fee = slot.has("reservedShops") ? Handover.fee(handoverServiceId) * slot.getAsJsonArray("reservedShops").size() : 0;
        double[] off = Promotions.of(server).discounts(cartItems);
        double feeDiscount = off[1] > 0 ? -fee : 0;
        JsonObject cart = new JsonObject();
        cart.addProperty("x_totalProductsAmount", sum);
        cart.addProperty("totalAdjustment", money(-off[0]));
        cart.addProperty("x_totalServiceFee", money(fee));
        cart.addProperty("x_totalServiceFeeDiscount", money(feeDiscount));
        String grandTotal = money(total - off[0] + fee + feeDiscount);
        cart.addProperty("x_grandTotal", grandTotal);
        cart.addProperty("orderId", orderId);
        cart.addProperty("orderStatus", "P");
        cart.addProperty("recordSetCount", cartItems.size());
        cart.addProperty("x_sequence", 1);
        cart.add("orderItem", cartItems);
        cart.addProperty("totalProductPrice", grandTotal);
        return cart;
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount + 0.0);
    }

    /** Wraps a handler so that it answers 401 without an open WCS session (the WCToken header). */
    public BackendServer.Handler wcs(BackendServer.Handler handler) {
        return (ex, p, body) -> wcsTokens.containsKey(String.valueOf(ex.getRequestHeaders().getFirst("WCToken")))
                ? handler.handle(ex, p, body) : new BackendServer.Reply(401, null);
    }
}
