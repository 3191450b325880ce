package com.dalvafen.http.api;

/**
 * Addresses of the vendor's web pages and API.
 */
public class VRCamOpenApi {

    /** The company's imprint page, in Chinese and in German. */
    public static String ODM_company_zh = "http://www.vendor-site.example/privacypolicy/app/imprint_zh.html";
    public static String ODM_company_de = "http://www.vendor-site.example/privacypolicy/app/imprint_de.html";
}
