/*
 * Stands in for the WCS catalogue services (productretrsvc, productsearchsvc,
 * salescategoryretrsvc): categories and subcategories, products by category, search and search
 * suggestions, products by ids and by commercial ids (the product sheet), and alternatives. Every
 * answer is computed from Gateway.products: a product is in a catalogue when the catalogue's shop
 * sells it, available while its stock here is above zero; the promotions it carries are those of
 * Promotions.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class Catalog {
    /** Units in stock per product id; a product missing here has none. */
    public final Map<String, Integer> stock = new ConcurrentHashMap<>(Map.of("5001", 40, "5002", 25, "5003", 60, "5004", 30, "5005", 12, "5006", 0));
    /** Nutri-Score label per product id (food with a label only). */
    /** Products (meal boxes) whose stock is checked live before they are reserved. */
    public final java.util.Set<String> liveStockCheck = ConcurrentHashMap.newKeySet();
    public final Map<String, String> nutriScore = Map.of("5001", "B", "5002", "B", "5003", "A", "5004", "A", "5005", "A", "5006", "C");
    /** The query string of the last product search (null before one). */
    public volatile String lastSearch;
    /** Grams per piece of the products sold by weight. */
    private static final String PIECE_GRAMS = "250";

    private static final Map<BackendServer, Catalog> BY_SERVER = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    private final Gateway g;
    private final BackendServer server;

    /** The catalogue of that server. */
    public static Catalog of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Catalog(BackendServer s) {
        g = s.gateway;
        server = s;
        BY_SERVER.put(s, this);
        s.route("GET", Gateway.store("/catalogs/(\\w+)/categories/topcategories"), (ex, p, body) -> {
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, String> c : new TreeMap<>(g.categories).entrySet()) {
                if (!products(p.group(2), c.getKey()).isEmpty()) {
                    groups.add(group(c.getKey(), c.getValue()));
                }
            }
            return groups(groups);
        });
        // The top categories are the assortment's only level: below them come their products.
        s.route("GET", Gateway.store("/catalogs/(\\w+)/categories/([^/]+)/subcategories"), (ex, p, body) ->
                g.categories.containsKey(p.group(3)) ? groups(new JsonArray()) : new BackendServer.Reply(404, null));
        s.route("GET", Gateway.store("/catalogs/(\\w+)/products/by-category/([^/]+)"), (ex, p, body) -> g.categories.containsKey(p.group(3))
                ? views(ex, p.group(2), filtered(ex, p.group(2), products(p.group(2), p.group(3)))) : new BackendServer.Reply(404, null));
        // Words of the name and brand, case-insensitive, or the EAN (a scanned GTIN-14 may carry
        // leading zeros); "*" finds every product, an empty term nothing.
        s.route("GET", Gateway.store("/catalogs/(\\w+)/products/search"), (ex, p, body) -> {
            lastSearch = ex.getRequestURI().getRawQuery();
            String term = BackendServer.query(ex).getOrDefault("search-term", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject product : products(p.group(2), null)) {
                if (term.equals("*") || !term.isEmpty() && (text(product).contains(term) || product.get("ean").getAsString().equals(term.replaceFirst("^0+", "")))) {
                    found.add(product);
                }
            }
            return views(ex, p.group(2), filtered(ex, p.group(2), found));
        });
        // Suggestions: the words of the catalogue's products that start with the term, with the
        // number of products that carry each.
        s.route("GET", Gateway.store("/catalogs/(\\w+)/products/search-suggestions"), (ex, p, body) -> {
            String term = BackendServer.query(ex).getOrDefault("term", "").trim().toLowerCase(Locale.ROOT);
            Map<String, Integer> words = new TreeMap<>();
            for (JsonObject product : products(p.group(2), null)) {
                for (String word : new java.util.TreeSet<>(List.of(text(product).split("\\s+")))) {
                    if (!term.isEmpty() && word.startsWith(term)) {
                        words.merge(word, 1, Integer::sum);
                    }
                }
            }
            JsonArray entries = new JsonArray();
            words.forEach((word, count) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("term", word);
                entry.addProperty("frequency", count);
                entries.add(entry);
            });
            JsonObject view = new JsonObject();
            view.add("entry", entries);
            JsonArray views = new JsonArray();
            views.add(view);
            JsonObject reply = new JsonObject();
            reply.add("suggestionView", views);
            return new BackendServer.Reply(200, reply);
        });
        // One or more products by product id, part number or EAN (comma separated); unknown ids
        // are left out. The ranged/available flags tell the app whether it can be ordered.
        BackendServer.Handler byIds = (ex, p, body) -> {
            List<JsonObject> found = new ArrayList<>();
            for (String id : p.group(3).split(",")) {
                JsonObject product = g.product(id.trim());
                if (product != null) {
                    found.add(product);
                }
            }
            return views(ex, p.group(2), found);
        };
        s.route("GET", Gateway.store("/catalogs/(\\w+)/products/by-ids/([^/]+)"), byIds);
        s.route("GET", Gateway.store("/catalogs/(\\w+)/products/by-id/([^/]+)"), byIds);
        s.route("GET", Gateway.store("/catalogs/(\\w+)/products/by-commercial-ids"), (ex, p, body) -> {
            List<JsonObject> found = new ArrayList<>();
            for (String id : BackendServer.query(ex).getOrDefault("commercial-product-ids", "").split(",")) {
                JsonObject product = id.isEmpty() ? null : g.product(id.trim());
                if (product != null) {
                    found.add(product);
                }
            }
            return views(ex, p.group(2), found);
        });
        // Alternatives: the other available products of the same category in the catalogue.
        s.route("GET", Gateway.store("/catalogs/(\\w+)/products/([^/]+)/alternatives"), (ex, p, body) -> {
            JsonObject product = g.product(p.group(3));
            if (product == null) {
                return new BackendServer.Reply(404, null);
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject other : products(p.group(2), product.get("category").getAsString())) {
                if (other != product && available(other)) {
                    found.add(other);
                }
            }
            return views(ex, p.group(2), found);
        });
    }

    /** The shop ("CLP", "BIO") of a catalogue id, or null. */
    private String shopOf(String catalogId) {
        for (Map.Entry<String, String> c : g.catalogs.entrySet()) {
            if (c.getValue().equals(catalogId)) {
                return c.getKey().substring(0, 3);
            }
        }
        return null;
    }

    private static boolean sells(JsonObject product, String shop) {
        for (JsonElement s : product.getAsJsonArray("shops")) {
            if (s.getAsString().equals(shop)) {
                return true;
            }
        }
        return false;
    }

    boolean available(JsonObject product) {
        return stock.getOrDefault(product.get("productId").getAsString(), 0) > 0;
    }

    /** The catalogue's products, of the category when given. */
    private List<JsonObject> products(String catalogId, String category) {
        String shop = shopOf(catalogId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : g.products) {
            JsonObject product = e.getAsJsonObject();
            if (shop != null && sells(product, shop) && (category == null || category.equals(product.get("category").getAsString()))) {
                list.add(product);
            }
        }
        return list;
    }

    private static String text(JsonObject product) {
        return (product.get("name").getAsString() + " " + product.get("brand").getAsString()).toLowerCase(Locale.ROOT);
    }

    private static List<String> brands(List<JsonObject> products) {
        List<String> brands = new ArrayList<>();
        for (JsonObject product : products) {
            if (!brands.contains(product.get("brand").getAsString())) {
                brands.add(product.get("brand").getAsString());
            }
        }
        brands.sort(null);
        return brands;
    }

    /**
     * Applies the request's stock and red-price filters (custom-filter-expr x_productstock:...*_Y,
     * x_offerprice:...), facets ("brand:X", "OFFER_YES", x_offers:"XTRAOFFER" any promotion,
     * x_offers:"FREEPRODUCTOFFER") and order (order-by 2 name, 3 price up, 4 price down).
     */
    private List<JsonObject> filtered(HttpExchange ex, String catalogId, List<JsonObject> products) {
        String raw = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        List<String> facets = new ArrayList<>();
        boolean inStock = false;
        boolean redPrice = false;
        String orderBy = "1";
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length == 2 ? java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8) : "";
            switch (kv[0]) {
                // The app sends its fixed facets encoded once more: decoded again here.
                case "facet": facets.add(java.net.URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8)); break;
                case "custom-filter-expr": inStock = value.contains("x_productstock:"); redPrice = value.contains("x_offerprice:"); break;
                case "order-by": orderBy = value; break;
                default: break;
            }
        }
        Promotions promotions = Promotions.of(server);
        String shop = shopOf(catalogId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject product : products) {
            String id = product.get("productId").getAsString();
            boolean keep = (!inStock || available(product)) && (!redPrice || promotions.offerPrice(id, shop) != null);
            for (String facet : facets) {
                if (facet.startsWith("brand:")) {
                    keep &= facet.substring(6).equals(product.get("brand").getAsString());
                } else if (facet.equals("OFFER_YES")) {
                    keep &= promotions.held(id, shop, catalogId).size() > 0;
                } else if (facet.startsWith("x_offers:")) {
                    keep &= promotions.offers(id, shop, facet.substring(9).replace("\"", ""));
                }
            }
            if (keep) {
                list.add(product);
            }
        }
        Comparator<JsonObject> price = Comparator.comparingDouble(o -> o.get("price").getAsDouble());
        switch (orderBy) {
            case "2": list.sort(Comparator.comparing(o -> o.get("name").getAsString())); break;
            case "3": list.sort(price); break;
            case "4": list.sort(price.reversed()); break;
            default: break;
        }
        return list;
    }

    /** The product views of a list, with the brand and offer facets of that list. */
    private BackendServer.Reply views(HttpExchange ex, String catalogId, List<JsonObject> products) {
        JsonArray views = new JsonArray();
        for (JsonObject product : products) {
            views.add(view(product, catalogId));
        }
        JsonArray brandEntries = new JsonArray();
        for (String brand : brands(products)) {
            int count = 0;
            for (JsonObject product : products) {
                count += brand.equals(product.get("brand").getAsString()) ? 1 : 0;
            }
            brandEntries.add(facetEntry("brand:" + brand, brand, count));
        }
        JsonArray facets = new JsonArray();
        facets.add(facet("Brand", brandEntries));
        int offers = 0;
        for (JsonObject product : products) {
            offers += Promotions.of(server).held(product.get("productId").getAsString(), shopOf(catalogId), catalogId).size() > 0 ? 1 : 0;
        }
        if (offers > 0) {
            JsonArray offerEntries = new JsonArray();
            offerEntries.add(facetEntry("OFFER_YES", "Aanbieding", offers));
            facets.add(facet("Promotion", offerEntries));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("recordSetTotal", products.size());
        reply.addProperty("recordSetCount", products.size());
        JsonObject meta = new JsonObject();
        meta.add("spellcheck", new JsonArray());
        reply.add("metaData", meta);
        reply.add("catalogEntryView", views);
        reply.add("facetView", facets);
        return new BackendServer.Reply(200, reply);
    }

    private static JsonObject facetEntry(String value, String label, int count) {
        JsonObject entry = new JsonObject();
        entry.addProperty("count", String.valueOf(count));
        entry.addProperty("label", label);
        entry.addProperty("value", value);
        return entry;
    }

    private static JsonObject facet(String name, JsonArray entries) {
        JsonObject facet = new JsonObject();
        facet.add("entry", entries);
        facet.addProperty("name", name);
        facet.addProperty("value", name);
        return facet;
    }

    /** A product as the catalogue's "catalogEntryView" entry (a ProductBean whose SKU has its id). */
    public JsonObject view(JsonObject product, String catalogId) {
        String id = product.get("productId").getAsString();
        boolean weight = "KG".equals(product.get("unit").getAsString());
        JsonObject view = new JsonObject();
        view.addProperty("catalogEntryTypeCode", "ProductBean");
        view.addProperty("isProductAvailable", String.valueOf(available(product)));
        view.addProperty("isProductRanged", String.valueOf(shopOf(catalogId) != null && sells(product, shopOf(catalogId))));
        view.addProperty("name", product.get("name").getAsString());
        view.addProperty("shortDescription", product.get("name").getAsString());
        view.addProperty("longDescription", product.get("brand").getAsString() + " " + product.get("name").getAsString());
        view.addProperty("singleSKUCatalogEntryID", id);
        view.addProperty("uniqueID", id);
        view.addProperty("storeID", "90004");
        view.addProperty("partNumber", product.get("partNumber").getAsString());
        view.addProperty("x_techArticleId", product.get("partNumber").getAsString().substring(1));
        view.addProperty("fullImage", "/" + product.get("partNumber").getAsString() + ".jpg");
        view.addProperty("thumbnail", "/" + product.get("partNumber").getAsString() + "_t.jpg");
        view.addProperty("isbuyable", available(product));
        JsonArray attributes = new JsonArray();
        attributes.add(attribute("BrandName", product.get("brand").getAsString()));
        attributes.add(attribute("LongNameDescription", product.get("name").getAsString()));
        attributes.add(attribute("BarcodeString", product.get("ean").getAsString()));
        attributes.add(attribute("FICArticleCode", product.get("partNumber").getAsString()));
        attributes.add(attribute("WcsIsOrderableByPiece", "true"));
        attributes.add(attribute("WcsIsOrderableByWeight", String.valueOf(weight)));
        attributes.add(attribute("IsWeightArticle", String.valueOf(weight)));
        if (weight) {
            attributes.add(attribute("WeightconversionFactor", PIECE_GRAMS));
        }
        if (nutriScore.containsKey(id)) {
            attributes.add(attribute("NutriscoreLabel", nutriScore.get(id)));
        }
        if (liveStockCheck.contains(id)) {
            attributes.add(attribute("IsLiveStockCheck", "true"));
        }
        view.add("attributes", attributes);
        JsonObject price = new JsonObject();
        price.addProperty("basePrice", product.get("price").getAsString());
        price.addProperty("basePriceVol", product.get("price").getAsString());
        price.addProperty("catalogId", catalogId);
        price.addProperty("currency", "EUR");
        String offerPrice = Promotions.of(server).offerPrice(id, shopOf(catalogId));
        price.addProperty("redFlag", String.valueOf(offerPrice != null));
        if (offerPrice != null) {
            price.addProperty("offerPrice", offerPrice);
            price.addProperty("offerPriceQty", "1");
            price.addProperty("offerPriceVol", offerPrice);
        }
        JsonArray prices = new JsonArray();
        prices.add(price);
        view.add("xprice", prices);
        view.add("promotions", Promotions.of(server).held(id, shopOf(catalogId), catalogId));
        return view;
    }

    private static JsonObject attribute(String identifier, String value) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("identifier", identifier);
        attribute.addProperty("value", value);
        return attribute;
    }

    private static JsonObject group(String id, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("uniqueID", id);
        group.addProperty("name", name);
        return group;
    }

    private static BackendServer.Reply groups(JsonArray groups) {
        JsonObject reply = new JsonObject();
        reply.add("catalogGroupView", groups);
        return new BackendServer.Reply(200, reply);
    }
}
