/*
 * Stands in for the servers the app and the toolkit call, on 127.0.0.1: one JDK HTTP server with
 * a route table (method + path pattern -> handler). Point the toolkit at it with
 * be.garmevik.toolkit.model.services.ServiceGenerator.baseUrlOverride = server.url(); the paths
 * stay those of the real hosts. Toolkit routes: token refresh, the current customer (read and
 * update) and its options, all behind the SignInService tokens, on the one profile kept here.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** A handler gets the exchange, the path groups and the parsed JSON body (null if none). */
    public interface Handler {
        Reply handle(HttpExchange exchange, Matcher path, JsonElement body) throws IOException;
    }

    /** A status and a JSON body (null for none). */
    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final String WCS_PERSON = "/gateway/wcs/resources/store/\\d+/person/@self";
    private static final String LOGON = "/ecustomermw/v2/(nl|fr)/logon";
    /** The one customer's password at the web login. */
    public static final String PASSWORD = "cogo-2026";
    private static final String CUSTOMER_DATA = "/ecustomerdatamw/rest/v\\d+/";
    private final List<Object[]> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    private final HttpServer server;
    public final SignInService signIn = new SignInService();
    /** The one customer, as {@code customers/current} returns it under "customer". */
    public final JsonObject customer = new JsonObject();
    /** The shop's gateway and its data set. */
    public final Gateway gateway;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        for (String[] field : new String[][]{{"klantId", "1000001"}, {"email", "an@example.test"}, {"title", "mrs"}, {"firstName", "An"}, {"lastName", "Peeters"}}) {
            customer.addProperty(field[0], field[1]);
        }
        customer.add("address", JsonParser.parseString("{\"street\":\"Grote Markt\",\"houseNumber\":\"1\",\"postalCode\":\"1000\",\"locationName\":\"Brussel\",\"countryName\":\"België\",\"countryCode\":\"BE\"}"));
        // The web login: the page posts its form back; the right password redirects to a URL that
        // carries the token pair as JSON, a wrong one to the fault page with error=true.
        route("GET", LOGON, (ex, p, body) -> page(ex, 200, "<form method=post><input name=email><input name=password type=password></form>"));
        route("POST", LOGON, (ex, p, body) -> {
            java.util.Map<String, String> form = form(ex.getRequestURI().getRawQuery() + "&" + (body == null ? "" : body.getAsString()));
            String client = form.getOrDefault("client", "");
            if (!PASSWORD.equals(form.get("password")) || !customer.get("email").getAsString().equals(form.get("email"))) {
                return redirect(ex, "/ecustomermw/v2/" + p.group(1) + "/fault?reason=credentials&client=" + client + "&error=true");
            }
            String[] pair = signIn.issue(client);
            return redirect(ex, "/ecustomermw/v2/" + p.group(1) + "/logon/done#{\"accessToken\":\"" + pair[0] + "\",\"refreshToken\":\"" + pair[1] + "\"}");
        });
        route("GET", "/ecustomermw/v2/(nl|fr)/fault", (ex, p, body) -> page(ex, 401, "<p>E-mail or password is wrong</p>"));
        route("POST", "/ecustomermw/rest/v1/token/refresh", (ex, p, body) -> {
            String[] pair = signIn.refresh(body.getAsJsonObject().get("refreshToken").getAsString());
            if (pair == null) {
                return new Reply(401, null);
            }
            JsonObject tokens = new JsonObject();
            tokens.addProperty("accessToken", pair[0]);
            tokens.addProperty("refreshToken", pair[1]);
            return new Reply(200, tokens);
        });
        route("GET", CUSTOMER_DATA + "(nl|fr)/customers/current", signedIn((ex, p, body) -> new Reply(200, profile())));
        // An update with an unknown Belgian address or a phone number its prefix does not take is
        // answered with its faults and not kept; a name changed beyond a small correction is kept
        // only once confirmed (the major name change).
        route("POST", CUSTOMER_DATA + "(nl|fr)/customers/current", signedIn((ex, p, body) -> {
            JsonObject change = body.getAsJsonObject().getAsJsonObject("customer");
            List<String> faults = ToolkitProfile.faults(change);
            if (!faults.isEmpty()) {
                return new Reply(200, ToolkitProfile.validationFaults(faults));
            }
            boolean major = ToolkitProfile.majorNameChange(customer, change);
            for (java.util.Map.Entry<String, JsonElement> e : change.entrySet()) {
                if ((!major || !e.getKey().endsWith("Name")) && !e.getKey().startsWith("nameChange")) {
                    customer.add(e.getKey(), e.getValue());
                }
            }
            JsonObject profile = profile().deepCopy();
            profile.getAsJsonObject("customer").addProperty("nameChangeRequiresCustomerConfirmation", major);
            return new Reply(200, profile);
        }));
        route("GET", CUSTOMER_DATA + "(nl|fr)/customers/current/options", signedIn((ex, p, body) -> {
            JsonObject options = new JsonObject();
            options.add("options", customer.has("options") ? customer.get("options") : new JsonObject());
            return new Reply(200, options);
        }));
        // The WCS profile of the signed-in customer: a request without a valid bearer gets the
        // invalid-cookie error; an update must carry an email.
        route("GET", WCS_PERSON, (ex, p, body) -> signIn.isAuthorized(ex.getRequestHeaders().getFirst("Authorization"))
                ? new Reply(200, customer) : wcsError(400, "_ERR_INVALID_COOKIE"));
        route("PUT", WCS_PERSON, signedIn((ex, p, body) -> {
            if (!body.getAsJsonObject().has("email")) {
                return wcsError(400, "_ERR_MISSING_CMD_PARAMETER");
            }
            body.getAsJsonObject().entrySet().forEach(e -> customer.add(e.getKey(), e.getValue()));
            return new Reply(200, customer);
        }));
        gateway = new Gateway(this);
        new Toolkit(this);
        new Profile(this);
        new Cart(this);
        new Catalog(this);
        new Lists(this);
        new Recipes(this);
        new Orders(this);
        new Promotions(this);
        new Handover(this);
        new ToolkitProfile(this);
    }

    /** Adds a route; the path is a regular expression over the request path. */
    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(pathPattern), handler});
    }

    /** Wraps a handler so that it answers 401 without a valid bearer token. */
    public Handler signedIn(Handler handler) {
        return (ex, p, body) -> signIn.isAuthorized(ex.getRequestHeaders().getFirst("Authorization"))
                ? handler.handle(ex, p, body) : new Reply(401, null);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Scheme, host and port, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A WCS error body, {"errors": [{"errorCode": code}]}, with the given status. */
    private static Reply wcsError(int status, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        JsonObject errors = new JsonObject();
        errors.add("errors", new com.google.gson.JsonArray());
        errors.getAsJsonArray("errors").add(error);
        return new Reply(status, errors);
    }

    private static Reply page(HttpExchange ex, int status, String html) {
        return new Reply(status, "<html><body>" + html + "</body></html>");
    }

    private Reply redirect(HttpExchange ex, String path) {
        ex.getResponseHeaders().set("Location", url() + path);
        return new Reply(302, null);
    }

    /** The request's query parameters, decoded. */
    public static java.util.Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return form(q == null ? "" : q);
    }

    /** The fields of a query string or form body, decoded. */
    private static java.util.Map<String, String> form(String encoded) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8), java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private JsonObject profile() {
        JsonObject profile = new JsonObject();
        profile.add("customer", customer);
        return profile;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply = new Reply(404, null);
        try {
            for (Object[] r : routes) {
                Matcher m = ((Pattern) r[1]).matcher(ex.getRequestURI().getPath());
                if (r[0].equals(ex.getRequestMethod()) && m.matches()) {
                    String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                    JsonElement body = raw.isEmpty() ? null : raw.startsWith("{") || raw.startsWith("[") ? JsonParser.parseString(raw) : new JsonPrimitive(raw);
                    reply = ((Handler) r[2]).handle(ex, m, body);
                    break;
                }
            }
            if (System.getenv("BACKEND_TRACE") != null) System.err.println("TRACE " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
            if (reply.status == 404) {
                System.err.println("stubs.backend: no route for " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(400, null);
        }
        boolean html = reply.body instanceof String;
        byte[] out = reply.body == null ? new byte[0] : (html ? (String) reply.body : gson.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", html ? "text/html" : "application/json");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
