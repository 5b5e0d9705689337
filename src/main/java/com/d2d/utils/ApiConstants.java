package com.d2d.utils;

/**
 * Base of the D2D web service; callers append the endpoint, e.g. "/users/get-user/".
 */
public final class ApiConstants {

    public static final String baseUrl = "http://www.d2d.example/Webservices";
}
