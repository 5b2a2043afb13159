/*
 * Builds a JSON body with one "content" text from a player's shared coordinates or SOS and POSTs
 * it to the given webhook URL. Both public senders format their message and pass it to post, which
 * builds the request and hands it to the shared HTTP client with sendAsync, so the caller returns
 * before any answer arrives. A URL the request builder rejects is logged and nothing is sent.
 * Transport errors and statuses outside 2xx are only logged, from the completion callback.
 */
package com.obtatro;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Posts team messages to a Discord webhook. Requests are sent asynchronously so the game thread
 * never waits on the network; any failure is only logged.
 */
public final class DiscordWebhook {
    /**
     * One Gson and one HttpClient are created with the class and reused by every post.
     */
    private static final Gson GSON = new Gson();
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private DiscordWebhook() {
    }

    /**
     * Posts a player's shared coordinates.
     */
    public static void sendCoords(String url, String player, String server, int x, int y, int z, String dimension) {
        // Coordinates arrive as ints, so the message shows whole block numbers such as "X: 10, Y:
        // 70, Z: -20".
        post(url, "📍 **" + player + "** shared coordinates on `" + server + "`: X: " + x + ", Y: " + y
                + ", Z: " + z + " | " + dimension);
    }

    /**
     * Posts a player's low-health distress signal.
     */
    public static void sendSOS(String url, String player, String server, int x, int y, int z) {
        post(url, "🆘 **SOS** — **" + player + "** is under attack on `" + server + "` at X: " + x + ", Y: " + y
                + ", Z: " + z);
    }

    private static void post(String url, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        HttpRequest request;
        try {
            // URI.create throws IllegalArgumentException for text that is not a URI, and
            // newBuilder throws it for a scheme other than http or https. Both cases land in the
            // catch, so no request is built.
            request = HttpRequest.newBuilder(URI.create(url))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)))
                    .build();
        } catch (IllegalArgumentException e) {
            ObtaTroMod.LOGGER.warn("Discord webhook URL is not valid: {}", url);
            return;
        }
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
            if (error != null) {
                ObtaTroMod.LOGGER.warn("Discord webhook failed: {}", error.toString());
            } else if (response.statusCode() / 100 != 2) {
                ObtaTroMod.LOGGER.warn("Discord webhook answered HTTP {}", response.statusCode());
            }
        });
    }
}
