/*
 * Stands in for the shop's recipe service (ecomfoodb2c.eshop.wcsrecipesvc: recipe details per
 * portion count, products for ingredients) and for the recipe espots the gateway serves (the
 * recipe navigation list per shop, the week menu, a theme's header and recipe list), with a small
 * recipe book whose ingredients name products of Gateway.products.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Recipes {
    /** The portion count each recipe's ingredient quantities are written for. */
    public static final int BASE_PORTIONS = 4;
    /**
     * Recipe id -> {id, title, shops, cooking, ingredients: [{id, name, plural, quantity, unit,
     * productId, perProduct: how much of the ingredient, in its unit, one product holds}]}.
     */
    public final Map<String, JsonObject> recipes = new LinkedHashMap<>();
    private final Gateway gateway;

    private static final Map<BackendServer, Recipes> BY_SERVER = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The recipe stand-in registered on this server. */
    public static Recipes of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Recipes(BackendServer s) {
        BY_SERVER.put(s, this);
        gateway = s.gateway;
        recipe("9101", "Spaghetti met melksaus", "Kook de spaghetti beetgaar.",
                "[{\"id\":\"1\",\"name\":\"spaghetti\",\"plural\":\"spaghetti\",\"quantity\":400,\"unit\":\"g\",\"productId\":\"5006\",\"perProduct\":500},"
                        + "{\"id\":\"2\",\"name\":\"melk\",\"plural\":\"melk\",\"quantity\":200,\"unit\":\"ml\",\"productId\":\"5001\",\"perProduct\":1000},"
                        + "{\"id\":\"3\",\"name\":\"snuifje zout\",\"plural\":\"snuifjes zout\",\"quantity\":1,\"unit\":null,\"productId\":null}]");
        recipe("9102", "Appel-bananensmoothie", "Mix alles glad.",
                "[{\"id\":\"1\",\"name\":\"appel\",\"plural\":\"appels\",\"quantity\":2,\"unit\":null,\"productId\":\"5003\",\"perProduct\":1},"
                        + "{\"id\":\"2\",\"name\":\"banaan\",\"plural\":\"bananen\",\"quantity\":2,\"unit\":null,\"productId\":\"5004\",\"perProduct\":1},"
                        + "{\"id\":\"3\",\"name\":\"yoghurt\",\"plural\":\"yoghurt\",\"quantity\":250,\"unit\":\"g\",\"productId\":\"5002\",\"perProduct\":500}]");
        recipe("9103", "Wentelteefjes", "Bak de sneden goudbruin.",
                "[{\"id\":\"1\",\"name\":\"snede brood\",\"plural\":\"sneden brood\",\"quantity\":8,\"unit\":null,\"productId\":\"5005\",\"perProduct\":20},"
                        + "{\"id\":\"2\",\"name\":\"melk\",\"plural\":\"melk\",\"quantity\":250,\"unit\":\"ml\",\"productId\":\"5001\",\"perProduct\":1000}]");

        // The recipe navigation: per shop its weekly menus and its recipe themes (each with the
        // espots of its header and recipe list).
        espot("ESPOT_themerecipesAPP_navigation", "{"
                + "\"CLP\":{\"WeeklyMenus\":[{\"title\":\"Weekmenu\",\"imageURL\":\"/img/weekmenu.jpg\"}],"
                + "\"ThematicRecipes\":[{\"title\":\"Snel klaar\",\"imageURL\":\"/img/snel.jpg\",\"espotAppHeader\":\"ESPOT_theme_snel_header\",\"espotRecipeList\":\"ESPOT_theme_snel_list\"},"
                + "{\"title\":\"Feestdagen\",\"espotAppHeader\":\"ESPOT_theme_feest_header\",\"espotRecipeList\":\"ESPOT_theme_feest_list\"}]},"
                + "\"BIO\":{\"WeeklyMenus\":[{\"title\":\"Bio weekmenu\"}],\"ThematicRecipes\":[]}}");
        espot("ESPOT_theme_snel_header", "{\"title\":\"Snel klaar\",\"text\":\"Recepten in een kwartier.\"}");
        espot("ESPOT_theme_snel_list", "<ul><li data-id=\"9102\"/><li data-id=\"9103\"/></ul>");
        // The theme "Feestdagen" has no header or recipes published yet.
        // The Garmevik week menu: recipes of last week, this week and the next, by this calendar's
        // week number (the year's last week before week 1); the BioPlanet one: recipes by course.
        Calendar weeks = Calendar.getInstance();
        int week = weeks.get(Calendar.WEEK_OF_YEAR);
        weeks.add(Calendar.WEEK_OF_YEAR, -1);
        int lastWeek = weeks.get(Calendar.WEEK_OF_YEAR);
        weeks.add(Calendar.WEEK_OF_YEAR, 2);
        int nextWeek = weeks.get(Calendar.WEEK_OF_YEAR);
        espot("RECIPE_WEEKLY_MENU_CLP", "<recipe-weekly-planner>"
                + item("9103", lastWeek, "maandag", "1,80", null)
                + item("9101", week, "maandag", "4,50", null)
                + item("9102", week, "dinsdag", "2,10", null)
                + item("9103", nextWeek, "maandag", "1,80", null)
                + "</recipe-weekly-planner>");
        espot("RECIPE_WEEKLY_MENU_BIO", "<recipe-weekly-planner>"
                + item("9102", week, "maandag", "2,10", "ontbijt")
                + item("9101", week, "maandag", "4,50", "hoofdgerecht")
                + item("9103", week, "maandag", "1,80", "dessert")
                + "</recipe-weekly-planner>");
        // Recipes can be shopped in both shops.
        gateway.xcomreg.put("COL_SMART_WITH_FOOD_CLP_SWITCH", "1");
        gateway.xcomreg.put("COL_SMART_WITH_FOOD_BIOBE_SWITCH", "1");

        s.route("GET", Gateway.storeNumber("/recipes/details/recipeIds/([^/]+)"), (ex, p, body) -> {
            JsonObject recipe = recipes.get(p.group(1));
            String quantity = BackendServer.query(ex).get("quantity");
            int portions = quantity == null ? BASE_PORTIONS : Integer.parseInt(quantity);
            JsonArray list = new JsonArray();
            if (recipe == null || portions < 1) {
                return new BackendServer.Reply(400, error("_ERR_RECIPE"));
            }
            list.add(detail(recipe, portions));
            JsonObject profile = new JsonObject();
            profile.add("recipeList", list);
            JsonObject response = new JsonObject();
            response.add("recipeProfile", profile);
            return new BackendServer.Reply(200, response);
        });
        s.route("POST", Gateway.storeNumber("/recipes/productsForIngredients"), (ex, p, body) -> productsForIngredients(s, ex, body));
    }

    /**
     * The products for the ingredient lines sent ("400 g spaghetti"): each line matched to the
     * recipe ingredient whose name ends it, with that ingredient's product as a catalogue view
     * of the asked catalogue, as many pieces as the line's amount needs; a line without a product
     * gets none.
     */
    private BackendServer.Reply productsForIngredients(BackendServer s, com.sun.net.httpserver.HttpExchange ex, JsonElement body) {
        String catalogId = BackendServer.query(ex).get("catalogId");
        JsonArray processed = new JsonArray();
        for (JsonElement e : body.getAsJsonObject().getAsJsonArray("ingredients")) {
            String line = e.getAsJsonObject().get("ingredient").getAsString();
            JsonArray products = new JsonArray();
            for (JsonObject recipe : recipes.values()) {
                for (JsonElement i : recipe.getAsJsonArray("ingredients")) {
                    JsonObject ingredient = i.getAsJsonObject();
                    boolean named = line.endsWith(" " + ingredient.get("name").getAsString()) || line.endsWith(" " + ingredient.get("plural").getAsString());
                    if (named && !ingredient.get("productId").isJsonNull() && products.size() == 0) {
                        JsonObject view = Catalog.of(s).view(gateway.product(ingredient.get("productId").getAsString()), catalogId);
                        double pieces = Math.ceil(Double.parseDouble(line.split(" ")[0]) / ingredient.get("perProduct").getAsDouble());
                        view.add("ingredientProductQuantity", JsonParser.parseString("{\"unitType\":\"P\",\"quantity\":\"" + amount(Math.max(1, pieces)) + "\"}"));
                        products.add(view);
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("ingredient", line);
            item.addProperty("isBaseIngredient", products.size() == 0);
            item.add("products", products);
            processed.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("processedIngredients", processed);
        return new BackendServer.Reply(200, response);
    }

    private void recipe(String id, String title, String cooking, String ingredients) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("id", id);
        recipe.addProperty("title", title);
        recipe.addProperty("cooking", cooking);
        recipe.add("ingredients", JsonParser.parseString(ingredients));
        recipes.put(id, recipe);
    }

    private static String item(String id, int week, String day, String price, String course) {
        return "<recipe-item data-id=\"" + id + "\" data-week=\"" + week + "\" data-day=\"" + day + "\" price-per-person=\"" + price
                + (course == null ? "" : "\" data-course=\"" + course + "\" data-category=\"" + course) + "\"/>";
    }

    /** Puts an espot whose first content text is this text. */
    private void espot(String name, String text) {
        JsonObject description = new JsonObject();
        description.addProperty("marketingText", text);
        JsonArray descriptions = new JsonArray();
        descriptions.add(description);
        JsonObject activity = new JsonObject();
        activity.add("marketingContentDescription", descriptions);
        activity.addProperty("contentName", name);
        activity.addProperty("contentId", name);
        JsonArray activities = new JsonArray();
        activities.add(activity);
        JsonObject spot = new JsonObject();
        spot.add("baseMarketingSpotActivityData", activities);
        JsonArray data = new JsonArray();
        data.add(spot);
        gateway.espots.put(name, data);
    }

    /** The quantity of an ingredient for this many portions, as the recipe text shows it. */
    static String amount(double quantity) {
        return quantity == Math.rint(quantity) ? String.valueOf((long) quantity) : String.format(Locale.ROOT, "%.1f", quantity);
    }

    /** The recipe as the service details it for this many portions: every quantity scaled from BASE_PORTIONS. */
    private JsonObject detail(JsonObject recipe, int portions) {
        JsonObject lifestyle = JsonParser.parseString("{\"code\":\"0\",\"compliantWithLifestyle\":\"false\",\"name\":\"\"}").getAsJsonObject();
        JsonArray ingredients = new JsonArray();
        int seq = 1;
        for (JsonElement e : recipe.getAsJsonArray("ingredients")) {
            JsonObject source = e.getAsJsonObject();
            double quantity = source.get("quantity").getAsDouble() * portions / BASE_PORTIONS;
            String unit = source.get("unit").isJsonNull() ? null : source.get("unit").getAsString();
            String name = quantity > 1 ? source.get("plural").getAsString() : source.get("name").getAsString();
            JsonObject ingredient = new JsonObject();
            ingredient.addProperty("displaySeq", String.valueOf(seq++));
            ingredient.add("lifestyleList", lifestyle);
            ingredient.addProperty("measuringUnitSingular", unit);
            ingredient.addProperty("measuringUnitPlural", unit);
            ingredient.addProperty("quantity", quantity);
            ingredient.addProperty("unitOfMeasure", 1);
            ingredient.addProperty("ingredientStringConcatenated", amount(quantity) + (unit == null ? "" : " " + unit) + " " + name);
            ingredient.addProperty("type", "I");
            ingredient.addProperty("ingredientNameSingular", source.get("name").getAsString());
            ingredient.addProperty("ingredientNamePlural", source.get("plural").getAsString());
            ingredient.addProperty("nounFormCode", "S");
            ingredient.add("allergenList", new JsonArray());
            ingredient.addProperty("id", recipe.get("id").getAsString() + "-" + source.get("id").getAsString());
            ingredients.add(ingredient);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("id", recipe.get("id").getAsString());
        detail.addProperty("title", recipe.get("title").getAsString());
        detail.addProperty("photoPath", "/recipes/" + recipe.get("id").getAsString() + ".jpg");
        detail.addProperty("absolutePhotoPath", "/recipes/" + recipe.get("id").getAsString() + ".jpg");
        detail.addProperty("quantity", portions);
        detail.addProperty("quantityUnit", portions > 1 ? "personen" : "persoon");
        detail.addProperty("cooking", recipe.get("cooking").getAsString());
        JsonArray cookingInfo = new JsonArray();
        cookingInfo.add(recipe.get("cooking").getAsString());
        detail.add("cookingInfo", cookingInfo);
        detail.add("lifestyleList", lifestyle);
        detail.addProperty("isMainRecipe", "true");
        detail.addProperty("lastChangeDate", "2026-01-01");
        detail.addProperty("cookingTimeLang", "(20 min)");
        detail.add("ingredientList", ingredients);
        detail.add("allergenList", new JsonArray());
        for (String[] value : new String[][]{{"energy", "450"}, {"proteins", "18"}, {"fat", "12"}, {"carbohydrates", "60"}}) {
            detail.addProperty(value[0], Double.parseDouble(value[1]));
        }
        detail.addProperty("nutrValueQuantity", "1");
        detail.addProperty("nutrValueUnit", "portie");
        return detail;
    }

    private static JsonObject error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        JsonObject errors = new JsonObject();
        errors.add("errors", new JsonArray());
        errors.getAsJsonArray("errors").add(error);
        return errors;
    }
}
