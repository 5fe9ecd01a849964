package gaurav.otodriver.app;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Test rule: a fresh booking backend stand-in (stubs/backend) at the app's apiurllink for each test. */
public final class Backend extends ExternalResource {
    private Process process;
    private String url;

    @Override
    protected void before() throws Exception {
        url = RuntimeEnvironment.getApplication().getString(R.string.apiurllink);
        process = new ProcessBuilder("python3", "stubs/backend/server.py", "--port",
                String.valueOf(URI.create(url).getPort())).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("booking backend")) {
            throw new IllegalStateException("backend did not start: " + line);
        }
    }

    /** The whole state: drivers, bookings, locations and error reports. */
    public JSONObject state() throws Exception {
        try (var in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Posts a form to an endpoint as another client of the backend would, and returns its answer. */
    public JSONObject post(String endpoint, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write((form + "&api_key=" + RuntimeEnvironment.getApplication()
                .getString(R.string.apikey)).getBytes(StandardCharsets.UTF_8));
        try (var in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public JSONObject booking(String id) throws Exception {
        return state().getJSONObject("bookings").getJSONObject(id);
    }

    /** Stops the backend, as when it is down. */
    public void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    @Override
    protected void after() {
        try {
            stop();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
