package com.dalvafen.http.api;

/**
 * Addresses of the vendor's web pages and API. The API host is a setting: the system property
 * vrcam.host (./start and the tests point it at the server on this machine).
 */
public class VRCamOpenApi {

    public static final String HOST_PROPERTY = "vrcam.host";
    private static final String DEFAULT_HOST = "https://api.vendor-site.example";

    /** The company's imprint page, in Chinese and in German. */
    public static String ODM_company_zh = "https://www.vendor-site.example/privacypolicy/app/imprint_zh.html";
    public static String ODM_company_de = "https://www.vendor-site.example/privacypolicy/app/imprint_de.html";

    /** The app's own bundle id, which LV devices are told when they are given a Wi-Fi network. */
    public static final String REAL_APP_BUNDLE = "com.dalvafen.eseecloud30";

    public static String getHostName() {
        // Read on every call, so setting the property at runtime moves all later requests. Paths
        // start with "/", so the host should carry no trailing slash.
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    /** The cloud partner's host; the same server as the API here. */
    public static String getHostRequestCloud() {
        // Returns the same value as getHostName, the vrcam.host override included.
        return getHostName();
    }
}
