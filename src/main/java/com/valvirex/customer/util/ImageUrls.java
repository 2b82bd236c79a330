package com.valvirex.customer.util;

/**
 * Prefix of image paths that are not full URLs.
 */
public class ImageUrls {
    public static String baseUrl = ApiConstants.getBaseUrl() + "images/";
}
