package com.peltelix.drugmanager.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.entity.NearbyHospital;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalEndpointsTest extends ServerTest {

    private List<NearbyHospital.MessageJsonBean> nearby(String keyWords, String pageRows) {
        Map<String, String> params = new HashMap<>();
        params.put("Latitude", "39.91");
        params.put("Longitude", "116.41");
        params.put("KeyWords", keyWords);
        params.put("PageRows", pageRows);
        params.put("PageIndex", "1");
        String[] answer = new String[1];
        ApiClient.request(app, ApiUrls.getNearbyHospitalUrl(), params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(Exception e, int errorCode) {
                answer[0] = "error " + errorCode;
            }

            @Override
            public void onFinish() {
            }
        });
        waitFor(() -> answer[0] != null);
        return JsonParser.fromJson(answer[0], NearbyHospital.class).getMessageJson();
    }

    @Test
    public void nearbyHospitalsComeNearestFirstFilteredAndPaged() {
        loginAs("13800000001");
        List<NearbyHospital.MessageJsonBean> all = nearby("", "20");
        assertEquals(6, all.size());
        assertEquals("北京协和医院", all.get(0).getName());
        assertEquals("河北医科大学第二医院", all.get(5).getName());
        for (int i = 1; i < all.size(); i++) {
            assertTrue(Double.parseDouble(all.get(i - 1).getDistance()) <= Double.parseDouble(all.get(i).getDistance()));
        }
        List<NearbyHospital.MessageJsonBean> tianjin = nearby("天津", "2");
        assertEquals(2, tianjin.size());
        assertEquals(all.get(2).getName(), tianjin.get(0).getName());
    }
}
