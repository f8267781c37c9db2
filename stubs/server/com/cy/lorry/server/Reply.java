// Server stand-in: an answer as net/BaseAsyncTask reads it (header resultCode 1 and JSON, or an error JSON).
package com.cy.lorry.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class Reply {
    private static final Gson GSON = new Gson();
    final MockResponse response;

    private Reply(MockResponse response) {
        this.response = response;
    }

    /** Success: the body is any object Gson writes (a JsonElement from the store, a Map, ...). */
    public static Reply ok(Object body) {
        return new Reply(new MockResponse().setHeader("resultCode", "1")
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body)));
    }

    public static Reply fail(String code, String msg) {
        Map<String, String> error = new LinkedHashMap<>();
        error.put("error_code", code);
        error.put("error_msg", msg);
        return new Reply(new MockResponse().setHeader("resultCode", "0")
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(error)));
    }

    public static Reply bytes(byte[] data) {
        return new Reply(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(data)));
    }

    public static Reply notFound() {
        return new Reply(new MockResponse().setResponseCode(404));
    }

    /** A map body in a few words: map("token", t, "userId", id). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The page number the app sends (from 1); 1 when missing or not a number. */
    public static int pageNumber(String page) {
        return page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
    }

    /** The rows of one page (as pageNumber reads it), size rows a page. */
    public static JsonArray slice(String page, List<? extends JsonElement> rows, int size) {
        int n = pageNumber(page);
        JsonArray out = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(rows.size(), n * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** How many pages of size rows count rows fill (0 when none). */
    public static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    /** One page of rows as {"totalPage" (a string), "listData"}; slice tells which page. */
    public static Map<String, Object> page(String page, List<? extends JsonElement> rows, int size) {
        return map("totalPage", String.valueOf(pages(rows.size(), size)), "listData", slice(page, rows, size));
    }
}
