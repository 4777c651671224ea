package com.tormeria.rossini.constant;

/**
 * Base URLs of the app's servers. Retrofit requires each to end with "/".
 */
public class NetConstant {
    /** The app.php API (accounts, uploads, discover, news, friends, running). */
    public static final String BASE_URL = "http://www.news.example/";
    /** The API on port 20010 (register, WeChat sport). */
    public static final String BASE_URL_2 = "http://wakeup.example:20010/";
}
