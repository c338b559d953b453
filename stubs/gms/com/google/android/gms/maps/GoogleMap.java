// Stand-in for Google's maps SDK: no tiles are drawn; the map writes the markers it was given and
// where its camera is as plain text into its view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final TextView view;
    private final StringBuilder markers = new StringBuilder();
    private String camera = "";

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.append("Marker ").append(options.getTitle()).append(" at ")
                .append(options.getPosition()).append('\n');
        show();
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        // A camera needs a target, as on the real map, which reads it.
        camera = "Camera at " + update.target.toString() + " zoom " + update.zoom;
        show();
    }

    private void show() {
        view.setText(markers + camera);
    }
}
