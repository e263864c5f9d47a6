/*
 * Shows one received SOS. The Warnings in the "warning" extra supplies the coordinates and time
 * for the address and time views right away. The sender's name and avatar marker are read from the
 * database only in onMapReady, because the marker needs the GoogleMap.
 */
package com.evvovan.familylocation.ui.feature.map;

import android.os.Bundle;
import android.widget.TextView;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.model.Warnings;
import com.evvovan.familylocation.ui.base.BaseActivity;
import com.evvovan.familylocation.ulti.ContactUltis;
import com.evvovan.familylocation.ulti.GetChildFireBase;
import com.evvovan.familylocation.ulti.MapUtils;
import com.evvovan.familylocation.ulti.statusbar.ChangeColorStatusBar;
import com.evvovan.familylocation.ulti.statusbar.SetPaddingByAPI;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the SOS in the "warning" extra: who sent it, where they were on the map, that place's
 * address, and how long ago it was.
 */
public class LocationSOSActivity extends BaseActivity implements OnMapReadyCallback {

    private Warnings warning;
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeColorStatusBar.changeColorStatusBar(this);
        setContentView(R.layout.activity_location_sos);
        SetPaddingByAPI.setHeighViewTop(this, findViewById(R.id.viewTop));
        // LoginFragment puts this extra. Its getters are called directly below, so the activity
        // expects a non-null warning.
        warning = (Warnings) getIntent().getSerializableExtra("warning");
        // The address and elapsed-time views just below are filled from the warning alone. Its
        // double time is cut to whole milliseconds by the long cast.
        tvName = findViewById(R.id.tvName);
        ((TextView) findViewById(R.id.tvAddress)).setText(
                ContactUltis.getUserLocation(this, warning.getLatitube(), warning.getLongitude(), 1));
        ((TextView) findViewById(R.id.tvTime)).setText(
                ContactUltis.getLocationLastUpdate(this, (long) warning.getTime()));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((MapView) findViewById(R.id.mapView)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Reads the sender's profile once, by the uid stored in the warning.
        FirebaseDatabase.getInstance().getReference().child(GetChildFireBase.getUserChild(warning.getUid()))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A sender whose profile node is gone gets an empty profile with every
                        // field "", so the name and marker steps still run.
                        UserInformation sender = dataSnapshot.exists() ? dataSnapshot.getValue(UserInformation.class) : new UserInformation();
                        String name = ContactUltis.getDisplayName(LocationSOSActivity.this, sender);
                        tvName.setText(name);
                        // The marker goes at the SOS coordinates carried by the warning, not at
                        // the sender's stored location.
                        MapUtils.loadLocation(LocationSOSActivity.this, sender.getAvatars(),
                                new LatLng(warning.getLatitube(), warning.getLongitude()), name, googleMap);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }
}
