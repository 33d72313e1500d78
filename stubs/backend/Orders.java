/*
 * Stands in for the shop's order services (ordermgmtsvc: order history, details, amend, cancel;
 * basketmgmtsvc: checkout; productretrsvc: missed favourites) on the BackendServer. The open cart
 * is the Gateway's (orderId, cartItems, collectionPointId); the handover slot reserved for it is
 * kept here (slot) and shown in the basket context, with the amend (AORT) and pickup (PORT)
 * deadlines. A checkout turns the cart into a placed order and opens a new, empty cart; an amend
 * makes a placed order the open cart again until it is confirmed once more.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class Orders {
    private static final Map<BackendServer, Orders> BY_SERVER = new WeakHashMap<>();
    /** Hours before the slot's start at which the order can no longer be amended (the AORT). */
    public static final int AMEND_HOURS_BEFORE = 6;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmm");

    private final BackendServer s;
    private final Gateway g;
    /** Placed orders, newest last, each in the order-details shape (with its "orderItem" lines). */
    public final List<JsonObject> orders = new ArrayList<>();
    /**
     * The handover reserved for the open cart, in the basket context's names (handoverDate,
     * handoverTimeFrom, handoverTimeTo, handoverPointTitle, aortDate, aortTime, portDate, portTime);
     * empty while none is reserved.
     */
    public JsonObject slot = new JsonObject();
    /** The placed order the open cart amends, or null. */
    public String amending;
    private int nextOrder = 3000002;

    public static synchronized Orders of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Orders(BackendServer s) {
        this.s = s;
        this.g = s.gateway;
        synchronized (Orders.class) {
            BY_SERVER.put(s, this);
        }
        // The basket context with the reserved slot, its deadlines and the amend state.
        s.route("GET", Gateway.store("/basket-content/basket-context"), g.wcs((ex, p, body) -> {
            JsonObject context = g.basketContext(p.group(1));
            for (Map.Entry<String, JsonElement> e : slot.entrySet()) {
                context.add(e.getKey(), e.getValue());
            }
            context.addProperty("isAmendOrder", g.orderId.equals(amending));
            if (orders.isEmpty()) {
                return new BackendServer.Reply(200, context);
            }
            JsonArray amendable = new JsonArray();
            for (JsonObject order : orders) {
                if (amendable(order)) {
                    amendable.add(order.get("orderId").getAsString());
                }
            }
            context.add("amendableOrders", amendable);
            return new BackendServer.Reply(200, context);
        }));
        // The cart with its reserved slot and deadlines (x_ names), and an amended order's attributes.
        s.route("GET", Gateway.store("/cart"), g.wcs((ex, p, body) -> {
            JsonObject cart = g.cart();
            for (Map.Entry<String, JsonElement> e : slot.entrySet()) {
                cart.add(e.getKey().equals("handoverPointTitle") ? "x_handoverPointTitle" : "x_" + e.getKey(), e.getValue());
            }
            JsonObject order = order(g.orderId);
            cart.add("orderExtendAttribute", order == null ? new JsonArray() : order.get("orderExtendAttribute"));
            // One page of lines: size lines per page, pages counted from 1; recordSetCount stays the total.
            Map<String, String> q = BackendServer.query(ex);
            if (q.containsKey("size")) {
                int size = Integer.parseInt(q.get("size")), page = Integer.parseInt(q.getOrDefault("page", "1"));
                JsonArray lines = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(g.cartItems.size(), page * size); i++) lines.add(g.cartItems.get(i));
                cart.add("orderItem", lines);
            }
            return new BackendServer.Reply(200, cart);
        }));
        s.route("POST", Gateway.store("/cart/checkout"), g.wcs((ex, p, body) -> {
            JsonObject confirm = body == null ? new JsonObject() : body.getAsJsonObject();
            if (!confirm.has("orderId") || !g.orderId.equals(confirm.get("orderId").getAsString())) {
                return error(404, "_ERR_ORDER_NOT_FOUND");
            }
            if (g.cartItems.size() == 0) {
                return error(400, "_ERR_EMPTY_CART");
            }
            if (g.collectionPointId == null || !slot.has("handoverDate")) {
                return error(400, "_ERR_NO_HANDOVER_SLOT");
            }
            place(confirm);
            return new BackendServer.Reply(200, new JsonObject());
        }));
        s.route("PUT", Gateway.store("/orders/(\\d+)/amend"), g.wcs((ex, p, body) -> {
            JsonObject order = order(p.group(2));
            if (order == null) {
                return error(404, "_ERR_ORDER_NOT_FOUND");
            }
            if (!amendable(order)) {
                return error(400, "_ERR_ORDER_NOT_AMENDABLE");
            }
            amend(order);
            return new BackendServer.Reply(200, new JsonObject());
        }));
        s.route("DELETE", Gateway.store("/cart/(\\d+)/cancel"), g.wcs((ex, p, body) -> {
            JsonObject order = order(p.group(2));
            if (order == null) {
                return error(404, "_ERR_ORDER_NOT_FOUND");
            }
            if (!amendable(order)) {
                return error(400, "_ERR_ORDER_NOT_AMENDABLE");
            }
            order.addProperty("orderStatus", "X");
            if (order.get("orderId").getAsString().equals(g.orderId)) {
                newCart();
            }
            return new BackendServer.Reply(200, new JsonObject());
        }));
        s.route("GET", Gateway.store("/orders/history"), g.wcs((ex, p, body) -> {
            JsonArray list = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject summary = shown(orders.get(i));
                summary.remove("orderItem");
                list.add(summary);
            }
            JsonObject history = new JsonObject();
            history.add("Order", list);
            history.addProperty("recordSetCount", String.valueOf(list.size()));
            history.addProperty("recordSetStartNumber", "0");
            history.addProperty("recordSetTotal", String.valueOf(list.size()));
            history.addProperty("resourceId", "orders/history");
            history.addProperty("resourceName", "order");
            return new BackendServer.Reply(200, history);
        }));
        s.route("GET", Gateway.store("/orders/(\\d+)"), g.wcs((ex, p, body) -> {
            JsonObject order = order(p.group(2));
            return order == null ? error(404, "_ERR_ORDER_NOT_FOUND") : new BackendServer.Reply(200, shown(order));
        }));
        // Products of earlier (not cancelled) orders of the customer that the given cart lacks.
        s.route("GET", Gateway.store("/favorites/missed/(\\d+)"), g.wcs((ex, p, body) -> {
            if (!p.group(2).equals(g.orderId)) {
                return error(404, "_ERR_ORDER_NOT_FOUND");
            }
            List<String> inCart = new ArrayList<>();
            g.cartItems.forEach(e -> inCart.add(e.getAsJsonObject().get("xitem_parentProductId").getAsString()));
            JsonArray ids = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject order : orders) {
                if ("X".equals(order.get("orderStatus").getAsString()) || order.get("orderId").getAsString().equals(g.orderId)) {
                    continue;
                }
                for (JsonElement e : order.getAsJsonArray("orderItem")) {
                    JsonObject line = e.getAsJsonObject();
                    String product = line.get("xitem_parentProductId").getAsString();
                    if (!inCart.contains(product) && !seen.contains(product)) {
                        seen.add(product);
                        JsonObject id = new JsonObject();
                        id.addProperty("productId", Long.parseLong(product));
                        id.addProperty("shopId", line.get("xitem_shopName").getAsString());
                        ids.add(id);
                    }
                }
            }
            JsonObject missed = new JsonObject();
            missed.add("productIds", ids);
            return new BackendServer.Reply(200, missed);
        }));
    }

    /**
     * Reserves a slot for the open cart (what a time slot choice leaves): from the given start for
     * the given hours; amendable until AMEND_HOURS_BEFORE hours before the start, to be picked up
     * by the slot's end.
     */
    public void reserve(LocalDateTime from, int hours, String pointTitle) {
        LocalDateTime to = from.plusHours(hours);
        LocalDateTime aort = from.minusHours(AMEND_HOURS_BEFORE);
        slot = new JsonObject();
        slot.addProperty("handoverDate", from.format(DAY));
        slot.addProperty("handoverTimeFrom", from.format(TIME));
        slot.addProperty("handoverTimeTo", to.format(TIME));
        slot.addProperty("handoverPointTitle", pointTitle);
        slot.addProperty("aortDate", aort.format(DAY));
        slot.addProperty("aortTime", aort.format(TIME));
        slot.addProperty("portDate", to.format(DAY));
        slot.addProperty("portTime", to.format(TIME));
    }

    /** Makes the placed order the open cart again: its lines, pickup point and slot, until it is confirmed anew. */
    public void amend(JsonObject order) {
        g.orderId = order.get("orderId").getAsString();
        clear(g.cartItems);
        order.getAsJsonArray("orderItem").forEach(g.cartItems::add);
        g.collectionPointId = order.get("x_handoverPointId").getAsString();
        g.handoverServiceId = order.get("x_handoverServiceId").getAsString();
        slot = slotOf(order);
        amending = g.orderId;
        order.addProperty("orderStatus", "P");
    }

    /** The placed order with this id, or null. */
    public JsonObject order(String orderId) {
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The order as the services show it now: amendable only while its amend deadline is ahead. */
    private JsonObject shown(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.addProperty("x_isAmendable", String.valueOf(amendable(order)));
        return copy;
    }

    /** Amendable: placed or being amended, and its amend deadline not passed. */
    public boolean amendable(JsonObject order) {
        String status = order.get("orderStatus").getAsString();
        LocalDateTime aort = LocalDateTime.parse(order.get("x_aortDate").getAsString() + order.get("x_aortTime").getAsString(),
                DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
        return ("M".equals(status) || "P".equals(status)) && LocalDateTime.now().isBefore(aort);
    }

    /**
     * Turns the open cart into a placed order (or the amended order's new content) and opens a new
     * cart; the confirm body gives the extend attributes, comments and phone. Returns the order.
     */
    public JsonObject place(JsonObject confirm) {
        JsonObject order = order(g.orderId);
        if (order == null) {
            order = new JsonObject();
            orders.add(order);
        }
        JsonObject cart = g.cart();
        String now = LocalDateTime.now().toString();
        order.addProperty("buyerId", s.customer.get("klantId").getAsString());
        order.add("channel", com.google.gson.JsonParser.parseString(
                "{\"channelIdentifer\":{\"channelName\":\"Mobile\",\"uniqueID\":\"-4\"},\"description\":{\"language\":\"-1\",\"value\":\"Mobile\"}}"));
        order.addProperty("grandTotal", cart.get("x_grandTotal").getAsString());
        order.addProperty("grandTotalCurrency", "EUR");
        order.addProperty("lastUpdateDate", now);
        order.addProperty("locked", "false");
        order.add("orderExtendAttribute", confirm.has("orderExtendAttribute") && confirm.get("orderExtendAttribute").isJsonArray()
                ? confirm.get("orderExtendAttribute") : new JsonArray());
        order.addProperty("orderId", g.orderId);
        order.addProperty("orderStatus", "M");
        order.add("orderItem", g.cartItems.deepCopy());
        order.addProperty("orderTypeCode", "ORD");
        if (!order.has("placedDate")) {
            order.addProperty("placedDate", now);
        }
        order.addProperty("prepareIndicator", "false");
        order.addProperty("recordSetCount", String.valueOf(g.cartItems.size()));
        order.addProperty("recordSetStartNumber", "0");
        order.addProperty("recordSetTotal", String.valueOf(g.cartItems.size()));
        order.addProperty("resourceId", "orders/" + g.orderId);
        order.addProperty("resourceName", "order");
        order.addProperty("shipAsComplete", "true");
        order.addProperty("storeNameIdentifier", "cogo");
        order.addProperty("storeUniqueID", "90004");
        order.addProperty("totalAdjustment", cart.get("totalAdjustment").getAsString());
        order.addProperty("totalAdjustmentCurrency", "EUR");
        order.addProperty("totalProductPrice", cart.get("totalProductPrice").getAsString());
        order.addProperty("totalProductPriceCurrency", "EUR");
        order.addProperty("totalSalesTax", "0.00");
        order.addProperty("totalShippingTax", "0.00");
        order.add("x_field3", confirm.get("orderPhoneNumber"));
        order.add("comments", confirm.get("orderComments"));
        order.addProperty("x_portTime", slot.get("portTime").getAsString());
        order.addProperty("x_portDate", slot.get("portDate").getAsString());
        order.addProperty("x_aortTime", slot.get("aortTime").getAsString());
        order.addProperty("x_aortDate", slot.get("aortDate").getAsString());
        order.addProperty("x_isAmendable", "true");
        order.addProperty("x_field2", "");
        order.addProperty("x_handoverDate", slot.get("handoverDate").getAsString());
        order.addProperty("x_handoverPointTitle", slot.has("handoverPointTitle") ? slot.get("handoverPointTitle").getAsString() : "");
        order.addProperty("x_handoverPointId", g.collectionPointId);
        order.addProperty("x_handoverTimeFrom", slot.get("handoverTimeFrom").getAsString());
        order.addProperty("x_handoverTimeTo", slot.get("handoverTimeTo").getAsString());
        order.addProperty("x_sequence", "1");
        order.addProperty("x_totalEmployeeDiscount", "0.00");
        order.addProperty("x_totalEmptiesReturned", "0.00");
        order.addProperty("x_totalProductsAmount", cart.get("x_totalProductsAmount").getAsString());
        order.addProperty("x_totalServiceFee", cart.get("x_totalServiceFee").getAsString());
        order.addProperty("x_totalServiceFeeDiscount", cart.get("x_totalServiceFeeDiscount").getAsString());
        order.addProperty("x_handoverServiceId", g.handoverServiceId == null ? "PICKUP" : g.handoverServiceId);
        newCart();
        return order;
    }

    /** A new, empty cart at the same pickup point, with no slot. */
    private void newCart() {
        g.orderId = String.valueOf(nextOrder++);
        clear(g.cartItems);
        slot = new JsonObject();
        amending = null;
    }

    private static void clear(JsonArray lines) {
        while (lines.size() > 0) {
            lines.remove(0);
        }
    }

    /** The slot an order was placed for, in the basket context's names. */
    private static JsonObject slotOf(JsonObject order) {
        JsonObject slot = new JsonObject();
        for (String[] name : new String[][]{{"handoverDate", "x_handoverDate"}, {"handoverTimeFrom", "x_handoverTimeFrom"},
                {"handoverTimeTo", "x_handoverTimeTo"}, {"handoverPointTitle", "x_handoverPointTitle"}, {"aortDate", "x_aortDate"},
                {"aortTime", "x_aortTime"}, {"portDate", "x_portDate"}, {"portTime", "x_portTime"}}) {
            slot.add(name[0], order.get(name[1]));
        }
        return slot;
    }

    private static BackendServer.Reply error(int status, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        JsonObject errors = new JsonObject();
        errors.add("errors", new JsonArray());
        errors.getAsJsonArray("errors").add(error);
        return new BackendServer.Reply(status, errors);
    }
}
