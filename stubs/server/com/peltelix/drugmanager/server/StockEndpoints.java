/*
 * Part of the stand-in web API server (see StubServer): the stock endpoints. The server keeps the
 * user's stock movements (sections hospitalStockMoves, retailStockMoves and purchaseStockMoves,
 * tied to the user by StaffId) and answers every stock figure as a sum of those movements. A
 * hospital movement marked Adjust (a stock-count correction) counts in the actual stock only, not
 * in the sale stock. Logs list the movements newest first, each with the stock before and after it.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StockEndpoints {

    private StockEndpoints() {
    }

    static void register(final StubServer server) {
        server.add("GetStockList", request -> stockList(server, request));
        server.add("GetStockProduct", request -> stockProducts(server, request));
        server.add("GetStockLog", request -> stockLog(server, request));
        server.add("GetRetailStockData", request -> retailStock(server, request));
        server.add("GetRetailStockLog", request -> storeLog(request, mine(server, request, "retailStockMoves",
                "ProductId", "RetailCompanyId"), true));
        server.add("GetPurchaseStockData", request -> purchaseStock(server, request));
        server.add("GetPurchaseStockLog", request -> storeLog(request, mine(server, request, "purchaseStockMoves",
                "ProductId"), false));
    }

    /** The user's rows of a section, oldest first, whose given keys equal the request's parameters. */
    private static List<JsonObject> mine(StubServer server, StubServer.Request request, String section,
                                         String... keys) throws StubServer.Refused {
        String staffId = Endpoints.staffId(request.user());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.rows(section)) {
            boolean match = row.get("StaffId").getAsString().equals(staffId);
            for (String key : keys) {
                match &= row.get(key).getAsString().equals(request.param(key));
            }
            if (match) {
                rows.add(row);
            }
        }
        if (!rows.isEmpty() && rows.get(0).has("CreationTime")) {
            rows.sort(Comparator.comparing(row -> row.get("CreationTime").getAsString()));
        }
        return rows;
    }

    private static JsonObject product(StubServer server, JsonObject row) {
        for (JsonObject product : server.rows("stockProducts")) {
            if (product.get("Id").getAsString().equals(row.get("ProductId").getAsString())) {
                return product;
            }
        }
        throw new IllegalStateException("no product " + row.get("ProductId"));
    }

    private static boolean named(StubServer server, JsonObject row, String key) {
        return product(server, row).get("Name").getAsString().contains(key);
    }

    /** The movements of one hospital stock row, oldest first. */
    private static List<JsonObject> moves(StubServer server, JsonElement stockId) {
        List<JsonObject> moves = new ArrayList<>();
        for (JsonObject move : server.rows("hospitalStockMoves")) {
            if (move.get("StockId").equals(stockId)) {
                moves.add(move);
            }
        }
        moves.sort(Comparator.comparing(move -> move.get("CreationTime").getAsString()));
        return moves;
    }

    /** Sale stock and actual stock of one hospital stock row. */
    private static int[] sums(StubServer server, JsonObject row) {
        int[] sums = new int[2];
        for (JsonObject move : moves(server, row.get("Id"))) {
            int change = move.get("ChangeValue").getAsInt();
            if (!move.has("Adjust") || !move.get("Adjust").getAsBoolean()) {
                sums[0] += change;
            }
            sums[1] += change;
        }
        return sums;
    }

    /** Hospitals holding a product named like ProductKey, with their sale and actual stock. */
    private static JsonElement stockList(StubServer server, StubServer.Request request) throws StubServer.Refused {
        Map<String, JsonObject> hospitals = new LinkedHashMap<>();
        for (JsonObject row : mine(server, request, "hospitalStock")) {
            if (!named(server, row, request.param("ProductKey"))) {
                continue;
            }
            JsonObject hospital = hospitals.get(row.get("HospitalId").getAsString());
            if (hospital == null) {
                hospital = new JsonObject();
                hospital.add("Id", row.get("HospitalId"));
                hospital.add("HospitalId", row.get("HospitalId"));
                hospital.add("HospitalName", row.get("HospitalName"));
                hospital.addProperty("Stock", 0);
                hospital.addProperty("TotalStock", 0);
                hospitals.put(row.get("HospitalId").getAsString(), hospital);
            }
            int[] sums = sums(server, row);
            hospital.addProperty("Stock", hospital.get("Stock").getAsInt() + sums[0]);
            hospital.addProperty("TotalStock", hospital.get("TotalStock").getAsInt() + sums[1]);
        }
        return request.page(new ArrayList<>(hospitals.values()));
    }

    /** The stock rows of one hospital (HospitalId) whose product is named like ProductKey. */
    private static JsonElement stockProducts(StubServer server, StubServer.Request request) throws StubServer.Refused {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject row : mine(server, request, "hospitalStock", "HospitalId")) {
            if (!named(server, row, request.param("ProductKey"))) {
                continue;
            }
            int[] sums = sums(server, row);
            JsonObject stock = new JsonObject();
            stock.add("Id", row.get("Id"));
            stock.add("ProductName", product(server, row).get("Name"));
            stock.addProperty("Stock", sums[0]);
            stock.addProperty("ActualStock", sums[1]);
            stock.add("HeadImageUrl", product(server, row).get("SmallImg1Url"));
            answer.add(stock);
        }
        return request.page(answer);
    }

    /** The movements of the user's stock row Id, newest first. */
    private static JsonElement stockLog(StubServer server, StubServer.Request request) throws StubServer.Refused {
        for (JsonObject row : mine(server, request, "hospitalStock", "Id")) {
            List<JsonObject> log = new ArrayList<>();
            int stock = 0;
            for (JsonObject move : moves(server, row.get("Id"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("OldStock", stock);
                entry.add("ChangeValue", move.get("ChangeValue"));
                entry.addProperty("BalanceStock", stock += move.get("ChangeValue").getAsInt());
                entry.add("Remark", move.get("Remark"));
                entry.add("CreationTime", move.get("CreationTime"));
                log.add(0, entry);
            }
            return request.page(log);
        }
        throw new StubServer.Refused("没有该库存记录");
    }

    /** Retail stock per product and retail company, filtered by KeyWords and RetailName. */
    private static JsonElement retailStock(StubServer server, StubServer.Request request) throws StubServer.Refused {
        Map<String, JsonObject> stocks = new LinkedHashMap<>();
        for (JsonObject move : mine(server, request, "retailStockMoves")) {
            if (!named(server, move, request.param("KeyWords"))
                    || !move.get("RetailCompanyName").getAsString().contains(request.param("RetailName"))) {
                continue;
            }
            String key = move.get("ProductId") + "/" + move.get("RetailCompanyId");
            JsonObject stock = stocks.get(key);
            if (stock == null) {
                stock = product(server, move).deepCopy();
                stock.addProperty("ProductId", move.get("ProductId").getAsString());
                stock.addProperty("RetailCompanyId", move.get("RetailCompanyId").getAsString());
                stock.add("RetailCompanyName", move.get("RetailCompanyName"));
                stock.addProperty("RetailStock", "0");
                stocks.put(key, stock);
            }
            stock.addProperty("RetailStock", "" + (stock.get("RetailStock").getAsInt() + move.get("Change").getAsInt()));
        }
        return request.page(new ArrayList<>(stocks.values()));
    }

    /** Purchase stock per product, filtered by KeyWords. */
    private static JsonElement purchaseStock(StubServer server, StubServer.Request request) throws StubServer.Refused {
        Map<String, JsonObject> stocks = new LinkedHashMap<>();
        for (JsonObject move : mine(server, request, "purchaseStockMoves")) {
            if (!named(server, move, request.param("KeyWords"))) {
                continue;
            }
            JsonObject stock = stocks.get(move.get("ProductId").getAsString());
            if (stock == null) {
                stock = product(server, move).deepCopy();
                stock.addProperty("Id", move.get("ProductId").getAsString());
                stock.addProperty("PurchaseStock", "0");
                stocks.put(move.get("ProductId").getAsString(), stock);
            }
            stock.addProperty("PurchaseStock", "" + (stock.get("PurchaseStock").getAsInt() + move.get("Change").getAsInt()));
        }
        return request.page(new ArrayList<>(stocks.values()));
    }

    /**
     * Retail and purchase logs, figures as text: the retail count signed, the purchase count
     * unsigned with ChangeType 0 for stock in and 1 for stock out.
     */
    private static JsonArray storeLog(StubServer.Request request, List<JsonObject> moves, boolean signed) {
        List<JsonObject> log = new ArrayList<>();
        int stock = 0;
        for (JsonObject move : moves) {
            int change = move.get("Change").getAsInt();
            JsonObject entry = new JsonObject();
            entry.addProperty("OldStock", "" + stock);
            entry.addProperty("ChangeCount", "" + (signed ? change : Math.abs(change)));
            entry.addProperty("ChangeType", change < 0 ? "1" : "0");
            entry.addProperty("NowStock", "" + (stock += change));
            entry.add("Remark", move.get("Remark"));
            entry.add("CreationTime", move.get("CreationTime"));
            if (move.has("OrderNo")) {
                entry.add("OrderNo", move.get("OrderNo"));
            }
            log.add(0, entry);
        }
        return request.page(log);
    }
}
