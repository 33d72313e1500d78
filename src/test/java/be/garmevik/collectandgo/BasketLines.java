/*
 * Builds cart lines in the shape the cart service returns for an orderItem and appends them
 * directly to the gateway stub's cartItems. Product fields are copied from the stub catalogue.
 * Every line is created as pending, buyable and in range, and the returned object lets a caller
 * change it afterwards.
 */
package be.garmevik.collectandgo;

import com.google.gson.JsonObject;
import java.util.Locale;
import stubs.backend.Gateway;

/** Puts lines into the backend's cart as a previous add left them (the cart service's orderItem shape). */
final class BasketLines {
    /**
     * Shared by all tests in the JVM and never reset: ids start at 9001 and only grow, so lines
     * stay distinct across tests.
     */
    private static int next = 9001;

    static JsonObject add(Gateway g, String productId, float quantity) {
        JsonObject product = g.product(productId);
        JsonObject line = new JsonObject();
        line.addProperty("currency", "EUR");
        line.addProperty("lastUpdateDate", "2026-12-14T08:00:00Z");
        line.addProperty("orderItemId", String.valueOf(next++));
        line.addProperty("orderItemStatus", "P");
        line.addProperty("partNumber", product.get("partNumber").getAsString());
        line.addProperty("xitem_parentProductId", productId);
        line.addProperty("productId", productId);
        line.addProperty("unitPrice", product.get("price").getAsString());
        line.addProperty("unitQuantity", "1");
        line.addProperty("xitem_field1", product.get("unit").getAsString());
        // The unit, then 1, then the unit in lower case, joined by bars.
        line.addProperty("xitem_field2", product.get("unit").getAsString() + "|1|" + product.get("unit").getAsString().toLowerCase(Locale.ROOT));
        line.addProperty("xitem_BrandName", product.get("brand").getAsString());
        line.addProperty("xitem_productName", product.get("name").getAsString());
        line.addProperty("xitem_shopName", g.shop);
        line.addProperty("xitem_buyable", "true");
        // The product's category id is turned into its top category name through the gateway's
        // category map.
        line.addProperty("xitem_topCategoryName", g.categories.get(product.get("category").getAsString()));
        line.addProperty("xitem_inRange", "true");
        // The float is written as-is, so a quantity of 2 becomes "2.0".
        line.addProperty("quantity", String.valueOf(quantity));
        // Formatted with the root locale so the decimal separator is a dot; 2 milks at 1.09 give
        // "2.18".
        line.addProperty("orderItemPrice", String.format(Locale.ROOT, "%.2f", quantity * product.get("price").getAsDouble()));
        g.cartItems.add(line);
        return line;
    }
}
