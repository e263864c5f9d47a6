/*
 * Shows a profile dialog for another user and works out, through a chain of single Firebase
 * Realtime Database reads, how that user relates to the signed-in user (uID). The answer is stored
 * in the shared static `type`, which also sets the button's label and background. Clicking the
 * button then does the matching action: send a request (database writes plus a push sent through
 * Volley to FCM), ask to unfriend or cancel a request in a second dialog, accept, or unblock. The
 * static fields are shared between calls. showDialogInfor must set mReference before
 * showAlertDialog uses it, and POSTStringAndJSONRequest sets body before Volley reads it in
 * getBody. Writes that touch both users' nodes are chained with success listeners, so the second
 * side is written only after the first succeeds.
 */
package com.evvovan.familylocation.ui.feature.friend.qrcode.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.Contact;
import com.evvovan.familylocation.ulti.GetChildFireBase;
import com.evvovan.familylocation.ulti.SingletonRequestQueue;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.evvovan.familylocation.ui.base.BaseFragment.uID;
import static com.evvovan.familylocation.ulti.GetChildFireBase.getBlock;
import static com.evvovan.familylocation.ulti.GetChildFireBase.getContact;
import static com.evvovan.familylocation.ulti.GetChildFireBase.getIncoming;
import static com.evvovan.familylocation.ulti.GetChildFireBase.getOutcoming;
import static com.evvovan.familylocation.ulti.GetChildFireBase.sendIncoming;
import static com.evvovan.familylocation.ulti.GetChildFireBase.sendOutComing;
import static com.evvovan.familylocation.ulti.GetChildFireBase.sendToContact;

public class FriendRequestStateDialog {
    /**
     * Overwritten by each showDialogInfor call. showAlertDialog and the middle reads of
     * getTypeOfFriend use this field rather than a parameter, so it always points at the reference
     * of the most recently opened dialog.
     */
    private static DatabaseReference mReference;
    /**
     * Relationship code shared by getTypeOfFriend and the click handler: 0 unresolved, 1 contact,
     * 2 no relation, 3 own request pending, 4 request received, 5 blocked by the signed-in user.
     */
    private static int type;
    /**
     * Notification text written when the request is built and read later when Volley calls
     * getBody, so it holds whatever was set last.
     */
    private static String body;

    /**
     * Opens the profile dialog for friend_id and wires its action button; displayNameRequest
     * becomes the sender name in the push text.
     */
    public static void showDialogInfor(
            Activity context, String friend_id, String displayName, String avatar, DatabaseReference reference, String displayNameRequest) {
        AlertDialog dialog;
        mReference = reference;
        LayoutInflater layoutInflater = context.getLayoutInflater();

        View view = layoutInflater.inflate(R.layout.dilog_infor, null);
        CircleImageView imgAvatar = view.findViewById(R.id.imgAvatar);
        TextView tvDisplayName = view.findViewById(R.id.display_name);
        LinearLayout tvAccept = view.findViewById(R.id.accept);
        TextView tvText = view.findViewById(R.id.tvAccept);
        ImageView imgClose = view.findViewById(R.id.close);
        tvDisplayName.setText(displayName);
        // avatar must be non-null; an empty string loads the bundled default drawable instead of a
        // URL.
        Glide.with(context)
                .load(avatar.equalsIgnoreCase("") ? R.drawable.default_image : avatar)
                .into(imgAvatar);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(view);
        alertDialog.setCancelable(true);

        dialog = alertDialog.create();
        dialog.show();

        // Until the lookup below answers for this friend, the button does nothing.
        type = 0;
        // The lookup answers asynchronously and rewrites both type and the label; it is given the
        // inner TextView, while clicks are taken by the surrounding layout.
        getTypeOfFriend(context, mReference, friend_id, tvText);
        tvAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sending writes the friend's incoming node first, and only on success the
                // signed-in user's outgoing node; the push is queued at once without waiting for
                // either write.
                if (type == 2) {
                    mReference.child(sendIncoming(friend_id, uID) + "/id")
                            .setValue(uID).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            mReference.child(sendOutComing(uID, friend_id) + "/id").setValue(friend_id);
                        }
                    });
                    // Targets the topic named after the friend, e.g. friend_id "abc" gives
                    // "/topics/my_topics_abc".
                    POSTStringAndJSONRequest("/topics/my_topics_" + friend_id, displayNameRequest);
                } else if (type == 1) {
                    // Unfriend and cancel-request are not done here: the confirmation dialog
                    // performs them if the user says Yes.
                    showAlertDialog(context, 1, friend_id);
                } else if (type == 3) {
                    showAlertDialog(context, 3, friend_id);
                } else if (type == 4) {
                    acceptFriendRequest(mReference, friend_id);
                } else if (type == 5) {
                    // Unblocking removes only the signed-in user's block entry for this friend; no
                    // other node changes.
                    mReference.child(GetChildFireBase.getBlock(uID) + "/" + friend_id).removeValue();
                }

                // Runs for every type, including 0, so the dialog closes while any started writes
                // are still in flight.
                dialog.dismiss();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Queues a high-priority POST to the FCM send endpoint with a notification (title and body)
     * and a data payload carrying the sender uID and the current time; to is the topic path.
     */
    private static void POSTStringAndJSONRequest(final String to, String displayName) {
        // A null name gives the generic text; e.g. "Ann" gives "Ann sent friend requests to you".
        if (displayName != null) {
            body = displayName + " sent friend requests to you";
        } else {
            body = "You have a friend request";
        }
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A NetworkError gets a fixed message; any other Volley error shows its toString.
                if (error instanceof NetworkError) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "No network available", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        };

        //WHEN the RequestQueue is obtained from SingleTon, it returns
        //itself and if it returns itself, it means if you try to add any
        //request to it, it will be added to the queue of the SingleTon’s RequestQueue.
        //Hence, your request will be en-queued.
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
        // This flag is static, so it turns on Volley debug logging for the whole process, not just
        // this request.
        VolleyLog.DEBUG = true;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://fcm.googleapis.com/fcm/send",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A successful reply is only logged; nothing else reacts to it.
                        VolleyLog.wtf(response, "utf-8");
                    }
                },
                errorListener){
            @Override
            public Priority getPriority() {
                // HIGH lets the queue dispatch this request ahead of normal-priority ones.
                return Priority.HIGH;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Content-Type", "application/json");
                params.put("Authorization", "key=YOUR_FCM_SERVER_KEY");

                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Runs when Volley dispatches the request, so it reads the static body and uID as
                // they are at that moment.
                JSONObject bodyObject = new JSONObject();

                // A JSONException is only printed, and bodyObject is still sent with whatever
                // fields were set before it.
                try {
                    JSONObject notification = new JSONObject();
                    notification.put("title", "Friend");
                    notification.put("body", body);
                    bodyObject.put("notification", notification);
                    bodyObject.put("to", to);
                    Log.e("keyne", to);
                    JSONObject data = new JSONObject();
                    // Among the data fields only uid and time vary; the others are fixed values.
                    data.put("uid", uID);
                    data.put("time", System.currentTimeMillis());
                    data.put("type", 3);
                    data.put("isRead", 0);
                    data.put("latitube", 0.0);
                    data.put("longitude", 0.0);

                    bodyObject.put("data", data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String requestBody = bodyObject.toString();
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Confirmation dialog. Type 1 unfriends; any other value cancels the signed-in user's pending
     * request. It relies on mReference set by showDialogInfor, and its type parameter hides the
     * static field.
     */
    public static void showAlertDialog(Activity activity, final int type, final String friendID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(type == 1 ? "Unfriend this guy?" : "You have abready sent friend request to this guy, do you want to cancel friend request?");
        // Not cancelable, so the user must pick Yes or Cancel to close it.
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (type == 1) {
                            removeFriend(mReference, friendID);
                        } else {
                            // Mirrors the send path in reverse: the own outgoing entry is removed
                            // first, then on success the friend's incoming entry for uID.
                            mReference.child(getOutcoming(uID) + "/" + friendID)
                                    .removeValue()
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            mReference.child(getIncoming(friendID) + "/" + uID)
                                                    .removeValue();
                                        }
                                    });
                        }

                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Makes the two users contacts of each other and drops both invites between them.
     */
    public static void acceptFriendRequest(DatabaseReference mReference, String friend_id) {
        // Order: write own contact, then on success remove own incoming entry, then on success
        // write the friend's contact and remove the friend's outgoing entry together without
        // waiting. A failure at any step stops the rest.
        mReference.child(GetChildFireBase.sendToContact(uID, friend_id))
                .setValue(new Contact(friend_id, 1, System.currentTimeMillis())).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mReference.child(GetChildFireBase.getIncoming(uID) + "/" + friend_id).removeValue()
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                mReference.child(sendToContact(friend_id, uID)).setValue(new Contact(uID, 1, System.currentTimeMillis()));
                                mReference.child(GetChildFireBase.getOutcoming(friend_id) + "/" + uID).removeValue();
                            }
                        });
            }
        });
    }

    /**
     * Drops the two contact entries between the signed-in user and the friend.
     */
    public static void removeFriend(DatabaseReference mReference, String friendID) {
        // The friend's side is removed only after the own entry is gone, so a failed first removal
        // leaves both entries in place.
        mReference.child(getContact(uID) + "/" + friendID)
                .removeValue()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        mReference.child(getContact(friendID) + "/" + uID)
                                .removeValue();

                    }
                });
    }

    /**
     * Reads contact, block, outgoing, then incoming, and each read starts only if the previous
     * node was absent, so the first node found decides. E.g. a friend in both outgoing and
     * incoming gets type 3. Each onCancelled is empty: a failed read leaves type and the label as
     * they were, 0 after showDialogInfor.
     */
    public static void getTypeOfFriend(Activity context, DatabaseReference reference, String friend_id,
                                       TextView tvAccept) {
        reference.child(getContact(uID) + "/" + friend_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    type = 1;
                    tvAccept.setText("Unfriend");
                    tvAccept.setBackground(context.getResources().getDrawable(R.drawable.gradient_red));
                } else {
                    // This read and the next use the static mReference, while the first and last
                    // use the reference parameter; showDialogInfor passes the same object to both.
                    mReference.child(getBlock(uID) + "/" + friend_id).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                type = 5;
                                tvAccept.setText("UnBlock");
                                tvAccept.setBackground(context.getResources().getDrawable(R.drawable.gradient_login_button));
                            } else {
                                mReference.child(getOutcoming(uID) + "/" + friend_id).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // An absent outgoing entry leads to the incoming check; a
                                        // present one means the signed-in user's request is still
                                        // pending.
                                        if (!dataSnapshot.exists()) {
                                            reference.child(getIncoming(uID) + "/" + friend_id).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    if (dataSnapshot.exists()) {
                                                        type = 4;
                                                        tvAccept.setText("Accept");
                                                        tvAccept.setBackground(context.getResources().getDrawable(R.drawable.gradient_login_button));
                                                    } else {
                                                        // Neither contact, block nor any request was found,
                                                        // so the button offers a new request.
                                                        type = 2;
                                                        tvAccept.setText("Send friend request");
                                                        tvAccept.setBackground(context.getResources().getDrawable(R.drawable.gradient_login_button));
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });

                                        } else {
                                            type = 3;
                                            tvAccept.setText("Cancel friend request");
                                            tvAccept.setBackground(context.getResources().getDrawable(R.drawable.gradient_red));
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
