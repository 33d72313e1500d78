/*
 * Stands in for the gateway's product-list service (ecomfoodb2c.eshop.productlistmgmtsvc): the
 * customer's own lists, the merchandiser's lists, the top products and the last order, per shop,
 * all behind the WCS session. Lists hold product ids of Gateway.products; each answer groups them
 * by top category. The customer's past orders (per shop) give the last order and the top products.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Lists {
    private static final String LISTS = "/lists";
    private final Gateway gateway;
    /** listId -> {listId, identifier, listType (CUSTOMER or MERCHANDISER), shopType, productIds}. */
    public final Map<String, JsonObject> lists = new LinkedHashMap<>();
    /** The customer's past orders, oldest first: {orderId, shopType, productIds}. */
    public final List<JsonObject> pastOrders = new ArrayList<>();
    private int nextId = 7001;
    private static final Map<BackendServer, Lists> BY_SERVER = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The lists service of this server (for tests reading what it keeps). */
    public static Lists of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Lists(BackendServer s) {
        gateway = s.gateway;
        BY_SERVER.put(s, this);
        add("CUSTOMER", "Weekboodschappen", "CLPBE", "5001", "5005", "5003");
        add("CUSTOMER", "Ontbijt", "CLPBE", "5002", "5004");
        add("MERCHANDISER", "Pasta-avond", "CLPBE", "5006", "5005");
        add("CUSTOMER", "Bio basis", "BIOBE", "5001", "5003");
        pastOrders.add(order("2999990", "CLPBE", "5001", "5004", "5005"));
        pastOrders.add(order("2999991", "CLPBE", "5001", "5006"));
        pastOrders.add(order("2999992", "BIOBE", "5003"));

        s.route("GET", Gateway.store(LISTS + "/lastorder"), gateway.wcs((ex, p, body) -> {
            String shop = BackendServer.query(ex).get("shop-type");
            JsonObject last = null;
            for (JsonObject order : pastOrders) {
                if (order.get("shopType").getAsString().equals(shop)) {
                    last = order;
                }
            }
            JsonArray out = new JsonArray();
            if (last != null) {
                out.add(listJson(last.get("orderId").getAsString(), "LASTORDER", last.get("orderId").getAsString(), shop, last.getAsJsonArray("productIds")));
            }
            return reply(out);
        }));
        s.route("GET", Gateway.store(LISTS + "/type/(\\w+)"), gateway.wcs((ex, p, body) -> {
            String type = p.group(2);
            String shop = BackendServer.query(ex).get("shop-type");
            JsonArray out = new JsonArray();
            if ("TOP250".equals(type)) {
                JsonArray top = topProducts(shop);
                if (top.size() > 0) {
                    out.add(listJson("top250-" + shop, "TOP250", "Top 250", shop, top));
                }
            } else if ("CUSTOMER".equals(type) || "MERCHANDISER".equals(type)) {
                for (JsonObject list : lists.values()) {
                    if (list.get("listType").getAsString().equals(type) && list.get("shopType").getAsString().equals(shop)) {
                        out.add(listJson(list));
                    }
                }
            } else {
                return error("_ERR_LIST_TYPE");
            }
            return reply(out);
        }));
        s.route("GET", Gateway.store(LISTS + "/([^/]+)"), gateway.wcs((ex, p, body) -> {
            JsonObject list = lists.get(p.group(2));
            if (list == null) {
                return error("_ERR_LIST_NOT_FOUND");
            }
            JsonArray out = new JsonArray();
            out.add(listJson(list));
            return reply(out);
        }));
        s.route("POST", Gateway.store(LISTS), gateway.wcs((ex, p, body) -> {
            String name = body.getAsJsonObject().get("identifier").getAsString().trim();
            String shop = body.getAsJsonObject().get("shopType").getAsString();
            if (name.isEmpty() || !gateway.catalogs.containsKey(shop)) {
                return error("_ERR_LIST_NAME");
            }
            if (named(name, shop) != null) {
                return error("_ERR_LIST_EXISTS");
            }
            add("CUSTOMER", name, shop);
            return new BackendServer.Reply(200, new JsonObject());
        }));
        s.route("PUT", Gateway.store(LISTS + "/([^/]+)"), gateway.wcs((ex, p, body) -> {
            JsonObject list = own(p.group(2));
            String name = body.getAsJsonObject().get("identifier").getAsString().trim();
            if (list == null || name.isEmpty()) {
                return error("_ERR_LIST_NAME");
            }
            JsonObject other = named(name, list.get("shopType").getAsString());
            if (other != null && other != list) {
                return error("_ERR_LIST_EXISTS");
            }
            list.addProperty("identifier", name);
            return new BackendServer.Reply(200, new JsonObject());
        }));
        s.route("DELETE", Gateway.store(LISTS + "/([^/]+)"), gateway.wcs((ex, p, body) ->
                own(p.group(2)) == null ? error("_ERR_LIST_NOT_FOUND") : remove(p.group(2))));
        s.route("DELETE", Gateway.store(LISTS + "/([^/]+)/items/([^/]+)"), gateway.wcs((ex, p, body) -> {
            JsonObject list = own(p.group(2));
            if (list == null || !list.getAsJsonArray("productIds").remove(new com.google.gson.JsonPrimitive(p.group(3)))) {
                return error("_ERR_LIST_ITEM_NOT_FOUND");
            }
            return new BackendServer.Reply(200, new JsonObject());
        }));
        s.route("POST", Gateway.store(LISTS + "/([^/]+)/items"), gateway.wcs((ex, p, body) -> {
            JsonObject list = own(p.group(2));
            JsonArray ids = body.getAsJsonObject().getAsJsonArray("productIds");
            if (list == null) {
                return error("_ERR_LIST_NOT_FOUND");
            }
            for (JsonElement id : ids) {
                if (gateway.product(id.getAsString()) == null) {
                    return error("_ERR_PRODUCT_NOT_FOUND");
                }
            }
            for (JsonElement id : ids) {
                JsonElement productId = gateway.product(id.getAsString()).get("productId");
                if (!list.getAsJsonArray("productIds").contains(productId)) {
                    list.getAsJsonArray("productIds").add(productId);
                }
            }
            return new BackendServer.Reply(200, new JsonObject());
        }));
    }

    /** Adds a list of this type, name and shop with these products; returns its id. */
    public String add(String type, String name, String shop, String... productIds) {
        String id = String.valueOf(nextId++);
        JsonArray ids = new JsonArray();
        for (String productId : productIds) {
            ids.add(productId);
        }
        lists.put(id, storedList(id, type, name, shop, ids));
        return id;
    }

    /** The customer's own list with this id, or null (merchandiser lists cannot be changed). */
    private JsonObject own(String listId) {
        JsonObject list = lists.get(listId);
        return list != null && "CUSTOMER".equals(list.get("listType").getAsString()) ? list : null;
    }

    private JsonObject named(String name, String shop) {
        for (JsonObject list : lists.values()) {
            if ("CUSTOMER".equals(list.get("listType").getAsString()) && list.get("shopType").getAsString().equals(shop)
                    && list.get("identifier").getAsString().equalsIgnoreCase(name)) {
                return list;
            }
        }
        return null;
    }

    private BackendServer.Reply remove(String listId) {
        lists.remove(listId);
        return new BackendServer.Reply(200, new JsonObject());
    }

    /** The products of the shop's past orders, most often bought first. */
    private JsonArray topProducts(String shop) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject order : pastOrders) {
            if (order.get("shopType").getAsString().equals(shop)) {
                for (JsonElement id : order.getAsJsonArray("productIds")) {
                    counts.merge(id.getAsString(), 1, Integer::sum);
                }
            }
        }
        JsonArray top = new JsonArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> top.add(e.getKey()));
        return top;
    }

    private static JsonObject order(String orderId, String shop, String... productIds) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("shopType", shop);
        JsonArray ids = new JsonArray();
        for (String id : productIds) {
            ids.add(id);
        }
        order.add("productIds", ids);
        return order;
    }

    private static JsonObject storedList(String id, String type, String name, String shop, JsonArray ids) {
        JsonObject list = new JsonObject();
        list.addProperty("listId", id);
        list.addProperty("identifier", name);
        list.addProperty("listType", type);
        list.addProperty("shopType", shop);
        list.add("productIds", ids);
        return list;
    }

    private JsonObject listJson(JsonObject list) {
        return listJson(list.get("listId").getAsString(), list.get("listType").getAsString(), list.get("identifier").getAsString(),
                list.get("shopType").getAsString(), list.getAsJsonArray("productIds"));
    }

    /** A list as the service returns it: its products grouped by top category, available if the shop sells them. */
    private JsonObject listJson(String id, String type, String name, String shop, JsonArray productIds) {
        String shopShort = shop.substring(0, 3);
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonElement productId : productIds) {
            JsonObject product = gateway.product(productId.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("available", product.getAsJsonArray("shops").contains(new com.google.gson.JsonPrimitive(shopShort)));
            item.addProperty("productName", product.get("name").getAsString());
            item.addProperty("productId", product.get("productId").getAsString());
            byCategory.computeIfAbsent(gateway.categories.get(product.get("category").getAsString()), k -> new JsonArray()).add(item);
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("categoryName", e.getKey());
            category.add("products", e.getValue());
            categories.add(category);
        }
        JsonObject list = new JsonObject();
        list.addProperty("shopType", shop);
        list.add("listItems", categories);
        list.addProperty("listId", id);
        list.addProperty("listType", type);
        list.addProperty("identifier", name);
        return list;
    }

    private static BackendServer.Reply reply(JsonArray lists) {
        JsonObject response = new JsonObject();
        response.add("list", lists);
        return new BackendServer.Reply(200, response);
    }

    private static BackendServer.Reply error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        JsonObject errors = new JsonObject();
        errors.add("errors", new JsonArray());
        errors.getAsJsonArray("errors").add(error);
        return new BackendServer.Reply(400, errors);
    }
}
