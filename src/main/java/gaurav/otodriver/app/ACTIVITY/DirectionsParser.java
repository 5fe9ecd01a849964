package gaurav.otodriver.app.ACTIVITY;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsParser {
    /**
     * Returns one point list per route, holding the points of all its legs. Each point is a map
     * of "lat" and "lon" decimal strings. On any error it returns what was collected so far, never
     * null.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray legs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();
                for (int j = 0; j < legs.length(); j++) {
                    JSONArray steps = ((JSONObject) legs.get(j)).getJSONArray("steps");
                    int k = 0;
                    while (k < steps.length()) {
                        String polyline = (String) ((JSONObject) ((JSONObject) steps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePolyline(polyline);
                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(list.get(l).latitude));
                            hm.put("lon", Double.toString(list.get(l).longitude));
                            path.add(hm);
                        }
                        k++;
                    }
                }
                // The route's single path list holds the points of all its legs, added once.
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
        }
        return routes;
    }

    // Decodes an encoded polyline string into points with 1e-5 degree precision.
    private List decodePolyline(String encoded) {
        List poly = new ArrayList();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Each character carries 5 data bits after subtracting 63 ('?'). A value of 32 or
                // more means another chunk follows.
                b = encoded.charAt(index++) - '?';
                result |= (b & 31) << shift;
                shift += 5;
            } while (b >= 32);
            // The low bit marks a negative value, e.g. result 3 gives ~1 = -2 and result 4 gives
            // 2.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            // Values are deltas from the previous point, so they are accumulated here.
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                // A string that ends between the latitude and longitude chunks throws here.
                // parse() catches the exception.
                b = encoded.charAt(index++) - '?';
                result |= (b & 31) << shift;
                shift += 5;
            } while (b >= 32);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            lng += dlng;
            // Scaled by 1e5, so an accumulated lat of 3850000 becomes 38.5 degrees.
            poly.add(new LatLng(lat / 100000.0d, lng / 100000.0d));
        }
        return poly;
    }
}
