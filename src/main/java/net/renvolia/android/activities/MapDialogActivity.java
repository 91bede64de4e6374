/*
 * Shows a map in a window without a dimmed background, lets the user pick a point by tapping the
 * map or dragging a marker, and returns that point to the caller. The map callback places the
 * marker and installs the listeners, which write into the shared position field. The floating
 * button reads position, sets it as the result and closes the activity.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import net.renvolia.android.R;

public class MapDialogActivity extends android.support.v7.app.AppCompatActivity {
  Marker marker;
  /**
   * Starts at 0,0, so confirming without tapping or dragging returns latitude 0 and longitude 0.
   */
  LatLng position = new LatLng(0, 0);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_dialog);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.location_map);
    mapFragment.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(GoogleMap googleMap) {
        // Google Maps needs location permission for this call; without it a SecurityException is
        // thrown.
        googleMap.setMyLocationEnabled(true);
        marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(0, 0)).draggable(true));

        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
          @Override
          public void onMarkerDragStart(Marker marker) {

          }

          @Override
          public void onMarkerDrag(Marker marker) {

          }

          @Override
          public void onMarkerDragEnd(Marker m) {
            position = m.getPosition();
          }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
          @Override
          public void onMapClick(LatLng latLng) {
            // A tap moves the marker and records the point in one step, so the marker and the
            // returned value stay in agreement.
            marker.setPosition(latLng);
            position = latLng;
          }
        });

      }
    });

    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent returnIntent = new Intent();
        // Coordinates go back as double extras under latitude and longitude; a tap at 48.85, 2.35
        // yields exactly those two values in the result intent.
        returnIntent.putExtra("latitude", position.latitude);
        returnIntent.putExtra("longitude", position.longitude);
        setResult(RESULT_OK, returnIntent);
        finish();
      }
    });
  }
}
