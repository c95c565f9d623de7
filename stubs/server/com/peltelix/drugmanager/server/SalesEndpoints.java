/*
 * Part of the stand-in web API server (see StubServer): the sales statistics. Each answer sums the
 * user's sales records (section "sales": StaffId, Date yyyy-MM-dd, RetailCompanyId, HospitalId,
 * ProductId, Count) dated from BeginDate to EndDate, both days included, into one row per retail
 * company, product or hospital (its row in salesRetailCompanies, salesProducts or salesHospitals,
 * plus Id and SaleCount), the largest sum first, a page at a time.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SalesEndpoints {

    private SalesEndpoints() {
    }

    static void register(final StubServer server) {
        server.add("GetStatisticsRetailList", request -> sums(server, request, "RetailCompanyId",
                "RetailCompanyId", request.param("RetailCompanyName"), null));
        server.add("GetStatisticsByRetailList", request -> sums(server, request, "ProductId",
                "ProductId", request.param("ProducntName"), "RetailCompanyId"));
        server.add("GetStatisticsByProductList", request -> sums(server, request, "ProductId",
                "ProductId", request.param("ProductName"), null));
        server.add("GetSaleCountHospital", request -> sums(server, request, "HospitalId",
                "ProductId", request.param("ProductKey"), null));
        server.add("GetSaleCountHospitalProduct", request -> sums(server, request, "ProductId",
                "ProductId", request.param("ProductKey"), "HospitalId"));
        server.add("GetSaleCountProductHospital", request -> sums(server, request, "HospitalId",
                "HospitalId", request.param("ProductKey"), "ProductId"));
    }

    /**
     * Sums Count per value of groupBy over the user's sales in the date range whose keywordOn
     * (retail company, product or hospital) has a name holding the keyword and, when fixedField is
     * given, whose fixedField equals the parameter of that name.
     */
    private static JsonElement sums(StubServer server, StubServer.Request request, String groupBy,
                                    String keywordOn, String keyword, String fixedField) throws StubServer.Refused {
        String staffId = Endpoints.staffId(request.user());
        String begin = request.param("BeginDate");
        String end = request.param("EndDate");
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonObject sale : server.rows("sales")) {
            String date = sale.get("Date").getAsString();
            if (sale.get("StaffId").getAsString().equals(staffId)
                    && date.compareTo(begin) >= 0 && date.compareTo(end) <= 0
                    && (fixedField == null || sale.get(fixedField).getAsString().equals(request.param(fixedField)))
                    && name(server, keywordOn, sale.get(keywordOn).getAsString()).contains(keyword)) {
                String id = sale.get(groupBy).getAsString();
                Integer sum = sums.get(id);
                sums.put(id, (sum == null ? 0 : sum) + sale.get("Count").getAsInt());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> sum : sums.entrySet()) {
            JsonObject row = find(server, groupBy, sum.getKey()).deepCopy();
            row.addProperty("Id", Integer.parseInt(sum.getKey()));
            row.addProperty("SaleCount", sum.getValue());
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("SaleCount").getAsInt() - a.get("SaleCount").getAsInt());
        return request.page(rows);
    }

    private static JsonObject find(StubServer server, String idField, String id) {
        String section = idField.equals("RetailCompanyId") ? "salesRetailCompanies"
                : idField.equals("ProductId") ? "salesProducts" : "salesHospitals";
        for (JsonObject row : server.rows(section)) {
            if (row.get(idField).getAsString().equals(id)) {
                return row;
            }
        }
        throw new IllegalStateException("no " + idField + " " + id + " in " + section);
    }

    private static String name(StubServer server, String idField, String id) {
        return find(server, idField, id).get(idField.replace("Id", "Name")).getAsString();
    }
}
