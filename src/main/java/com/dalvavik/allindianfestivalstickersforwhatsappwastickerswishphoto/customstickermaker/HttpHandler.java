/*
 * Downloads a URL with a plain GET and returns the whole body decoded as UTF-8, so a caller gets
 * either all the text or null.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the feed's JSON files.
 */
public class HttpHandler {
    /**
     * Returns the response body of a GET, or null when the request fails.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(reqUrl).openConnection();
            // HttpURLConnection throws an IOException here for an error status, so failed
            // responses also end as null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4 KB chunks until read returns -1; the bytes are decoded only at the
                // end, so a character split between chunks stays whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                // Runs whether reading succeeded or threw, so the connection is released before
                // any result or null is returned.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
