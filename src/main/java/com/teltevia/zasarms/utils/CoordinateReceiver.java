/*
 * Reads the device's last known fix, GPS first and the network provider second, and posts its
 * latitude and longitude with the stored user ID. It returns without a call when location
 * permission is missing or neither provider has a fix.
 */
package com.teltevia.zasarms.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.ResponseModel;
import com.teltevia.zasarms.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Woken by the coordinate alarm: sends the device's last known position as the signed-in
 * employee's.
 */
public class CoordinateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location;
        try {
            // Only cached fixes are read; no new location request is made, so nothing here waits
            // for one.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return; // location permission not granted
        }
        if (location == null) {
            return;
        }
        // Coordinates go as decimal strings from String.valueOf, e.g. 31.5204 becomes "31.5204".
        // The reply and any failure are ignored, so a lost update is simply followed by the next
        // alarm's.
        RestClient.getInstance().getApiService().updateLatLon(UserSingleton.getInstance(context).getUserID(),
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                    }
                });
    }
}
