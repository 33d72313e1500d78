/*
 * Stands in for the shop's promotion service (promotionretrsvc: a promotion's profile by coupon id
 * and version, per shop) and for the product-retrieval answers the promotion pages read (products
 * by id(s) in a catalogue, each with the promotions that hold it: Catalog's product views carry
 * them), on the BackendServer. The
 * promotions run on the Gateway's products; the "no service cost" actions (type 71) are also
 * published as the espots the app lists them from. For the week-menu widget only, and only where the
 * recipe stand-in has not published them: the week's recipe espot and the recipes' details.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class Promotions {
    /**
     * The promotions: coupon id, version, type (0 discount, 71 no service cost), multi-product,
     * strapline, minimum quantity, period (yyyyMMdd), shops ("CLP", "BIO") and product ids; a
     * free-product offer is marked "offer":"FREEPRODUCTOFFER", a red price carries its "offerPrice".
     */
    public final JsonArray promotions = JsonParser.parseString("["
            + "{\"couponId\":\"700001\",\"couponVersion\":\"v_1\",\"type\":0,\"multiProduct\":true,\"strapLine\":\"2 + 1 gratis\",\"quantity\":\"3\","
            + "\"startDate\":\"20261201\",\"endDate\":\"20261231\",\"shops\":[\"CLP\"],\"productIds\":[\"5001\",\"5002\",\"5005\"],\"offer\":\"FREEPRODUCTOFFER\"},"
            + "{\"couponId\":\"700002\",\"couponVersion\":\"v_2\",\"type\":71,\"multiProduct\":true,\"strapLine\":\"Geen servicekosten vanaf 2 stuks\",\"quantity\":\"2\","
            + "\"startDate\":\"20261201\",\"endDate\":\"20261231\",\"shops\":[\"CLP\",\"BIO\"],\"productIds\":[\"5003\",\"5005\"]},"
            + "{\"couponId\":\"700003\",\"couponVersion\":\"v_1\",\"type\":4,\"multiProduct\":false,\"strapLine\":\"Rode prijs\",\"quantity\":\"1\","
            + "\"startDate\":\"20261201\",\"endDate\":\"20261231\",\"shops\":[\"CLP\"],\"productIds\":[\"5004\"],\"offerPrice\":\"1.59\"}"
            + "]").getAsJsonArray();

    private final Gateway gateway;
    private static final Map<BackendServer, Promotions> BY_SERVER = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The promotions of that server. */
    public static Promotions of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Promotions(BackendServer s) {
        BY_SERVER.put(s, this);
        gateway = s.gateway;
        // A promotion's profile: unknown coupon, other version or a shop it does not run in: 404.
        s.route("GET", Gateway.store("/promotions/(\\w+)"), gateway.wcs((ex, p, body) -> {
            Map<String, String> q = BackendServer.query(ex);
            JsonObject promotion = promotion(p.group(2), q.get("coupon-version"));
            String shop = String.valueOf(q.get("coupon-origin"));
            if (promotion == null || !runsIn(promotion, shop.startsWith("BIO") ? "BIO" : "CLP")) {
                return new BackendServer.Reply(404, null);
            }
            JsonObject profile = new JsonObject();
            profile.add("promotionProfile", profile(promotion));
            return new BackendServer.Reply(200, profile);
        }));
        // The "no service cost" actions (type 71) as the espots the app lists, running from a week
        // ago to a month from now.
        JsonArray actions = new JsonArray();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (JsonElement e : promotions) {
            JsonObject promotion = e.getAsJsonObject();
            for (JsonElement shop : promotion.getAsJsonArray("shops")) {
                if (promotion.get("type").getAsInt() == 71) {
                    JsonObject espot = new JsonObject();
                    espot.addProperty("shopName", shop.getAsString() + "BE");
                    espot.addProperty("title", promotion.get("strapLine").getAsString());
                    espot.addProperty("couponId", promotion.get("couponId").getAsString());
                    espot.addProperty("couponVersion", promotion.get("couponVersion").getAsString());
                    espot.addProperty("startDate", today.minusDays(7).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
                    espot.addProperty("endDate", today.plusDays(30).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
                    actions.add(espot);
                }
            }
        }
        JsonArray serviceCost = espotText("");
        serviceCost.get(0).getAsJsonObject().getAsJsonArray("baseMarketingSpotActivityData").get(0).getAsJsonObject()
                .getAsJsonArray("marketingContentDescription").get(0).getAsJsonObject().add("marketingText", actions);
        gateway.espots.put("APP_SERVICE_COST_ACTION", serviceCost);
        // The week menu the widget draws from: recipe id -> title, cooking time.
        gateway.espots.putIfAbsent("RECIPE_WEEKLY_MENU_CLP", espotText(weekMenu()));
        s.route("GET", "/gateway/[^/]+/v1/store/\\d+/recipes/details/recipeIds/([^/]+)", (ex, p, body) -> {
            JsonObject recipe = recipe(p.group(1));
            if (recipe == null) {
                return new BackendServer.Reply(404, null);
            }
            JsonArray list = new JsonArray();
            list.add(recipe);
            JsonObject profile = new JsonObject();
            profile.add("recipeList", list);
            JsonObject response = new JsonObject();
            response.add("recipeProfile", profile);
            return new BackendServer.Reply(200, response);
        });
    }

    /** The week's recipes: id, title, cooking time. */
    public static final String[][] RECIPES = {
            {"R1001", "Pasta met spinazie", "20 min"}, {"R1002", "Appeltaart", "60 min"}, {"R1003", "Groentesoep", "30 min"}};

    private static String weekMenu() {
        StringBuilder xml = new StringBuilder("<recipe-weekly-planner>");
        for (int i = 0; i < RECIPES.length; i++) {
            xml.append("<recipe-item data-id=\"").append(RECIPES[i][0]).append("\" data-week=\"51\" data-day=\"").append(i + 1).append("\"/>");
        }
        return xml.append("</recipe-weekly-planner>").toString();
    }

    /** An espot whose content is this text, as the espot service answers it (MarketingSpotData). */
    static JsonArray espotText(String text) {
        JsonObject description = new JsonObject();
        description.addProperty("marketingText", text);
        JsonObject activity = new JsonObject();
        activity.add("marketingContentDescription", new JsonArray());
        activity.getAsJsonArray("marketingContentDescription").add(description);
        JsonObject spot = new JsonObject();
        spot.add("baseMarketingSpotActivityData", new JsonArray());
        spot.getAsJsonArray("baseMarketingSpotActivityData").add(activity);
        JsonArray data = new JsonArray();
        data.add(spot);
        return data;
    }

    private static JsonObject recipe(String id) {
        for (String[] r : RECIPES) {
            if (r[0].equals(id)) {
                JsonObject recipe = JsonParser.parseString("{\"photoPath\":\"recipes/" + id + ".jpg\",\"absolutePhotoPath\":\"recipes/" + id + ".jpg\",\"cooking\":\"\",\"isMainRecipe\":\"Y\","
                        + "\"lastChangeDate\":\"20261201\",\"lifestyleList\":{\"code\":\"\",\"compliantWithLifestyle\":\"N\",\"name\":\"\"},\"ingredientList\":[],\"allergenList\":[]}").getAsJsonObject();
                recipe.addProperty("id", id);
                recipe.addProperty("title", r[1]);
                recipe.addProperty("cookingTimeLang", r[2]);
                return recipe;
            }
        }
        return null;
    }

    /** The promotion with this coupon id and version, or null. */
    public JsonObject promotion(String couponId, String version) {
        for (JsonElement e : promotions) {
            JsonObject promotion = e.getAsJsonObject();
            if (promotion.get("couponId").getAsString().equals(couponId) && promotion.get("couponVersion").getAsString().equals(version)) {
                return promotion;
            }
        }
        return null;
    }

    /**
     * The promotions the cart's lines lose on a handover day (yyyyMMdd): those applied to a line
     * (run in its shop, hold its product, reached quantity) that end before that day, in the shape
     * of the cart validation's losingBasketPromotions.
     */
    public JsonArray lostBy(JsonArray cartItems, String day) {
        JsonArray lost = new JsonArray();
        for (JsonElement e : cartItems) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = gateway.product(line.get("productId").getAsString());
            String shop = line.get("xitem_shopName").getAsString().replace("BE", "");
            for (JsonElement p : promotions) {
                JsonObject promotion = p.getAsJsonObject();
                if (runsIn(promotion, shop) && promotion.getAsJsonArray("productIds").contains(product.get("productId"))
                        && line.get("quantity").getAsDouble() >= promotion.get("quantity").getAsDouble()
                        && promotion.get("endDate").getAsString().compareTo(day) < 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("unit", "KG".equals(product.get("unit").getAsString()) ? "kg" : "st");
                    item.addProperty("shopType", shop);
                    item.addProperty("price", product.get("price").getAsString());
                    item.addProperty("totalProductPrice", line.get("orderItemPrice").getAsString());
                    item.addProperty("promoStrapLine", promotion.get("strapLine").getAsString());
                    item.addProperty("quantity", line.get("quantity").getAsString());
                    item.addProperty("promoType", String.valueOf(promotion.get("type").getAsInt()));
                    item.addProperty("productName", product.get("name").getAsString());
                    lost.add(item);
                }
            }
        }
        return lost;
    }

    /**
     * What the promotions the cart's lines meet (run in the line's shop, hold its product, reached
     * quantity) take off: {the products' discount (a free product per quantity reached, a red
     * price's difference), 1 when a no-service-cost action is met, else 0}.
     */
    public double[] discounts(JsonArray cartItems) {
        double[] off = new double[2];
        for (JsonElement e : cartItems) {
            JsonObject line = e.getAsJsonObject();
            double quantity = line.get("quantity").getAsDouble();
            double price = line.get("unitPrice").getAsDouble();
            for (JsonObject promotion : holding(line.get("productId").getAsString(), line.get("xitem_shopName").getAsString().replace("BE", ""))) {
                double needed = promotion.get("quantity").getAsDouble();
                if (quantity < needed) {
                    continue;
                }
                if (promotion.get("type").getAsInt() == 71) {
                    off[1] = 1;
                } else if (promotion.has("offerPrice")) {
                    off[0] += (price - promotion.get("offerPrice").getAsDouble()) * quantity;
                } else if ("FREEPRODUCTOFFER".equals(promotion.has("offer") ? promotion.get("offer").getAsString() : null)) {
                    off[0] += Math.floor(quantity / needed) * price;
                }
            }
        }
        return off;
    }

    private static boolean runsIn(JsonObject promotion, String shop) {
        return promotion.getAsJsonArray("shops").contains(new com.google.gson.JsonPrimitive(shop));
    }

    /** The profile the promotion service answers: summary, straplines and product ids. */
    private static JsonObject profile(JsonObject promotion) {
        JsonObject summary = new JsonObject();
        summary.addProperty("couponId", promotion.get("couponId").getAsString());
        summary.addProperty("couponVersion", promotion.get("couponVersion").getAsString());
        summary.addProperty("startDate", promotion.get("startDate").getAsString());
        summary.addProperty("endDate", promotion.get("endDate").getAsString());
        summary.addProperty("multiProduct", promotion.get("multiProduct").getAsBoolean());
        summary.addProperty("promotionType", promotion.get("type").getAsInt());
        summary.addProperty("leadProduct", promotion.getAsJsonArray("productIds").get(0).getAsString());
        JsonObject strap = new JsonObject();
        strap.addProperty("qualifiedMessage", promotion.get("strapLine").getAsString());
        strap.addProperty("qualifyingQuantity", promotion.get("quantity").getAsString());
        strap.addProperty("strapLineMessage", promotion.get("strapLine").getAsString());
        JsonArray straps = new JsonArray();
        straps.add(strap);
        JsonObject profile = new JsonObject();
        profile.add("promotionProductIds", promotion.getAsJsonArray("productIds"));
        profile.add("promotionStrapLines", straps);
        profile.add("promotionSummary", summary);
        return profile;
    }

    /** The promotions that run on this product in the shop ("CLP", "BIO"). */
    private java.util.List<JsonObject> holding(String productId, String shop) {
        java.util.List<JsonObject> held = new java.util.ArrayList<>();
        for (JsonElement e : promotions) {
            JsonObject promotion = e.getAsJsonObject();
            if (shop != null && runsIn(promotion, shop) && promotion.getAsJsonArray("productIds").contains(new com.google.gson.JsonPrimitive(productId))) {
                held.add(promotion);
            }
        }
        return held;
    }

    /** The promotions that run on this product in the shop, as a product view carries them. */
    public JsonArray held(String productId, String shop, String catalogId) {
        JsonArray held = new JsonArray();
        holding(productId, shop).forEach(promotion -> held.add(productPromotion(promotion, catalogId)));
        return held;
    }

    /** The offer price of the product's red price in the shop, or null. */
    public String offerPrice(String productId, String shop) {
        return holding(productId, shop).stream().filter(p -> p.has("offerPrice")).map(p -> p.get("offerPrice").getAsString()).findFirst().orElse(null);
    }

    /** Whether a promotion of the shop with this offer (XTRAOFFER: any) holds the product. */
    public boolean offers(String productId, String shop, String offer) {
        return holding(productId, shop).stream().anyMatch(p -> "XTRAOFFER".equals(offer) || p.has("offer") && p.get("offer").getAsString().equals(offer));
    }

    /** A promotion as a product view carries it. */
    private static JsonObject productPromotion(JsonObject promotion, String catalogId) {
        JsonObject p = new JsonObject();
        p.addProperty("catalogId", catalogId);
        p.addProperty("couponId", promotion.get("couponId").getAsString());
        p.addProperty("couponVersion", promotion.get("couponVersion").getAsString());
        // A product view carries the period as dd-MMM-yy.
        java.time.format.DateTimeFormatter shown = java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yy", java.util.Locale.ENGLISH);
        p.addProperty("startDate", java.time.LocalDate.parse(promotion.get("startDate").getAsString(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).format(shown));
        p.addProperty("endDate", java.time.LocalDate.parse(promotion.get("endDate").getAsString(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).format(shown));
        p.addProperty("multiProductPromo", promotion.get("multiProduct").getAsBoolean() ? "Y" : "N");
        p.addProperty("promoType", String.valueOf(promotion.get("type").getAsInt()));
        p.addProperty("staffelFrom", promotion.get("quantity").getAsString());
        p.addProperty("staffelTo", "");
        p.addProperty("strapLine", promotion.get("strapLine").getAsString());
        return p;
    }
}
