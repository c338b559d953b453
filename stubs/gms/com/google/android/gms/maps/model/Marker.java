// Stand-in for Google's maps SDK: the map's text already shows every marker's title.
package com.google.android.gms.maps.model;

public final class Marker {
    public void showInfoWindow() {
    }
}
