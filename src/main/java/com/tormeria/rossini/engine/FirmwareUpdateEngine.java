package com.tormeria.rossini.engine;

import com.tormeria.rossini.AppApplication;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the app.php server for the newest firmware of a band type.
 */
public class FirmwareUpdateEngine {

    interface FirmwareService {
        @GET("app.php/Api/firmware")
        Call<FirmwareUpdateResult> getFirmwareInfo(@Query("type") String type);
    }

    /** bandTypeCode: the band type as a decimal number. */
    public Call<FirmwareUpdateResult> getFirmwareInfo(String bandTypeCode) {
        return AppApplication.retrofit.create(FirmwareService.class).getFirmwareInfo(bandTypeCode);
    }
}
