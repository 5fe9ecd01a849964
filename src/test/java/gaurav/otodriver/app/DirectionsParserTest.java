package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gaurav.otodriver.app.ACTIVITY.DirectionsParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DirectionsParserTest {

    private static JSONObject directions(String json) throws Exception {
        return new JSONObject(json);
    }

    private static String point(HashMap<String, String> point) {
        return point.get("lat") + "," + point.get("lon");
    }

    /**
     * Worked by hand: 12.97, 77.59 is 1297000, 7759000 in 1e-5 degrees ("oednA", "ohqxM"); the next
     * point is 1000 less in latitude and 1000 more in longitude. -1000 doubled and inverted is 1999:
     * chunks 15, 30, 1, sent as 47, 62, 1 plus 63, "n}@". +1000 doubled is 2000: chunks 16, 30, 1, "o}@".
     */
    @Test
    public void decodesEachStepsPolylineIncludingANegativeDelta() throws Exception {
        List<List<HashMap<String, String>>> routes = new DirectionsParser().parse(directions(
                "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"oednAohqxMn}@o}@\"}},"
                        + "{\"polyline\":{\"points\":\"oednAohqxM\"}}]}]}]}"));
        assertEquals(1, routes.size());
        List<HashMap<String, String>> path = routes.get(0);
        assertEquals(3, path.size());
        assertEquals("12.97,77.59", point(path.get(0)));
        assertEquals("12.96,77.6", point(path.get(1)));
        assertEquals("12.97,77.59", point(path.get(2)));
    }

    @Test
    public void brokenRepliesGiveWhatWasReadNeverNull() throws Exception {
        assertTrue(new DirectionsParser().parse(directions("{\"status\":\"REQUEST_DENIED\"}")).isEmpty());
        // A polyline that ends between latitude and longitude throws inside; the route is never added.
        assertTrue(new DirectionsParser().parse(directions(
                "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"oednA\"}}]}]}]}")).isEmpty());
    }
}
