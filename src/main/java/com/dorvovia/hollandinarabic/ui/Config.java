/*
 * Static settings shared by the screens: font asset paths, the splash delay in milliseconds, the
 * API base address and the contact mail.
 */
package com.dorvovia.hollandinarabic.ui;

public class Config {

    public static String FONT_NAME = "fonts/flat.ttf";
    public static String FONT_NAME2 = "fonts/janna.ttf";
    public static int SPLASH_TIME = 2500;
    public static String API_URL = "https://www.site.example/api/";

    public static String MAIL_CONTACT="contact@newsapp.example";
}
