/*
 * Part of the stand-in web API server (see StubServer): the order endpoints. An order belongs to
 * the staff whose StaffId it carries; each call sees only the signed-in user's orders.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register(final StubServer server) {
        server.add("GetOrderList", request -> list(server, request));
        server.add("GetOrderDetail", request -> detail(server, request));
        server.add("PostAdd", request -> postAdd(server, request));
    }

    /**
     * One page of the user's orders, newest first: in one state (Status -1 = all), and with
     * KeyWords in the order number or the patient's name.
     */
    private static JsonElement list(StubServer server, StubServer.Request request) throws StubServer.Refused {
        String staffId = Endpoints.staffId(request.user());
        int status = request.intParam("Status", -1);
        String keyWords = request.param("KeyWords").trim();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : server.rows("orders")) {
            if (order.get("StaffId").getAsString().equals(staffId)
                    && (status == -1 || order.get("OrderStatus").getAsInt() == status)
                    && (order.get("Id").getAsString().contains(keyWords) || order.get("PatientName").getAsString().contains(keyWords))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> b.get("CreationTime").getAsString().compareTo(a.get("CreationTime").getAsString()));
        return request.page(orders);
    }

    /** A copy of the user's order whose products carry their photo's address on this server. */
    private static JsonElement detail(StubServer server, StubServer.Request request) throws StubServer.Refused {
        JsonObject order = find(server, request).deepCopy();
        for (JsonElement product : order.getAsJsonArray("Products")) {
            JsonObject item = product.getAsJsonObject();
            item.addProperty("HeadImageUrl", request.url("/files/" + item.get("HeadImage").getAsString()));
        }
        return order;
    }

    /** The user's order with the Id sent. */
    private static JsonObject find(StubServer server, StubServer.Request request) throws StubServer.Refused {
        String staffId = Endpoints.staffId(request.user());
        for (JsonObject order : server.rows("orders")) {
            if (order.get("Id").getAsString().equals(request.param("Id")) && order.get("StaffId").getAsString().equals(staffId)) {
                return order;
            }
        }
        throw new StubServer.Refused("订单不存在");
    }

    /** Records the courier company and number on the user's order. */
    private static JsonElement postAdd(StubServer server, StubServer.Request request) throws StubServer.Refused {
        JsonObject order = find(server, request);
        order.addProperty("PostCompany", request.param("PostCompany"));
        order.addProperty("PostNumber", request.param("PostNumber"));
        return null;
    }
}
