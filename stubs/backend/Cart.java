/*
 * Stands in for the WCS cart service (ecomfoodb2c.eshop.basketmgmtsvc) write routes: add order
 * lines, update a line's quantity or unit (and the stock/price check on the same path), delete a
 * line and the order-line comment. Each changes Gateway.cartItems, so GET cart and basket-context
 * follow. A line is kept in the cart's "orderItem" shape; its price is the product's unit price
 * times the quantity; it is buyable while the product is in stock.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class Cart {
    private static final java.util.Map<BackendServer, Cart> BY_SERVER = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    private final Gateway g;
    private final BackendServer s;
    private final AtomicInteger nextLine = new AtomicInteger(7000001);

    /** The cart service of that server. */
    public static Cart of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Cart(BackendServer s) {
        g = s.gateway;
        this.s = s;
        BY_SERVER.put(s, this);
        // Adds each item; a product already in the cart in the same unit gets the quantity added.
        s.route("POST", Gateway.store("/cart"), g.wcs((ex, p, body) -> {
            JsonArray added = new JsonArray();
            for (JsonElement e : body.getAsJsonObject().getAsJsonArray("orderItem")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject product = g.product(item.get("productId").getAsString());
                float quantity = Float.parseFloat(item.get("quantity").getAsString());
                if (product == null || quantity <= 0 || !item.has("xitem_field2")) {
                    return error("_ERR_PROD_NOT_EXISTING");
                }
                JsonObject line = add(product, quantity, item.get("xitem_field2").getAsString());
                JsonObject id = new JsonObject();
                id.addProperty("orderItemId", line.get("orderItemId").getAsString());
                added.add(id);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("orderId", g.orderId);
            reply.add("orderItem", added);
            return new BackendServer.Reply(200, reply);
        }));
        // A quantity (and with xitem_field2 a unit) update; with the deltaCheck attribute it is the
        // check only: the line is left as it is and the answer tells whether the product is still
        // sold in the chosen shop.
        s.route("PUT", Gateway.store("/cart/update-order-item"), g.wcs((ex, p, body) -> {
            JsonObject update = body.getAsJsonObject();
            boolean check = update.has("orderExtendAttribute") && !update.get("orderExtendAttribute").isJsonNull();
            JsonObject reply = new JsonObject();
            reply.addProperty("orderId", g.orderId);
            for (JsonElement e : update.getAsJsonArray("orderItem")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject line = lineById(item.get("orderItemId").getAsString());
                if (line == null) {
                    return error("_ERR_ORDER_ITEM_NOT_FOUND");
                }
                JsonObject product = g.product(line.get("xitem_parentProductId").getAsString());
                float quantity = Float.parseFloat(item.get("quantity").getAsString());
                reply.addProperty("x_orderItemId", line.get("orderItemId").getAsString());
                if (check) {
                    boolean sold = sold(product);
                    reply.addProperty("x_instock", String.valueOf(sold));
                    if (!sold) {
                        reply.addProperty("orderComment", "AVAILABILITY_CHANGE");
                    }
                } else if (quantity <= 0) {
                    g.cartItems.remove(line);
                } else {
                    if (item.has("xitem_field2") && !item.get("xitem_field2").isJsonNull()) {
                        line.addProperty("xitem_field2", item.get("xitem_field2").getAsString());
                    }
                    setQuantity(line, product, quantity);
                }
            }
            return new BackendServer.Reply(200, reply);
        }));
        s.route("PUT", Gateway.store("/cart/delete-order-item"), g.wcs((ex, p, body) -> {
            JsonObject line = lineById(body.getAsJsonObject().get("orderItemId").getAsString());
            if (line == null) {
                return error("_ERR_ORDER_ITEM_NOT_FOUND");
            }
            g.cartItems.remove(line);
            return new BackendServer.Reply(200, new JsonObject());
        }));
        s.route("PUT", Gateway.store("/cart/orderline-comment"), g.wcs((ex, p, body) -> {
            JsonObject comment = body.getAsJsonObject();
            JsonObject line = lineById(comment.get("orderitem_id").getAsString());
            if (line == null) {
                return error("_ERR_ORDER_ITEM_NOT_FOUND");
            }
            line.addProperty("comments", comment.get("comments").getAsString());
            line.addProperty("xitem_isCommentSaved", String.valueOf(comment.get("remember_comments").getAsBoolean()));
            return new BackendServer.Reply(200, new JsonObject());
        }));
    }

    /**
     * Adds the quantity of the product in the unit (an xitem_field2 such as "P|1|st") as the add
     * route does: to the line of that product and unit, or to a new line. Returns the line.
     */
    public JsonObject add(JsonObject product, float quantity, String unit) {
        JsonObject line = line(product.get("productId").getAsString(), unit);
        if (line == null) {
            line = newLine(product, unit);
            g.cartItems.add(line);
        } else {
            quantity += Float.parseFloat(line.get("quantity").getAsString());
        }
        setQuantity(line, product, quantity);
        return line;
    }

    /** Whether the product is sold in the shop the customer chose ("CLPBE" -> "CLP"). */
    private boolean sold(JsonObject product) {
        String shop = g.shop.substring(0, 3);
        for (JsonElement s : product.getAsJsonArray("shops")) {
            if (s.getAsString().equals(shop)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject line(String productId, String unit) {
        for (JsonElement e : g.cartItems) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("xitem_parentProductId").getAsString().equals(productId) && line.get("xitem_field2").getAsString().equals(unit)) {
                return line;
            }
        }
        return null;
    }

    private JsonObject lineById(String orderItemId) {
        for (JsonElement e : g.cartItems) {
            if (e.getAsJsonObject().get("orderItemId").getAsString().equals(orderItemId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject newLine(JsonObject product, String unit) {
        JsonObject line = new JsonObject();
        line.addProperty("currency", "EUR");
        line.addProperty("lastUpdateDate", java.time.Instant.now().toString());
        line.addProperty("orderItemId", String.valueOf(nextLine.getAndIncrement()));
        line.addProperty("orderItemStatus", "P");
        line.addProperty("partNumber", product.get("partNumber").getAsString());
        line.addProperty("xitem_parentProductId", product.get("productId").getAsString());
        line.addProperty("productId", product.get("productId").getAsString());
        line.addProperty("unitPrice", product.get("price").getAsString());
        line.addProperty("unitQuantity", "1");
        line.addProperty("xitem_field1", product.get("unit").getAsString());
        line.addProperty("xitem_field2", unit);
        line.addProperty("xitem_BrandName", product.get("brand").getAsString());
        line.addProperty("xitem_LongNameDescription", product.get("name").getAsString());
        line.addProperty("xitem_productName", product.get("name").getAsString());
        line.addProperty("xitem_shopName", g.shop);
        line.addProperty("xitem_buyable", String.valueOf(Catalog.of(s).available(product)));
        line.addProperty("xitem_topCategoryName", g.categories.get(product.get("category").getAsString()));
        line.addProperty("xitem_inRange", String.valueOf(sold(product)));
        line.addProperty("xitem_fullImage", "/" + product.get("partNumber").getAsString() + ".jpg");
        line.addProperty("xitem_thumbnail", "/" + product.get("partNumber").getAsString() + "_t.jpg");
        return line;
    }

    private static void setQuantity(JsonObject line, JsonObject product, float quantity) {
        line.addProperty("quantity", String.valueOf(quantity));
        line.addProperty("orderItemPrice", String.format(Locale.ROOT, "%.2f", quantity * product.get("price").getAsDouble()));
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
