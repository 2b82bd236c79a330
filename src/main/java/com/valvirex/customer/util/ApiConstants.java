package com.valvirex.customer.util;

/**
 * Server addresses. The base URL is one setting, the system property "valvirex.base_url"
 * (default: the server stand-in on this machine); the image URLs derive from it. The geocoding
 * host is the setting "valvirex.geocode_host".
 */
public class ApiConstants {
    public static final String AD_IMAGE_BASE_URL = getBaseUrl() + "images/";
    public static final String BANNER_IMAGE_BASE_URL = getBaseUrl() + "images/";

    public static String getBaseUrl() {
        return System.getProperty("valvirex.base_url", "http://127.0.0.1:8080/");
    }

    public static String getGeocodeHost() {
        return System.getProperty("valvirex.geocode_host", "https://maps.google.cn");
    }
}
