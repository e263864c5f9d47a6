/*
 * Draws avatar markers on a map and measures great-circle distance. Avatar bitmaps come from a URL
 * through Glide (circle-cropped, delivered asynchronously) or from a bundled drawable when the URL
 * is empty; either way they are framed by getMarkerBitmapFromView into a 160x160 marker icon. Two
 * static lists hold marker state: myMarker for the user's own marker and markerList for friends'
 * markers, matched by title. loadLocation must have added the own marker before updateAvatar or
 * updateLocation read index 0.
 */
package com.evvovan.familylocation.ulti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evvovan.familylocation.R;

import java.util.ArrayList;

public class MapUtils {

    /**
     * Haversine formula with the Earth radius in miles, so the result is in miles. For example,
     * points one degree of latitude apart give a of about 7.6e-5, c of about 0.01745 rad, and a
     * distance of about 69.1 miles.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle; it stays defined when a is
        // close to 0 or 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return earthRadius * c;
    }


    /**
     * Replaced on each getMarkerBitmapFromView call, so it only ever holds the most recently built
     * marker layout.
     */
    public static View customMarkerView;

    // convert view to bitmap
    public static Bitmap getMarkerBitmapFromView(Bitmap mBitmap, Context context, boolean isFriend) {
        if (isFriend) {
            customMarkerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.view_custom_maker_friend, null);
        } else {
            customMarkerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.view_custom_marker, null);
        }
        ImageView markerImageView = customMarkerView.findViewById(R.id.profile_image);
        markerImageView.setImageBitmap(mBitmap);
        customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The layout size is fixed and matches the bitmap below; the measured size is not used, so
        // parts beyond 160 pixels are cut off.
        customMarkerView.layout(0, 0, 160, 160);
        customMarkerView.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = customMarkerView.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        // The background is drawn first, so the view's content lands on top of it.
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }

    // map
    public static ArrayList<Marker> markerList = new ArrayList<>();
    /**
     * Own marker list; updateAvatar and updateLocation only touch element 0.
     */
    public static ArrayList<Marker> myMarker = new ArrayList<>();

    /**
     * imageUrl must be non-null because it is compared with equals; an empty string selects the
     * bundled avatar.
     */
    public static void loadLocation(Context context, String imageUrl, LatLng location, String title, GoogleMap googleMap) {
        if (imageUrl.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_avatar_location);
            myMarker.add(googleMap.addMarker(new MarkerOptions()
                    .position(location)
                    .title(title)
                    .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmapFromView(bitmap, context, false)))));
            // Centers the camera on the new marker at zoom 15, bearing 90 and tilt 40; the URL
            // branch below uses the same camera values.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(location)
                    .zoom(15)
                    .bearing(90)
                    .tilt(40)
                    .build()));
        } else {
            // Glide loads the image at 100x100 with a circle crop and calls onResourceReady later,
            // so the marker and camera move happen after this method has returned.
            Glide.with(context).asBitmap().load(imageUrl)
                    .apply(new RequestOptions().circleCrop())
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            myMarker.add(googleMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title(title)
                                    .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmapFromView(resource, context, false)))));
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(location)
                                    .zoom(15)
                                    .bearing(90)
                                    .tilt(40)
                                    .build();
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    });
        }
    }

    /**
     * Adds or moves one friend marker, matching on title. isReset empties markerList first, so the
     * next call always takes the add-new-marker path.
     */
    public static void loadFriendLocation(Context context, String imageUrl, LatLng location, String title, GoogleMap googleMap, boolean isReset) {
        if (isReset) {
            markerList.clear();
        }

        if (imageUrl.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_avatar_location);
            if (markerList.size() == 0) {
                markerList.add(googleMap.addMarker(new MarkerOptions()
                        .position(location)
                        .title(title)
                        .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmapFromView(bitmap, context, true)))));
            } else {
                boolean found = false;
                for (int i = 0; i < markerList.size(); i++) {
                    // Each marker whose title matches is moved, so duplicate titles all move
                    // together; a new marker is added only when none matched.
                    if (markerList.get(i).getTitle().equals(title)) {
                        markerList.get(i).setPosition(location);
                        found = true;
                    }
                }
                if (!found) {
                    markerList.add(googleMap.addMarker(new MarkerOptions()
                            .position(location)
                            .title(title)
                            .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmapFromView(bitmap, context, true)))));
                }
            }
        } else {
            // The list size is read before the image loads, so which branch runs depends on the
            // list at call time, not at callback time.
            if (markerList.size() == 0) {
                Glide.with(context).asBitmap().load(imageUrl)
                        .apply(new RequestOptions().circleCrop())
                        .into(new SimpleTarget<Bitmap>(100, 100) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                markerList.add(googleMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title(title)
                                        .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmapFromView(resource, context, true)))));
                            }
                        });
            } else {
                Log.e("deovaoday2", "" + markerList.size());
                Glide.with(context).asBitmap().load(imageUrl)
                        .apply(new RequestOptions().circleCrop())
                        .into(new SimpleTarget<Bitmap>(100, 100) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The title search runs inside the callback, after the bitmap
                                // arrives, against the list as it stands then.
                                boolean found = false;
                                for (int i = 0; i < markerList.size(); i++) {
                                    if (markerList.get(i).getTitle().equals(title)) {
                                        markerList.get(i).setPosition(location);
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    markerList.add(googleMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title(title)
                                            .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmapFromView(resource, context, true)))));
                                }

                            }
                        });
            }
        }
    }

    /**
     * Moves, retitles and re-icons the first own marker; it needs myMarker to be non-empty, so
     * loadLocation's marker must already exist.
     */
    public static void updateAvatar(Context context, String imageUrl, LatLng location, String title, GoogleMap googleMap) {
        if (imageUrl.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_avatar_location);
            myMarker.get(0).setPosition(location);
            myMarker.get(0).setTitle(title);
            myMarker.get(0).setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmapFromView(bitmap, context, false)));

        } else {
            Glide.with(context).asBitmap().load(imageUrl)
                    .apply(new RequestOptions().circleCrop())
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            myMarker.get(0).setPosition(location);
                            myMarker.get(0).setTitle(title);
                            myMarker.get(0).setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.getMarkerBitmapFromView(resource, context, false)));
                        }
                    });
        }
    }

    public static void updateLocation(Context context, String imageUrl, LatLng location, String title, GoogleMap googleMap) {
        // The own marker moves only when the given title equals its current title.
        if (myMarker.get(0).getTitle().equals(title)) {
            myMarker.get(0).setPosition(location);
        }
    }
}
