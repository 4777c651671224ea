// Stand-in for AMap's com.amap.api.location.AMapLocationClient: hands on to Android's LocationManager (GPS and
// network providers, at the option's interval) and passes each fix on as an AMapLocation. With "GPS first", network
// fixes are held back until the first GPS fix. Without location permission it reports error 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private boolean hadGpsFix;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
            hadGpsFix |= gps;
            if (listener != null && (gps || hadGpsFix || !option.isGpsFirst())) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Takes a copy: later changes to the option object reach the client only through another call. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = new AMapLocationClientOption().setLocationMode(option.getLocationMode())
                .setInterval(option.getInterval()).setGpsFirst(option.isGpsFirst());
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, option.getInterval(), 0, androidListener,
                            Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            started = false;
            if (listener != null) {
                AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER);
                failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
                listener.onLocationChanged(failure);
            }
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(androidListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
