/*
 * Holds the server's base PHP address as one shared constant.
 */
package com.example.sefinsa_app;

public class Config {
    public static final String URL = "https://server.example/php/";

}
