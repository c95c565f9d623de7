/*
 * Builds the server endpoint URLs. Each getter appends a fixed endpoint name to base(), which
 * joins the configured host with the /webapi/Medicine/ path. Nothing is cached, so changing the
 * system property affects every URL built afterwards.
 */
package com.peltelix.drugmanager.api;

/**
 * ---* @Description:所有Url
 * ---*@PackAge:com.peltelix.drugmanager.api
 */


public class ApiUrls {

    /**
     * The server's address, read from the system property drugmanager.api.host each time a URL is
     * built, so a run or a test can point the app at another server.
     */
    private static String base() {
        // The suffix starts with a slash, so a property value ending in "/" gives a double slash
        // in every URL. For example, getLoginUrl returns the host followed by
        // "/webapi/Medicine/Login".
        return System.getProperty("drugmanager.api.host", "https://203.0.113.10:8010") + "/webapi/Medicine/";
    }

    public static String getLoginUrl() {
        return base() + "Login";
    }

    /**
     * Used by ChangePwdActivity, which sends the encrypted old and new passwords.
     */
    public static String getChangePwdUrl() {
        return base() + "ChangePwd";
    }

    public static String getAdImageTextUrl() {
        return base() + "GetAdImageText";
    }

    /**
     * Used by ArticleActivity for both the first page and each load-more request; the two differ
     * only in their PageIndex parameter.
     */
    public static String getNewsUrl() {
        return base() + "GetNews";
    }

    public static String getMedicineListUrl() {
        return base() + "GetMedicineList";
    }

    public static String getMedicineDataUrl() {
        return base() + "GetMedicineData";
    }

    public static String getPurchaseStockDataUrl() {
        return base() + "GetPurchaseStockData";
    }

    public static String getPurchaseStockLogUrl() {
        return base() + "GetPurchaseStockLog";
    }

    public static String getRetailStockDataUrl() {
        return base() + "GetRetailStockData";
    }

    public static String getRetailStockLogUrl() {
        return base() + "GetRetailStockLog";
    }

    public static String getStatisticsRetailListUrl() {
        return base() + "GetStatisticsRetailList";
    }

    public static String getStatisticsByRetailListUrl() {
        return base() + "GetStatisticsByRetailList";
    }

    public static String getStatisticsByProductListUrl() {
        return base() + "GetStatisticsByProductList";
    }

    public static String getStatisticsByProductRetailListUrl() {
        return base() + "GetStatisticsByProductRetailList";
    }

    public static String getQuestionnaireListUrl() {
        return base() + "GetQuestionnaireList";
    }

    public static String getQuestionnaireAttendListUrl() {
        return base() + "GetQuestionnaireAttendList";
    }

    public static String getNodesUrl() {
        return base() + "GetNodes";
    }

    /**
     * Used by AboutUsActivity to fetch the latest version code, version name and download URL.
     */
    public static String getVersionUrl() {
        return base() + "GetVersion";
    }

    public static String getRegisterUrl() {
        return base() + "Register";
    }

    public static String getSendMessageCodeUrl() {
        return base() + "SendMessageCode";
    }

    public static String getResetPasswordUrl() {
        return base() + "ResetPassword";
    }

    public static String getChangePhoneUrl() {
        return base() + "ChangePhone";
    }

    public static String getPassDoctorUrl() {
        return base() + "PassDoctor";
    }

    public static String getDoctorByCodeUrl() {
        return base() + "GetDoctorByCode";
    }

    public static String getNearbyHospitalUrl() {
        return base() + "GetNearbyHospital";
    }

    public static String getHospitalDetailUrl() {
        return base() + "GetHospitalDetail";
    }

    /**
     * Unlike most getters here, this name lacks the get prefix, though its endpoint still begins
     * with Get; the same holds for stockListUrl and stockLogUrl.
     */
    public static String hospitalListUrl() {
        return base() + "GetHospitalList";
    }

    public static String getSearchDoctorUrl() {
        return base() + "SearchDoctor";
    }

    public static String getNoticeUrl() {
        return base() + "GetNotice";
    }

    public static String getOrderListUrl() {
        return base() + "GetOrderList";
    }

    public static String getOrderDetailUrl() {
        return base() + "GetOrderDetail";
    }

    public static String getPostAddUrl() {
        return base() + "PostAdd";
    }

    public static String getSaleCountHospitalUrl() {
        return base() + "GetSaleCountHospital";
    }

    public static String getSaleCountHospitalProductUrl() {
        return base() + "GetSaleCountHospitalProduct";
    }

    public static String getSaleCountProductHospitalUrl() {
        return base() + "GetSaleCountProductHospital";
    }

    public static String getStockProductUrl() {
        return base() + "GetStockProduct";
    }

    public static String stockListUrl() {
        return base() + "GetStockList";
    }

    public static String stockLogUrl() {
        return base() + "GetStockLog";
    }

    public static String getRelativeDownListUrl() {
        return base() + "GetRelativeDownList";
    }
}
