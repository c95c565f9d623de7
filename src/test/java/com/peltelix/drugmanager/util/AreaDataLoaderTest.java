package com.peltelix.drugmanager.util;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.entity.Area;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AreaDataLoaderTest extends ServerTest {

    @Test
    public void everyHospitalLiesInAProvinceAndCityThePickerOffers() {
        List<Area> areas = AreaDataLoader.load(app);
        Set<String> cities = new HashSet<>();
        for (Area area : areas) {
            for (Area.CityBean city : area.getCity()) {
                cities.add(area.getId() + "/" + city.getId() + " " + area.getName() + "/" + city.getName());
            }
        }
        assertTrue(cities.contains("120000/120100 天津市/天津市"));
        for (JsonObject hospital : server.rows("hospitals")) {
            assertTrue(hospital.toString(), cities.contains(hospital.get("ProvinceId").getAsString() + "/"
                    + hospital.get("CityId").getAsString() + " " + hospital.get("ProvinceName").getAsString()
                    + "/" + hospital.get("CityName").getAsString()));
        }
    }
}
