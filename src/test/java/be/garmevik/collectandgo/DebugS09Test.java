package be.garmevik.collectandgo;

import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugS09Test {
    @Test
    public void parse() throws Exception {
        AppRun app = new AppRun();
        app.toHome();
        String token = app.backend.gateway.wcsTokens.keySet().iterator().next();
        String base = app.backend.url() + "/gateway/x/v1/v1/nl/stores/cogo";
        for (String[] c : new String[][]{{"/promotions/700001?coupon-version=v_1&coupon-origin=CLPBE", "be.garmevik.collectandgo.model.dto.PromotionProfile"},
                {"/catalogs/10001/products/by-ids/5001,5002,5005?custom-filter-expr=x", "be.garmevik.collectandgo.model.assortment.ProductViewsResponse"}}) {
            HttpURLConnection con = (HttpURLConnection) new URL(base + c[0]).openConnection();
            con.setRequestProperty("WCToken", token);
            String json = new String(con.getInputStream().readAllBytes());
            System.err.println("DEBUG json " + json);
            try {
                Object o = be.garmevik.collectandgo.webservices.ServiceGenerator.INSTANCE.getMoshi().adapter(Class.forName(c[1])).fromJson(json);
                System.err.println("DEBUG parsed " + o);
            } catch (Throwable t) {
                System.err.println("DEBUG fail");
                t.printStackTrace();
            }
        }
        app.stop();
    }
}
