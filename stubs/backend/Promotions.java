/*
 * Stands in for the shop's promotion service (promotionretrsvc: a promotion's profile by coupon id
 * and version, per shop) and for the product-retrieval answers the promotion pages read (products
 * by id(s) in a catalogue, each with the promotions that hold it), on the BackendServer. The
 * promotions run on the Gateway's products; the "no service cost" actions (type 71) are also
 * published as the espots the app lists them from. For the week-menu widget only, and only where the
 * recipe stand-in has not published them: the week's recipe espot and the recipes' details.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

public class Promotions {
    /**
     * The promotions: coupon id, version, type (0 discount, 71 no service cost), multi-product,
     * strapline, minimum quantity, period (yyyyMMdd), shops ("CLP", "BIO") and product ids.
     */
    public final JsonArray promotions = JsonParser.parseString("["
            + "{\"couponId\":\"700001\",\"couponVersion\":\"v_1\",\"type\":0,\"multiProduct\":true,\"strapLine\":\"2 + 1 gratis\",\"quantity\":\"3\","
            + "\"startDate\":\"20261201\",\"endDate\":\"20261231\",\"shops\":[\"CLP\"],\"productIds\":[\"5001\",\"5002\",\"5005\"]},"
            + "{\"couponId\":\"700002\",\"couponVersion\":\"v_2\",\"type\":71,\"multiProduct\":true,\"strapLine\":\"Geen servicekosten vanaf 2 stuks\",\"quantity\":\"2\","
            + "\"startDate\":\"20261201\",\"endDate\":\"20261231\",\"shops\":[\"CLP\",\"BIO\"],\"productIds\":[\"5003\",\"5005\"]}"
            + "]").getAsJsonArray();

    private final Gateway gateway;
    private static final Map<BackendServer, Promotions> BY_SERVER = new java.util.WeakHashMap<>();

    /** The promotion stand-in registered on this server. */
    public static synchronized Promotions of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Promotions(BackendServer s) {
        gateway = s.gateway;
        synchronized (Promotions.class) {
            BY_SERVER.put(s, this);
        }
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
        s.route("GET", Gateway.store("/catalogs/(\\d+)/products/by-ids?/([^/]*)"), (ex, p, body) ->
                new BackendServer.Reply(200, productViews(p.group(2), List.of(p.group(3).split(",")))));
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

    /**
     * The product views of these ids in the catalogue (ids the catalogue's shop does not sell are
     * left out), each with the promotions that run on it in that shop.
     */
    public JsonObject productViews(String catalogId, List<String> ids) {
        String shop = catalogId.equals(gateway.catalogs.get("BIOBE")) ? "BIO" : "CLP";
        JsonArray views = new JsonArray();
        for (String id : ids) {
            JsonObject product = gateway.product(id);
            if (product != null && product.getAsJsonArray("shops").contains(new com.google.gson.JsonPrimitive(shop))) {
                views.add(productView(product, catalogId, shop));
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("recordSetTotal", views.size());
        response.addProperty("recordSetCount", views.size());
        response.add("catalogEntryView", views);
        response.add("facetView", new JsonArray());
        return response;
    }

    private JsonObject productView(JsonObject product, String catalogId, String shop) {
        String id = product.get("productId").getAsString();
        JsonObject view = new JsonObject();
        view.addProperty("catalogEntryTypeCode", "ProductBean");
        view.addProperty("isProductAvailable", "true");
        view.addProperty("isProductRanged", "true");
        view.addProperty("name", product.get("name").getAsString());
        view.addProperty("singleSKUCatalogEntryID", "1" + id);
        view.addProperty("uniqueID", id);
        view.addProperty("storeID", "90004");
        view.addProperty("partNumber", product.get("partNumber").getAsString());
        view.addProperty("isbuyable", true);
        JsonObject brand = new JsonObject();
        brand.addProperty("identifier", "BrandName");
        brand.addProperty("value", product.get("brand").getAsString());
        JsonObject longName = new JsonObject();
        longName.addProperty("identifier", "LongNameDescription");
        longName.addProperty("value", product.get("name").getAsString());
        JsonArray attributes = new JsonArray();
        attributes.add(brand);
        attributes.add(longName);
        view.add("attributes", attributes);
        JsonObject price = new JsonObject();
        price.addProperty("basePrice", product.get("price").getAsString());
        price.addProperty("basePriceVol", product.get("price").getAsString());
        price.addProperty("catalogId", catalogId);
        price.addProperty("currency", "EUR");
        price.addProperty("offerPrice", product.get("price").getAsString());
        price.addProperty("offerPriceQty", "1");
        price.addProperty("redFlag", "N");
        JsonArray prices = new JsonArray();
        prices.add(price);
        view.add("xprice", prices);
        JsonArray held = new JsonArray();
        for (JsonElement e : promotions) {
            JsonObject promotion = e.getAsJsonObject();
            if (runsIn(promotion, shop) && promotion.getAsJsonArray("productIds").contains(new com.google.gson.JsonPrimitive(id))) {
                held.add(productPromotion(promotion, catalogId));
            }
        }
        view.add("promotions", held);
        view.add("ingredientProductQuantity", JsonNull.INSTANCE);
        return view;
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
