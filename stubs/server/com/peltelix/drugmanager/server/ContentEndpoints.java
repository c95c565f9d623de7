/*
 * Part of the stand-in web API server (see StubServer): notices, industry news and the pages held
 * for a page type. The notice and article pages are files the server itself serves.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class ContentEndpoints {

    private ContentEndpoints() {
    }

    static void register(final StubServer server) {
        server.add("GetNotice", request -> notices(server, request));
        server.add("GetNews", request -> news(server, request));
        server.add("GetAdImageText", request -> page(server, request));
    }

    /** One page of notices, newest first, each with the address of its page. */
    private static JsonElement notices(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject notice : server.rows("notices")) {
            JsonObject row = new JsonObject();
            row.add("Title", notice.get("Title"));
            row.add("CreationTime", notice.get("CreationTime"));
            row.addProperty("Url", request.url("/files/" + notice.get("File").getAsString()));
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("CreationTime").getAsString().compareTo(a.get("CreationTime").getAsString()));
        return request.page(rows);
    }

    /** One page of industry articles, each with its page and its banner image (empty when none). */
    private static JsonElement news(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject article : server.rows("news")) {
            JsonObject row = new JsonObject();
            row.add("Title", article.get("Title"));
            row.addProperty("Url", request.url("/files/" + article.get("File").getAsString()));
            String image = article.has("Image") ? article.get("Image").getAsString() : "";
            row.addProperty("TitleImage", image.isEmpty() ? "" : request.url("/files/" + image));
            rows.add(row);
        }
        return request.page(rows);
    }

    /** The markup held for the page type asked for. */
    private static JsonElement page(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        for (JsonObject page : server.rows("pages")) {
            if (page.get("PageType").getAsString().equals(request.param("PageType"))) {
                return new JsonPrimitive(page.get("Html").getAsString());
            }
        }
        throw new StubServer.Refused("页面不存在");
    }
}
