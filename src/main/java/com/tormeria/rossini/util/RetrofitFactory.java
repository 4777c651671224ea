/*
 * Builds one Retrofit client at class load against NetConstant.BASE_URL with a Gson converter, and
 * getInstance returns that same client on every call.
 */
package com.tormeria.rossini.util;

import com.tormeria.rossini.constant.NetConstant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private static  Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(NetConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
            
    public static Retrofit getInstance() {
        return retrofit;
    }
}
