/*
 * Stand-in app-store publisher API for tests and the start, not the real service. It knows no
 * valid access token, so every subscription cancel is refused.
 */
package com.meltevo.vito.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The call of sign/PurchaseApi: cancelling a subscription purchase. */
final class PublisherApi implements HttpHandler {
    /** The path of the client's default base URL, https://seller.jhoobin.com/ws/androidpublisher/v2/. */
    static final String BASE = "/ws/androidpublisher/v2/";
    private static final Pattern CANCEL = Pattern.compile(Pattern.quote(BASE)
            + "applications/([^/]+)/purchases/subscriptions/([^/]+)/tokens/([^/]*):cancel");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher cancel = CANCEL.matcher(exchange.getRequestURI().getRawPath());
        if (!exchange.getRequestMethod().equals("GET") || !cancel.matches()) {
            StandInServers.send(exchange, 404, error("not_found", "چنین سرویسی وجود ندارد"));
        } else if (StandInServers.query(exchange).getOrDefault("access_token", "").isEmpty()) {
            StandInServers.send(exchange, 401, error("invalid_request", "توکن دسترسی فرستاده نشده است"));
        } else {
            StandInServers.send(exchange, 401, error("invalid_token", "توکن دسترسی برای لغو اشتراک "
                    + cancel.group(2) + " از برنامه " + cancel.group(1) + " معتبر نیست"));
        }
    }

    private static JsonObject error(String error, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        return answer;
    }
}
