/*
 * Shows a Google map with one titled marker for each employee the server returns for the signed-in
 * user. onCreate loads the layout and asks the map fragment for the map asynchronously, and
 * onMapReady stores the map and, when a network is available, sends a Retrofit request keyed by
 * the user ID from UserSingleton. On status 1 the callback adds a marker for every employee whose
 * latitude and longitude strings are both non-empty, then centres the camera. On status 2 it
 * closes the screen. The employee list and last marker position are fields that the callback
 * overwrites.
 */
package com.teltevia.zasarms.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teltevia.zasarms.R;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.models.EmployeeModels.EmployeeList;
import com.teltevia.zasarms.models.EmployeeModels.EmployeeModel;
import com.teltevia.zasarms.network.RestClient;
import com.teltevia.zasarms.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindEmployeeActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady before any request is sent, so the response callback always finds a map to
     * draw on.
     */
    private GoogleMap mMap;
    /**
     * Holds the employee-list call created in apiHittingForEmployeeList.
     */
    private Call<EmployeeModel> apiHit = null;
    Context context;
    List<EmployeeList> employeeList;
    /**
     * Position of the most recently placed marker; stays null when no employee has coordinates,
     * which the camera step checks.
     */
    LatLng employeeLocation = null;

    String TAG = "FindEmployeeActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_recovery_officers);
        // The application context is used for the network check, toasts and UserSingleton.
        context = getApplicationContext();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Triggers onMapReady once the map exists; the request is sent from there rather than here
        // so markers are never added before the map is ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        this.mMap = mMap;

        employeeList = new ArrayList<EmployeeList>();

        // Without a network, only a toast is shown and no request is made.
        if (Utility.isNetworkAvailable(context)) {
            apiHittingForEmployeeList();
        } else {
            Utility.showToast(context, getResources().getString(R.string.net_not_available));
        }


    }

    private void apiHittingForEmployeeList() {

        apiHit = RestClient.getInstance().getApiService().
                getEmployeeList(
                        UserSingleton.getInstance(context).getUserID());

        apiHit.enqueue(new Callback<EmployeeModel>() {

            @Override
            public void onResponse(Call<EmployeeModel> call, Response<EmployeeModel> response) {
                if (response.isSuccessful()) {
                    // The parsed body's status chooses the branch: 1 carries the list, 2 is a
                    // server error, and any other value does nothing.
                    int status = response.body().getStatus();
                    Log.e(TAG, "Status" + status);
                    switch (status) {
                        case 2:
                            // Uses the activity as the toast context, then closes the screen.
                            Utility.showToast(FindEmployeeActivity.this, "Server Error");
                            finish();
                            break;
                        case 1:

                            employeeList = response.body().getEmployeeList();
                            if (employeeList.size() == 0) {
                                Utility.showToast(context, "No employee registered");
                            } else {


                                for (int i = 0; i < employeeList.size(); i++) {
                                    // Employees with an empty latitude or longitude string get no
                                    // marker; the rest are parsed with Double.valueOf, so "24.86"
                                    // and "67.01" give LatLng(24.86, 67.01).
                                    if (!employeeList.get(i).getEmployeeLat().equals("") && !employeeList.get(i).getEmployeeLong().equals("")) {
                                        employeeLocation = new LatLng(Double.valueOf(employeeList.get(i).getEmployeeLat()), Double.valueOf(employeeList.get(i).getEmployeeLong()));
                                        // Google Maps keeps only one info window open at a time,
                                        // so after the loop only the last placed marker's title
                                        // stays shown.
                                        mMap.addMarker(new MarkerOptions().position(employeeLocation).title(employeeList.get(i).getEmployeeName())).showInfoWindow();

                                    }
                                }
                            }
                            // Centres the camera at zoom 10 on the last employee in the list that
                            // had coordinates; with none, the camera stays where it is.
                            if (employeeLocation != null)
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(employeeLocation, 10));
                            break;


                    }
                } else {
                    // Covers HTTP responses outside the 2xx range.
                    Utility.showToast(context, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<EmployeeModel> call, Throwable t) {
                // Runs when the request could not be completed at all, for example on a network
                // exception.
                Utility.showToast(context, "Error");
            }
        });
    }


}
