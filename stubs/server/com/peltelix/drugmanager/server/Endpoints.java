/*
 * Part of the stand-in web API server (see StubServer): registers every endpoint the app calls.
 * This file holds the sign-in and version endpoints; each area of the app has its own file.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Endpoints {

    private Endpoints() {
    }

    static void register(final StubServer server) {
        server.add("Login", request -> login(server, request));
        server.add("GetVersion", request -> version(server, request));
        server.add("GetNodes", request -> nodes(request));
        AccountEndpoints.register(server);
        ContentEndpoints.register(server);
        SalesEndpoints.register(server);
        StockEndpoints.register(server);
        DoctorPassEndpoints.register(server);
        OrderEndpoints.register(server);
        HospitalEndpoints.register(server);
        QuestionEndpoints.register(server);
        ProductEndpoints.register(server);
    }

    /** The staff a user is; "" for an account that is no company's staff (a new registration). */
    static String staffId(JsonObject user) {
        return user.has("StaffId") ? user.get("StaffId").getAsString() : "";
    }

    static JsonObject userByPhone(StubServer server, String phone) {
        for (JsonObject user : server.rows("users")) {
            if (user.get("Phone").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Phone and digested password, or without a password (SMS login) with the login code (OperateType
     * 1) sent to the phone within the last five minutes as MessageCode. The answer carries a new
     * token and the user's company and staff.
     */
    private static JsonElement login(StubServer server, StubServer.Request request) throws StubServer.Refused {
        JsonObject user = userByPhone(server, request.param("Phone"));
        if (user == null) {
            throw new StubServer.Refused("该手机号未注册");
        }
        if (request.param("PassWord").isEmpty()) {
            AccountEndpoints.checkCode(server, request, request.param("Phone"), "1");
        } else if (!user.get("PassWord").getAsString().equals(request.param("PassWord"))) {
            throw new StubServer.Refused("密码错误");
        }
        request.issueToken(server.login(user));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"CompanyName", "CompanyId", "StaffId"}) {
            info.add(key, user.get(key));
        }
        return info;
    }

    /** The ids of the functions the user's account may use, in the account's order. */
    private static JsonElement nodes(StubServer.Request request) throws StubServer.Refused {
        JsonObject ids = new JsonObject();
        ids.add("NodeIds", request.user().get("NodeIds"));
        return ids;
    }

    /** The newest version held (highest version code in Remark); IsNeedUpdate 0 forces the update. */
    private static JsonElement version(StubServer server, StubServer.Request request) {
        JsonObject latest = null;
        for (JsonObject version : server.rows("versions")) {
            if (latest == null || version.get("Remark").getAsInt() > latest.get("Remark").getAsInt()) {
                latest = version;
            }
        }
        try {
            request.user();
        } catch (StubServer.Refused notLoggedIn) {
            // the version is public: no token, none handed back
        }
        JsonObject answer = new JsonObject();
        answer.add("VersionNo", latest.get("VersionNo"));
        answer.add("Remark", latest.get("Remark"));
        answer.addProperty("Url", request.url("/files/" + latest.get("File").getAsString()));
        answer.add("IsNeedUpdate", latest.get("IsNeedUpdate"));
        return answer;
    }
}
