/*
 * Stand-in carrier subscription (billing) service for tests and the start, not the real
 * service. It answers as for a user who has never subscribed and takes no confirmation code;
 * only test code can make it answer paid, by replacing one of its contexts on
 * StandInServers.subscriptionServer().
 */
package com.meltevo.vito.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The calls of api/SubscriptionApi, one context per endpoint path (plus "/" for the rest). */
public final class SubscriptionService implements HttpHandler {
    public static final String REQUEST = "/OTP/SubScribeRequest";
    public static final String STATE = "/Subscription/GetSubscriptionState";
    public static final String CONFIRM = "/OTP/SubscribeConfirm";
    public static final String CONFIRM_VIA_CODE = "/Otp/SubscribeConfirmViaCode";
    static final String[] PATHS = {"/", REQUEST, STATE, CONFIRM, CONFIRM_VIA_CODE};

    private final AtomicLong lastTransaction = new AtomicLong(System.currentTimeMillis());
    private final Set<String> transactions = ConcurrentHashMap.newKeySet();

    SubscriptionService() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        switch (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()) {
            case "POST " + REQUEST -> StandInServers.send(exchange, 200,
                    request(StandInServers.text(StandInServers.body(exchange), "MobileNumber")));
            case "GET " + STATE -> StandInServers.send(exchange, 200,
                    state(StandInServers.query(exchange).getOrDefault("MobileNumber", "")));
            case "POST " + CONFIRM, "POST " + CONFIRM_VIA_CODE -> StandInServers.send(exchange, 200,
                    confirm(StandInServers.text(StandInServers.body(exchange), "TransactionId")));
            default -> StandInServers.send(exchange, 404, answer(false, "چنین سرویسی وجود ندارد", ""));
        }
    }

    /** Sends (in the real service) a code to the number and opens a transaction for it. */
    private JsonObject request(String mobileNumber) {
        if (!StandInServers.isMobileNumber(mobileNumber)) {
            return answer(false, "شماره موبایل وارد شده معتبر نیست", "");
        }
        String transaction = String.valueOf(lastTransaction.incrementAndGet());
        transactions.add(transaction);
        return answer(true, "کد تایید به شماره " + mobileNumber + " ارسال شد", transaction);
    }

    /** No number has a subscription here. */
    private static JsonObject state(String mobileNumber) {
        return answer(true, "شماره " + mobileNumber + " مشترک این سرویس نیست", "false");
    }

    /** No code is ever right here, so every confirmation is refused. */
    private JsonObject confirm(String transaction) {
        if (!transactions.contains(transaction)) {
            return answer(false, "تراکنش یافت نشد", "");
        }
        return answer(false, "کد تایید وارد شده صحیح نیست", "");
    }

    private static JsonObject answer(boolean successful, String message, String result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccessful", successful);
        answer.addProperty("Message", message);
        answer.addProperty("Result", result);
        return answer;
    }
}
