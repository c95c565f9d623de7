/*
 * Part of the stand-in web API server (see StubServer): the doctor pass. The code on a doctor's
 * pass (the doctor's Id) finds the doctor; a doctor waiting for approval (Status 0) is approved
 * once. Status: 0 waiting, 1 approved, 2 frozen, 3 thawing asked, 4 thawing refused.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DoctorPassEndpoints {

    private DoctorPassEndpoints() {
    }

    static void register(final StubServer server) {
        server.add("GetDoctorByCode", request -> doctorByCode(server, request));
        server.add("PassDoctor", request -> passDoctor(server, request));
    }

    private static JsonObject doctor(StubServer server, String key, String value) {
        for (JsonObject doctor : server.rows("doctors")) {
            if (doctor.get(key).getAsString().equals(value)) {
                return doctor;
            }
        }
        return null;
    }

    /** The doctor with its pass status; picture paths become addresses on this server. */
    private static JsonElement doctorByCode(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        JsonObject doctor = doctor(server, "Id", request.param("Code").trim());
        if (doctor == null) {
            throw new StubServer.Refused("未找到该医生，请核对医生ID");
        }
        JsonObject answer = doctor.deepCopy();
        for (String key : new String[]{"DoctorNoPicUrl", "HeadImageUrl"}) {
            answer.addProperty(key, request.url(doctor.get(key).getAsString()));
        }
        return answer;
    }

    /** Approves a waiting doctor for the signed-in user; any other status is refused. */
    private static JsonElement passDoctor(StubServer server, StubServer.Request request) throws StubServer.Refused {
        JsonObject user = request.user();
        JsonObject doctor = doctor(server, "Phone", request.param("DoctorPhone"));
        if (doctor == null) {
            throw new StubServer.Refused("未找到该医生");
        }
        if (doctor.get("Status").getAsInt() != 0) {
            throw new StubServer.Refused("该医师不在待审核状态");
        }
        doctor.addProperty("Status", 1);
        doctor.add("AuditingUser", user.get("Phone"));
        doctor.addProperty("AuditingTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        return null;
    }
}
