/*
 * Feeds JSON with one malformed field to the Moshi instance from ServiceGenerator and checks what
 * its adapters produce. A BasketItem list keeps only the well-formed items. HandoverDate and
 * LangId accept their known forms and throw JsonDataException on anything else. Error codes and
 * error responses turn unknown codes into UNKNOWN_ERROR and drop malformed entries. Tests read
 * only parsed values and need no server.
 */
package be.garmevik.collectandgo.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import be.garmevik.collectandgo.model.basketContext.BasketItem;
import be.garmevik.collectandgo.model.enums.LangId;
import be.garmevik.collectandgo.model.errors.CogoApiErrorCode;
import be.garmevik.collectandgo.model.errors.CogoApiErrorResponse;
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Moshi (ServiceGenerator.moshi) on JSON with one malformed field. */
@RunWith(RobolectricTestRunner.class)
public class JsonFactoriesTest {
    private final Moshi moshi = ServiceGenerator.INSTANCE.getMoshi();

    /**
     * Only productId and quantity vary. Quantity is inserted verbatim, so callers pass a bare
     * literal, a quoted string or null.
     */
    private static String item(String productId, String quantity) {
        return "{\"unitType\":\"P\",\"quantity\":" + quantity + ",\"catalogId\":\"c\",\"productId\":\"" + productId
                + "\",\"reserved\":false,\"orderItemId\":\"o\",\"totalProduct\":1,\"step\":1,\"comment\":\"\","
                + "\"partNumber\":\"p\",\"isCommentSaved\":false}";
    }

    @Test(timeout = 10000)
    public void basketListLeavesOutOnlyTheMalformedItem() throws Exception {
        // Item b has a string quantity and item c a null one, so both are malformed. The list is
        // expected to keep a and d, with d's 1.5 read as a float.
        String json = "[" + item("a", "2") + "," + item("b", "\"two\"") + "," + item("c", "null") + "," + item("d", "1.5") + "]";
        List<BasketItem> items = moshi.<List<BasketItem>>adapter(Types.newParameterizedType(List.class, BasketItem.class)).fromJson(json);

        assertEquals(2, items.size());
        assertEquals("a", items.get(0).getProductId());
        assertEquals("d", items.get(1).getProductId());
        assertEquals(1.5f, items.get(1).getQuantity(), 0f);
    }

    @Test
    public void handoverDateAndLangIdRejectMalformedValues() throws Exception {
        assertEquals("20240305", moshi.adapter(HandoverDate.class).fromJson("\"20240305\"").getYyyymmdd());
        // LangId accepts both a bare number and a quoted numeric string. The loop below expects
        // the number 7 to be rejected.
        assertEquals(LangId.FR, moshi.adapter(LangId.class).fromJson("-2"));
        assertEquals(LangId.NL, moshi.adapter(LangId.class).fromJson("\"-1001\""));
        // Each pair names an adapter and an input it must refuse. The test fails if either input
        // parses without a JsonDataException.
        for (String[] bad : new String[][]{{"HandoverDate", "\"5 March\""}, {"LangId", "7"}}) {
            try {
                moshi.adapter(bad[0].equals("LangId") ? LangId.class : HandoverDate.class).fromJson(bad[1]);
                fail(bad[0] + " accepted " + bad[1]);
            } catch (JsonDataException expected) {
            }
        }
    }

    @Test
    public void errorBodiesReadCodesAndDropMalformedEntries() throws Exception {
        // An unrecognised code becomes UNKNOWN_ERROR, and the spelling with a leading underscore
        // maps to ERR_INVALID_COOKIE.
        assertEquals(CogoApiErrorCode.UNKNOWN_ERROR, moshi.adapter(CogoApiErrorCode.class).fromJson("\"XYZ999\""));
        assertEquals(CogoApiErrorCode.ERR_INVALID_COOKIE, moshi.adapter(CogoApiErrorCode.class).fromJson("\"_ERR_INVALID_COOKIE\""));

        // A bare array without the errors wrapper is read as the errors list. A non-array errors
        // value gives an empty list. An entry whose errorCode is an object is dropped while its
        // valid neighbour is kept.
        CogoApiErrorResponse bare = moshi.adapter(CogoApiErrorResponse.class).fromJson("[{\"errorCode\":\"CMN1500E\"}]");
        assertEquals(CogoApiErrorCode.ERR_NOT_ORDERABLE, bare.getErrors().get(0).getErrorC());
        assertTrue(moshi.adapter(CogoApiErrorResponse.class).fromJson("{\"errors\":\"down\"}").getErrors().isEmpty());
        CogoApiErrorResponse mixed = moshi.adapter(CogoApiErrorResponse.class)
                .fromJson("{\"errors\":[{\"errorCode\":{\"x\":1}},{\"errorCode\":\"CMN1011E\"}]}");
        assertEquals(1, mixed.getErrors().size());
        assertEquals(CogoApiErrorCode.CMN1011E, mixed.getErrors().get(0).getErrorC());
    }
}
