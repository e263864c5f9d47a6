/*
 * Drives the map tab. GPS fixes move the user's own marker and are written to the user's location
 * node with a timestamp. A listener on the contacts node starts one location listener per new
 * contact id, and each change turns into a friend marker and a list row. Location updates start
 * only from onMapReady, after the permission check. The contactIds set is shared by the contact
 * listener and every friend listener, so a removed friend's later updates are ignored. The SOS
 * button opens SosActivity with the user's id, name and last position.
 */
package com.evvovan.familylocation.ui.feature.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.adapter.FriendLocationAdapter;
import com.evvovan.familylocation.model.MapFriend;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.ui.base.BaseFragment;
import com.evvovan.familylocation.ui.feature.friend.DetailActivity;
import com.evvovan.familylocation.ulti.ContactUltis;
import com.evvovan.familylocation.ulti.GetChildFireBase;
import com.evvovan.familylocation.ulti.MapUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map tab: the user's own position, kept at locations/&lt;uid&gt; for the friends, the friends'
 * positions on the map and in a list, and the SOS button.
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback, LocationListener {

    private GoogleMap googleMap;
    private LatLng myLocation;
    /**
     * Set true when a new map arrives, so the first friend marker drawn on it passes true to
     * loadFriendLocation. Reset to false right after that call.
     */
    private boolean resetFriendMarkers;
    /**
     * The ids in the latest contacts snapshot, checked by every friend listener on each change.
     */
    private final Set<String> contactIds = new HashSet<>();
    /**
     * Ids that already have a location listener. add returns false for a known id, so a friend who
     * is removed and added again keeps the first listener instead of getting a second.
     */
    private final Set<String> followedIds = new HashSet<>();
    /**
     * At most one row per id, because a new row for an id first removes the old one.
     */
    private final List<MapFriend> friends = new ArrayList<>();
    private FriendLocationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ((MapView) view.findViewById(R.id.mapView)).getMapAsync(this);
        adapter = new FriendLocationAdapter(getActivity(), friends,
                id -> startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("id", id)));
        RecyclerView rvFriend = view.findViewById(R.id.rvFriend);
        rvFriend.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFriend.setAdapter(adapter);
        view.findViewById(R.id.btnSos).setOnClickListener(v -> openSos());
        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The marker lists are shared by every map; this new map holds none of them yet.
        MapUtils.myMarker.clear();
        resetFriendMarkers = true;
        // startLocationUpdates is handed to checkPermission as the action for the fine location
        // permission.
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this::startLocationUpdates);
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS fix, when there is one, is drawn at once, so the marker appears
        // before any new fix arrives.
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
        // New fixes come at most every 5000 ms and only after 5 metres of movement, the minTime
        // and minDistance arguments of LocationManager.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Until the profile has loaded, an empty one supplies a blank avatar and the name
        // fallback.
        UserInformation me = userInformation != null ? userInformation : new UserInformation();
        // A null myLocation marks the first fix, which adds the marker with loadLocation. Later
        // fixes move it with updateLocation.
        if (myLocation == null) {
            MapUtils.loadLocation(getActivity(), me.getAvatars(), latLng, ContactUltis.getDisplayName(getActivity(), me), googleMap);
        } else {
            MapUtils.updateLocation(getActivity(), me.getAvatars(), latLng, ContactUltis.getDisplayName(getActivity(), me), googleMap);
        }
        myLocation = latLng;
        Map<String, Object> value = new HashMap<>();
        // Written as list l of latitude then longitude, plus time in ms, the shape followFriend
        // and FriendFragment read back from l/0, l/1 and time.
        value.put("l", Arrays.asList(latLng.latitude, latLng.longitude));
        value.put("time", System.currentTimeMillis());
        mReference.child(GetChildFireBase.getUserLocation(uID)).setValue(value);
    }

    @Override
    protected void onUserResult(UserInformation user) {
        // A profile that arrives before the first fix has no own marker to update yet.
        if (!MapUtils.myMarker.isEmpty()) {
            MapUtils.updateAvatar(getActivity(), user.getAvatars(), myLocation, ContactUltis.getDisplayName(getActivity(), user), googleMap);
        }
    }

    @Override
    public void getLocationFriend() {
        listen(mReference.child(GetChildFireBase.getContact(uID)), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // contactIds is refilled from each snapshot, while followedIds only grows.
                contactIds.clear();
                for (DataSnapshot contact : dataSnapshot.getChildren()) {
                    contactIds.add(contact.getKey());
                    if (followedIds.add(contact.getKey())) {
                        followFriend(contact.getKey());
                    }
                }
                // Rows of users who are no longer contacts are dropped from the list.
                friends.removeIf(friend -> !contactIds.contains(friend.getuID()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Puts the friend on the map and in the list each time their location changes, while they
     * are a contact.
     */
    private void followFriend(String id) {
        listen(mReference.child(GetChildFireBase.getUserLocation(id)), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot location) {
                // Skips updates for a friend no longer in contacts, and a location node that does
                // not exist.
                if (!contactIds.contains(id) || !location.exists()) return;
                LatLng latLng = new LatLng(location.child("l/0").getValue(Double.class), location.child("l/1").getValue(Double.class));
                String time = ContactUltis.getLocationLastUpdate(getActivity(), location.child("time").getValue(Long.class));
                mReference.child(GetChildFireBase.getUserChild(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot user) {
                        UserInformation friend = user.getValue(UserInformation.class);
                        mReference.child(GetChildFireBase.getNotification(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot sos) {
                                // The row is marked unread (0) only when the friend has a
                                // notification node with isRead 0. No node, or any other value,
                                // gives 1.
                                int isRead = sos.exists() && sos.child("isRead").getValue(Integer.class) == 0 ? 0 : 1;
                                String name = ContactUltis.getDisplayName(getActivity(), friend);
                                // Only the first friend marker drawn after onMapReady passes true.
                                MapUtils.loadFriendLocation(getActivity(), friend.getAvatars(), latLng, name, googleMap, resetFriendMarkers);
                                resetFriendMarkers = false;
                                // The friend's old row is removed and the new one appended, so the
                                // friend who moved most recently is listed last.
                                friends.removeIf(row -> row.getuID().equals(id));
                                friends.add(new MapFriend(id, name, friend.getAvatars(), time, isRead));
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void openSos() {
        Intent intent = new Intent(getActivity(), SosActivity.class);
        // The user's own id is passed as the topic. lat and lng are left out when no fix has come
        // yet.
        intent.putExtra("topic", uID);
        intent.putExtra("name", user_name);
        if (myLocation != null) {
            intent.putExtra("lat", myLocation.latitude);
            intent.putExtra("lng", myLocation.longitude);
        }
        startActivity(intent);
    }
}
