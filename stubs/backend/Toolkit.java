/*
 * Stands in for the customer middleware's services that the toolkit's own screens call, on the
 * BackendServer: GDPR agreements per customer service (what is still to accept, registering an
 * acceptance), the QR customer card and its image, the card-stop campaign (status and its page),
 * and the device-app service's enrolment (register, status, validate, secure enrol, overview,
 * revoke). Every answer is worked out from the data below and what was written before.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer.Reply;

public class Toolkit {
    private static final String DATA = "/ecustomerdatamw/rest/v\\d+/(nl|fr)/customers/current";
    private static final String DEVICE = "/corsgateway/ictmgmt\\.emarkecom\\.cgdeviceappsvc/v1/(nl|fr)/device/";
    private static final String CAMPAIGN = "/ecustcampaignmw/rest/v1/(nl|fr)/customers/current/campaign/status";
    private static final String CARDSTOP_PAGE = "/ecustcampaignmw/static/(nl|fr)/cardstop";

    /** One GDPR contract of a customer service. */
    public static final class Contract {
        public final String service, code, type, version, name, detail;
        public final boolean required;

        Contract(String service, String code, String type, String version, boolean required, String name, String detail) {
            this.service = service;
            this.code = code;
            this.type = type;
            this.version = version;
            this.required = required;
            this.name = name;
            this.detail = detail;
        }
    }

    /** The contracts of each customer service. */
    public static final List<Contract> CONTRACTS = List.of(
            new Contract("S_XTRA", "TC_XTRA", "TermCond", "3", true, "Xtra", "The Xtra card conditions"),
            new Contract("S_XTRA", "PRIV_XTRA", "Consents", "2", true, "Xtra privacy", "We keep your purchases to give you your Xtra advantages"),
            new Contract("S_XTRA", "MKT_XTRA", "Consents", "1", false, "Personal offers", "Send me offers based on my purchases"),
            new Contract("X_DB_GIFTLIST", "TC_GIFT", "TermCond", "1", true, "Gift list", "The gift list conditions"));

    private final BackendServer server;
    /** Contract code -> the version the customer accepted. */
    public final Map<String, String> accepted = new ConcurrentHashMap<>();
    /** Card token -> the QR number it shows. */
    public final Map<String, String> cardTokens = new ConcurrentHashMap<>();
    /** Whether the customer stopped the physical card on the campaign page. */
    public volatile boolean cardStopped = false;
    /** One-time codes sent to the customer for a secure device enrolment (SMS). */
    public final Set<String> enrolCodes = ConcurrentHashMap.newKeySet();
    /** The device enrolments: each {deviceEnrollId, deviceUniqueId, enrollType, publicKey, enrolledDate}. */
    public final List<JsonObject> enrolments = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextEnrolId = new AtomicInteger(1);

    private static final Map<BackendServer, Toolkit> BY_SERVER = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The toolkit services of a server, for tests reading what was kept. */
    public static Toolkit of(BackendServer s) {
        return BY_SERVER.get(s);
    }

    public Toolkit(BackendServer s) {
        server = s;
        BY_SERVER.put(s, this);
        enrolCodes.add("482913");
        // GDPR: canactivate / canuse list what the customer has still to accept for the service;
        // canmanagedatatype lists the service's consents.
        s.route("GET", DATA + "/gdpr/customerservice/(canactivate|canuse|canmanagedatatype)", s.signedIn((ex, p, body) -> {
            String service = query(ex).getOrDefault("serviceCode", "");
            if (CONTRACTS.stream().noneMatch(c -> c.service.equals(service))) {
                return message(400, "UNKNOWN_SERVICE");
            }
            return new Reply(200, agreements(service, p.group(2)));
        }));
        s.route("POST", DATA + "/gdpr/contracts/register", s.signedIn((ex, p, body) -> {
            JsonObject in = body.getAsJsonObject();
            String service = in.get("serviceCode").getAsString();
            JsonArray sent = in.getAsJsonArray("gdprContracts");
            for (JsonElement e : sent) {
                JsonObject c = e.getAsJsonObject();
                if (contract(service, c.get("contractCode").getAsString(), c.get("activeVersion").getAsString()) == null) {
                    return new Reply(200, messageBody("INVALID_CONTRACT"));
                }
            }
            sent.forEach(e -> accepted.put(e.getAsJsonObject().get("contractCode").getAsString(), e.getAsJsonObject().get("activeVersion").getAsString()));
            JsonObject reply = agreements(service, "canactivate");
            reply.addProperty("msg", "SUCCESS");
            return new Reply(200, reply);
        }));

        // The QR card: its number follows from the customer number; the image is fetched with a
        // one-time card token.
        s.route("POST", DATA + "/custidentifiers/qr", s.signedIn((ex, p, body) -> {
            String qr = qrNumber(s.customer.get("klantId").getAsString());
            String token = UUID.randomUUID().toString();
            cardTokens.put(token, qr);
            JsonObject card = new JsonObject();
            card.addProperty("qr", qr);
            card.addProperty("label", s.customer.get("firstName").getAsString() + " " + s.customer.get("lastName").getAsString());
            card.addProperty("cardToken", token);
            card.addProperty("cardPngPostUrl", s.url() + "/ecustomerdatamw/rest/v1/custidentifiers/card");
            card.addProperty("type", "QR");
            JsonObject reply = new JsonObject();
            reply.addProperty("customerId", s.customer.get("klantId").getAsLong());
            reply.add("custIdentifier", card);
            return new Reply(200, reply);
        }));
        s.route("POST", "/ecustomerdatamw/rest/v1/custidentifiers/card", (ex, p, body) -> {
            String qr = body == null ? null : cardTokens.remove(form(body.getAsString()).getOrDefault("t", ""));
            return qr == null ? new Reply(404, null) : new Reply(200, bitmap(qr));
        });

        // The card-stop campaign runs for customers who still carry a physical card.
        s.route("GET", CAMPAIGN, s.signedIn((ex, p, body) -> {
            JsonObject status = new JsonObject();
            boolean known = "cardstop".equals(query(ex).get("code"));
            status.addProperty("campaignCode", query(ex).get("code"));
            status.addProperty("active", known);
            status.addProperty("canCustomerParticipate", known && !cardStopped);
            status.addProperty("msg", known ? "SUCCESS" : "UNKNOWN_CAMPAIGN");
            if (known) {
                status.addProperty("campaignActionUrl", s.url() + "/ecustcampaignmw/static/" + p.group(1) + "/cardstop");
            }
            return new Reply(200, status);
        }));
        s.route("GET", CARDSTOP_PAGE, (ex, p, body) -> new Reply(200, "<html><body><form method=post>"
                + "<input type=checkbox name=stop value=yes>Stop my plastic card<button>Confirm</button></form></body></html>"));
        // The page tells the app the outcome through a "campaign:{json}" link.
        s.route("POST", CARDSTOP_PAGE, (ex, p, body) -> {
            boolean stop = body != null && "yes".equals(form(body.getAsString()).get("stop"));
            cardStopped |= stop;
            ex.getResponseHeaders().set("Location", "campaign:{\"cardStopped\":" + stop + "}");
            return new Reply(302, null);
        });

        // Device enrolment, per device id: automatic (with its public key) or secure (after a
        // one-time code has been validated).
        s.route("POST", DEVICE + "registerDeviceApp", s.signedIn((ex, p, body) -> {
            JsonObject in = body.getAsJsonObject();
            String device = in.getAsJsonObject("deviceInfo").get("deviceUniqueId").getAsString();
            JsonObject enrolled = new JsonObject();
            if (in.has("twoFactorSecure")) {
                JsonObject secure = in.getAsJsonObject("twoFactorSecure");
                if (!enrolCodes.remove(secure.get("oneTimeCode").getAsString())) {
                    enrolled.addProperty("ok", false);
                    enrolled.addProperty("errorMsg", "The code is not valid");
                    return new Reply(200, enrolled);
                }
                enrol(device, "SECURE", secure.get("devicePublicKey").getAsString());
                enrolled.addProperty("securelyEnrolled", true);
            } else {
                enrol(device, "AUTOMATIC", in.getAsJsonObject("automatic").get("devicePublicKey").getAsString());
                enrolled.addProperty("securelyEnrolled", false);
            }
            enrolled.addProperty("ok", true);
            return new Reply(200, enrolled);
        }));
        s.route("GET", DEVICE + "deviceEnrollStatus", s.signedIn((ex, p, body) -> {
            Map<String, String> q = query(ex);
            JsonObject status = new JsonObject();
            status.addProperty("deviceUniqueId", q.get("deviceUniqueId"));
            status.addProperty("enrollStatus", enrolments.stream().anyMatch(e -> e.get("deviceUniqueId").getAsString().equals(q.get("deviceUniqueId"))
                    && (q.get("enrollType") == null || e.get("enrollType").getAsString().equals(q.get("enrollType")))));
            return new Reply(200, status);
        }));
        s.route("POST", DEVICE + "validateDeviceEnrollment", s.signedIn((ex, p, body) -> {
            JsonObject validation = new JsonObject();
            boolean ok = enrolCodes.contains(body.getAsJsonObject().get("enrollKey").getAsString());
            validation.addProperty("ok", ok);
            validation.addProperty("securelyEnrolled", false);
            if (!ok) {
                validation.addProperty("errorMsg", "The code is not valid");
            }
            return new Reply(200, validation);
        }));
        s.route("GET", DEVICE + "overview", s.signedIn((ex, p, body) -> new Reply(200, overview())));
        s.route("POST", DEVICE + "revokeDeviceEnrollment", s.signedIn((ex, p, body) -> {
            int id = body.getAsJsonObject().get("deviceEnrollId").getAsInt();
            if (!enrolments.removeIf(e -> e.get("deviceEnrollId").getAsInt() == id)) {
                return message(400, "UNKNOWN_ENROLLMENT");
            }
            return new Reply(200, overview());
        }));
    }

    /** The contract of the service with that code and active version, or null. */
    public static Contract contract(String service, String code, String version) {
        return CONTRACTS.stream().filter(c -> c.service.equals(service) && c.code.equals(code) && c.version.equals(version)).findFirst().orElse(null);
    }

    /** The card number of a customer: 2, the customer number on 11 digits, an EAN-13 check digit. */
    public static String qrNumber(String klantId) {
        String digits = "2" + String.format("%11s", klantId).replace(' ', '0');
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return digits + (10 - sum % 10) % 10;
    }

    private JsonObject agreements(String service, String slug) {
        JsonArray required = new JsonArray();
        JsonArray optional = new JsonArray();
        JsonArray consents = new JsonArray();
        for (Contract c : CONTRACTS) {
            if (!c.service.equals(service)) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.addProperty("serviceCode", c.service);
            json.addProperty("contractCode", c.code);
            json.addProperty("contractType", c.type);
            json.addProperty("activeVersion", c.version);
            json.addProperty("name", c.name);
            json.addProperty("detail", c.detail);
            json.addProperty("givenTextDefault", c.detail);
            json.addProperty("required", c.required);
            json.addProperty("pdfLink", server.url() + "/gdpr/" + c.code + "_" + c.version + ".pdf");
            boolean open = !c.version.equals(accepted.get(c.code));
            if (open) {
                (c.required ? required : optional).add(json);
            }
            if (!c.type.equals("TermCond")) {
                consents.add(json);
            }
        }
        JsonObject list = new JsonObject();
        if (slug.equals("canmanagedatatype")) {
            list.add("gdprContracts", consents);
            list.addProperty("canManageDataType", true);
        } else {
            list.add("requiredGdprContracts", required);
            list.add("optionalGdprContracts", optional);
        }
        list.addProperty("activateCustService", required.size() == 0);
        list.addProperty("useCustService", required.size() == 0);
        return list;
    }

    private void enrol(String device, String type, String publicKey) {
        enrolments.removeIf(e -> e.get("deviceUniqueId").getAsString().equals(device) && e.get("enrollType").getAsString().equals(type));
        JsonObject e = new JsonObject();
        e.addProperty("deviceEnrollId", nextEnrolId.getAndIncrement());
        e.addProperty("deviceUniqueId", device);
        e.addProperty("enrollType", type);
        e.addProperty("publicKey", publicKey);
        e.addProperty("enrolledDate", java.time.LocalDate.now().toString());
        enrolments.add(e);
    }

    private JsonObject overview() {
        JsonArray list = new JsonArray();
        for (JsonObject e : enrolments) {
            JsonObject entry = new JsonObject();
            entry.add("deviceEnrollId", e.get("deviceEnrollId"));
            entry.add("enrolledDate", e.get("enrolledDate"));
            entry.add("enrollType", e.get("enrollType"));
            list.add(entry);
        }
        JsonObject app = new JsonObject();
        app.addProperty("deviceAppId", 1);
        app.addProperty("application", "cogo");
        app.add("deviceEnrollmentList", list);
        JsonArray apps = new JsonArray();
        apps.add(app);
        JsonObject overview = new JsonObject();
        overview.add("deviceAppEnrollmentList", apps);
        return overview;
    }

    /**
     * A small 24-bit BMP whose width is the number of digits of the card and whose pixel rows
     * spell them (each digit a grey level); every byte stays below 0x80 so it travels as text.
     */
    static String bitmap(String qr) {
        int w = qr.length();
        int row = (w * 3 + 3) / 4 * 4;
        int size = 54 + row;
        StringBuilder b = new StringBuilder("BM");
        int[] header = {size, 0, 54, 40, w, 1, 1 | 24 << 16, 0, row, 0, 0, 0, 0};
        for (int v : header) {
            for (int k = 0; k < 4; k++) {
                b.append((char) ((v >> (8 * k)) & 0xff));
            }
        }
        for (int i = 0; i < row; i++) {
            b.append((char) (i < w * 3 ? (qr.charAt(i / 3) - '0') * 12 : 0));
        }
        return b.toString();
    }

    private static Reply message(int status, String msg) {
        return new Reply(status, messageBody(msg));
    }

    private static JsonObject messageBody(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("msg", msg);
        return body;
    }

    private static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }
}
