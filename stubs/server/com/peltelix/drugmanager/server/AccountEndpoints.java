/*
 * Part of the stand-in web API server (see StubServer): the account endpoints. SendMessageCode
 * stands in for the SMS: it makes a fresh random code per phone and OperateType (0 register,
 * 1 login, 3 reset password, 4 change phone), remembers it in the data's "messageCodes" object
 * under "phone/OperateType" (the last one sent) and answers it as messageJson. Register, reset
 * password, change phone and the SMS login go through only with that code as MessageCode.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Random;

final class AccountEndpoints {

    private static final String CODES = "messageCodes";
    private static final Random random = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(final StubServer server) {
        server.data().add(CODES, new JsonObject());
        server.add("SendMessageCode", request -> sendMessageCode(server, request));
        server.add("Register", request -> registerUser(server, request));
        server.add("ResetPassword", request -> resetPassword(server, request));
        server.add("ChangePwd", AccountEndpoints::changePwd);
        server.add("ChangePhone", request -> changePhone(server, request));
    }

    /** A new account (register) and a new phone (change phone) must be free; login and reset need an account. */
    private static JsonElement sendMessageCode(StubServer server, StubServer.Request request) throws StubServer.Refused {
        String phone = request.param("Phone");
        String type = request.param("OperateType");
        boolean registered = Endpoints.userByPhone(server, phone) != null;
        if (type.equals("0") || type.equals("4")) {
            if (registered) {
                throw new StubServer.Refused("该手机号已注册");
            }
        } else if (type.equals("1") || type.equals("3")) {
            if (!registered) {
                throw new StubServer.Refused("该手机号未注册");
            }
        } else {
            throw new StubServer.Refused("验证码类型有误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.data().getAsJsonObject(CODES).addProperty(phone + "/" + type, code);
        server.data().getAsJsonObject(CODES).addProperty(phone + "/" + type + "/time", System.currentTimeMillis());
        return new JsonPrimitive(code);
    }

    /** Refused unless MessageCode is the last code of this OperateType sent to the phone in the last five minutes. */
    static void checkCode(StubServer server, StubServer.Request request, String phone, String type) throws StubServer.Refused {
        JsonObject codes = server.data().getAsJsonObject(CODES);
        JsonElement code = codes.get(phone + "/" + type);
        if (code == null) {
            throw new StubServer.Refused("请先获取短信验证码");
        }
        if (!code.getAsString().equals(request.param("MessageCode"))) {
            throw new StubServer.Refused("验证码错误，请重试");
        }
        if (System.currentTimeMillis() - codes.get(phone + "/" + type + "/time").getAsLong() > 5 * 60 * 1000) {
            throw new StubServer.Refused("验证码失效，请重新获取");
        }
    }

    private static JsonElement registerUser(StubServer server, StubServer.Request request) throws StubServer.Refused {
        String phone = request.param("Phone");
        if (Endpoints.userByPhone(server, phone) != null) {
            throw new StubServer.Refused("该手机号已注册");
        }
        checkCode(server, request, phone, "0");
        JsonObject user = new JsonObject();
        user.addProperty("Phone", phone);
        user.addProperty("PassWord", request.param("PassWord"));
        user.add("NodeIds", new JsonArray());
        server.data().getAsJsonArray("users").add(user);
        return null;
    }

    private static JsonElement resetPassword(StubServer server, StubServer.Request request) throws StubServer.Refused {
        JsonObject user = Endpoints.userByPhone(server, request.param("Phone"));
        if (user == null) {
            throw new StubServer.Refused("该手机号未注册");
        }
        checkCode(server, request, request.param("Phone"), "3");
        user.addProperty("PassWord", request.param("NewPassWord"));
        return null;
    }

    private static JsonElement changePwd(StubServer.Request request) throws StubServer.Refused {
        JsonObject user = request.user();
        if (!user.get("PassWord").getAsString().equals(request.param("OldPassWord"))) {
            throw new StubServer.Refused("原密码错误");
        }
        user.addProperty("PassWord", request.param("NewPassWord"));
        return null;
    }

    /**
     * Moves the signed-in account to NewPhone when IdCard is the one on file and MessageCode is the
     * code sent to NewPhone; the token stays valid.
     */
    private static JsonElement changePhone(StubServer server, StubServer.Request request) throws StubServer.Refused {
        JsonObject user = request.user();
        if (!user.has("IdCard") || !user.get("IdCard").getAsString().equalsIgnoreCase(request.param("IdCard"))) {
            throw new StubServer.Refused("身份证号码与账号不符");
        }
        String newPhone = request.param("NewPhone");
        if (Endpoints.userByPhone(server, newPhone) != null) {
            throw new StubServer.Refused("该手机号已注册");
        }
        checkCode(server, request, newPhone, "4");
        user.addProperty("Phone", newPhone);
        return null;
    }
}
