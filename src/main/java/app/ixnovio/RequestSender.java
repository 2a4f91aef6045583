/*
 * Sends blocking JSON POST requests. The map in args[2] is serialised with json-simple and posted
 * to the URL in args[0], using a new HttpClient for each call; args[1] is not read.
 */
package app.ixnovio;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.json.simple.JSONValue;

public class RequestSender {
    // POSTs the map as JSON and returns the answer's body, or "" when the request fails.
    public static String send(Object[] args) {
        String endpoint = (String) args[0];
        Map request = (Map) args[2];
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create(endpoint))
                            .header("Content-Type", "application/json")
                            .POST(HttpRequest.BodyPublishers.ofString(JSONValue.toJSONString(request)))
                            .build(),
                    HttpResponse.BodyHandlers.ofString());
            // Every status but 200, such as 201 or 404, gives the same "" as a failed request; a
            // 200 body is trimmed.
            return response.statusCode() == 200 ? response.body().trim() : "";
        } catch (Exception e) {
            System.err.println("request to " + endpoint + " failed: " + e);
            return "";
        }
    }
}
