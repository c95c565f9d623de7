/*
 * Part of the stand-in web API server (see StubServer): the product list and a product's data
 * ("products"), and the suppliers' downloads ("relativedowns"). File names in the rows become
 * addresses of files this server serves.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ProductEndpoints {

    private static final String[] PRODUCT_FILES = {"SmallImg1Url", "BigImg1Url", "BigImg2Url"};
    private static final String[] DOWNLOAD_FILES = {"AndroidUrlName", "AndroidQRCode", "IOSQRCode", "LogoUrl"};

    private ProductEndpoints() {
    }

    static void register(final StubServer server) {
        server.add("GetMedicineList", request -> medicineList(server, request));
        server.add("GetMedicineData", request -> medicineData(server, request));
        server.add("GetRelativeDownList", request -> relativeDownList(server, request));
    }

    /** A page of the products whose name or code holds KeyWords (all when it is empty). */
    private static JsonElement medicineList(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        String keyWords = request.param("KeyWords").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : server.rows("products")) {
            if (product.get("Name").getAsString().contains(keyWords)
                    || product.get("ProductCode").getAsString().contains(keyWords)) {
                found.add(withFileUrls(request, product, PRODUCT_FILES));
            }
        }
        return request.page(found);
    }

    /** The full data of the product with this Id. */
    private static JsonElement medicineData(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        int id = request.intParam("Id", -1);
        for (JsonObject product : server.rows("products")) {
            if (product.get("Id").getAsInt() == id) {
                return withFileUrls(request, product, PRODUCT_FILES);
            }
        }
        throw new StubServer.Refused("该产品不存在");
    }

    /** A page of the suppliers' downloads in their order number's order. */
    private static JsonElement relativeDownList(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.rows("relativedowns")) {
            rows.add(withFileUrls(request, row, DOWNLOAD_FILES));
        }
        rows.sort(Comparator.comparingInt(row -> row.get("OrderNum").getAsInt()));
        return request.page(rows);
    }

    /** A copy of the row whose non-empty file names are turned into this server's addresses. */
    private static JsonObject withFileUrls(StubServer.Request request, JsonObject row, String[] keys) {
        JsonObject copy = row.deepCopy();
        for (String key : keys) {
            if (copy.has(key) && !copy.get(key).getAsString().isEmpty()) {
                copy.addProperty(key, request.url("/files/" + copy.get(key).getAsString()));
            }
        }
        return copy;
    }
}
