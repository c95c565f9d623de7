/*
 * Part of the stand-in web API server (see StubServer): hospitals and doctors. Doctor search by
 * hospital name, the hospital names of a province and city, hospitals nearest first, and one
 * hospital's detail.
 */
package com.peltelix.drugmanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HospitalEndpoints {

    private HospitalEndpoints() {
    }

    static void register(final StubServer server) {
        server.add("SearchDoctor", request -> doctors(server, request));
        server.add("GetHospitalList", request -> hospitalNames(server, request));
        server.add("GetNearbyHospital", request -> nearby(server, request));
        server.add("GetHospitalDetail", request -> detail(server, request));
    }

    /** The doctors working at the hospital named Name, one page. */
    private static JsonElement doctors(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        List<JsonObject> doctors = new ArrayList<>();
        for (JsonObject doctor : server.rows("hospitalDoctors")) {
            if (doctor.get("DoctorWork").getAsString().equals(request.param("Name"))) {
                doctors.add(doctor);
            }
        }
        return request.page(doctors);
    }

    /** The names of the hospitals in ProvinceId and CityId. */
    private static JsonElement hospitalNames(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        JsonArray names = new JsonArray();
        for (JsonObject hospital : server.rows("hospitals")) {
            if (hospital.get("ProvinceId").getAsString().equals(request.param("ProvinceId"))
                    && hospital.get("CityId").getAsString().equals(request.param("CityId"))) {
                names.add(hospital.get("Name"));
            }
        }
        return names;
    }

    /**
     * The hospitals whose name holds KeyWords, nearest to Latitude/Longitude first, one page; each
     * row carries its distance in km ("0.00" and the data's order when no position is sent, 0,0).
     */
    private static JsonElement nearby(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        double latitude = number(request.param("Latitude"));
        double longitude = number(request.param("Longitude"));
        boolean located = latitude != 0 || longitude != 0;
        List<JsonObject> rows = new ArrayList<>();
        Map<JsonObject, Double> distances = new IdentityHashMap<>();
        for (JsonObject hospital : server.rows("hospitals")) {
            if (hospital.get("Name").getAsString().contains(request.param("KeyWords"))) {
                JsonObject row = hospital.deepCopy();
                double km = located ? km(latitude, longitude, hospital) : 0;
                row.addProperty("distance", String.format(Locale.US, "%.2f", km));
                distances.put(row, km);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble(distances::get));
        return request.page(rows);
    }

    /** The hospital whose Id is given. */
    private static JsonElement detail(StubServer server, StubServer.Request request) throws StubServer.Refused {
        request.user();
        for (JsonObject hospital : server.rows("hospitals")) {
            if (hospital.get("Id").getAsString().equals(request.param("Id"))) {
                return hospital;
            }
        }
        throw new StubServer.Refused("医院不存在");
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km from the position to the hospital. */
    private static double km(double latitude, double longitude, JsonObject hospital) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(hospital.get("Latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(hospital.get("Longitude").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
