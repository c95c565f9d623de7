package com.peltelix.drugmanager.api;

/**
 * ---* @Description:所有Url
 * ---*@PackAge:com.peltelix.drugmanager.api
 */


public class ApiUrls {

    public static String getLoginUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/Login";
    }

    public static String getChangePwdUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/ChangePwd";
    }

    public static String getAdImageTextUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetAdImageText";
    }

    public static String getNewsUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetNews";
    }

    public static String getMedicineListUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetMedicineList";
    }

    public static String getMedicineDataUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetMedicineData";
    }

    public static String getPurchaseStockDataUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetPurchaseStockData";
    }

    public static String getPurchaseStockLogUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetPurchaseStockLog";
    }

    public static String getRetailStockDataUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetRetailStockData";
    }

    public static String getRetailStockLogUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetRetailStockLog";
    }

    public static String getStatisticsRetailListUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetStatisticsRetailList";
    }

    public static String getStatisticsByRetailListUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetStatisticsByRetailList";
    }

    public static String getStatisticsByProductListUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetStatisticsByProductList";
    }

    public static String getStatisticsByProductRetailListUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetStatisticsByProductRetailList";
    }

    public static String getQuestionnaireListUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetQuestionnaireList";
    }

    public static String getQuestionnaireAttendListUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetQuestionnaireAttendList";
    }

    public static String getNodesUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetNodes";
    }

    public static String getVersionUrl() {
        return "http://203.0.113.10:8010/webapi/Medicine/GetVersion";
    }
}
