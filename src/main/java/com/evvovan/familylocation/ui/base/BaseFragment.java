/*
 * Base class for fragments hosted by MainActivity that read Firebase Realtime Database data. When
 * the activity is created, it caches the host, sets up the Firebase handles and user fields, and
 * starts a live listener on the signed-in user's profile. It then calls the subclass's
 * getLocationFriend. Persistent listeners go through listen, which records each one with its
 * reference so that onDestroy can detach them. getListUser and getUserInformation together fill a
 * key list and a profile list kept in step for an adapter.
 */
package com.evvovan.familylocation.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.evvovan.familylocation.MainActivity;
import com.evvovan.familylocation.adapter.UserAdapter;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.ulti.GetChildFireBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class BaseFragment extends Fragment {

    /**
     * Host activity, filled lazily by ensureMainActivity; the cast throws if the fragment sits in
     * any other activity.
     */
    protected MainActivity activity;

    public FirebaseAuth mAuth;
    public FirebaseUser mUser;
    public FirebaseDatabase mDatabase;
    public DatabaseReference mReference;
    public FirebaseStorage mStorage;
    public StorageReference mStorageReference;
    /**
     * These fields are static, so every instance shares them and the last setUpFirebase or profile
     * read wins. uEmail starts as an empty string rather than null.
     */
    public static String uID, uEmail = "", user_name;
    public UserInformation userInformation;
    /**
     * The persistent listeners of this fragment, with the places they listen to; onDestroy drops
     * them.
     */
    private final Map<ValueEventListener, DatabaseReference> listeners = new HashMap<>();

    /**
     * Looks the activity up only while the field is still null; if getActivity returns null, the
     * next call tries again.
     */
    protected MainActivity ensureMainActivity() {
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        return activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the Firebase fields and uID must exist before getMyInformation and
        // getLocationFriend use them.
        ensureMainActivity();
        setUpFirebase();
        getMyInformation();
        getLocationFriend();
    }

    /**
     * Hook that receives the loaded profile, or a blank one carrying only the email. It runs on
     * every change of the profile node and does nothing unless a subclass overrides it.
     */
    protected void onUserResult(UserInformation user) {

    }

    public void setUpFirebase() {
        // Setup firebase

        mAuth = FirebaseAuth.getInstance();
        // Assumes a signed-in user; with mUser null, the getEmail call below throws.
        mUser = mAuth.getCurrentUser();
        mDatabase = FirebaseDatabase.getInstance();
        mReference = mDatabase.getReference();
        mStorage = FirebaseStorage.getInstance();
        mStorageReference = mStorage.getReference();

        uID = mAuth.getUid();
        uEmail = mUser.getEmail();
    }

    public void getMyInformation() {
        // Live listener: it fires once with the current data and again on each change, until
        // onDestroy.
        listen(mReference.child(GetChildFireBase.getUserChild(uID)), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    userInformation = dataSnapshot.getValue(UserInformation.class);
                    user_name = userInformation.getDisplay_name();
                    onUserResult(userInformation);
                    Log.e("vaodaynhe1", "vaodaynhe1");
                } else {
                    Log.e("vaodaynhe2", "vaodaynhe2");

                    // No stored profile, so a fresh one with just the email is handed on, and
                    // user_name keeps its previous value.
                    userInformation = new UserInformation();
                    userInformation.setEmail(uEmail);

                    onUserResult(userInformation);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Subclasses start their own reads here; it runs last in onActivityCreated, after Firebase is
     * set up.
     */
    public abstract void getLocationFriend();

    /**
     * Adds a persistent listener that lasts until the fragment is destroyed.
     */
    protected void listen(DatabaseReference reference, ValueEventListener listener) {
        // addValueEventListener returns the listener it was given, and that listener becomes the
        // map key. Adding the same listener object twice keeps only the last reference.
        listeners.put(reference.addValueEventListener(listener), reference);
    }

    /**
     * Asks for the permission through Dexter and runs onGranted once it is given; a permission
     * denied for good opens the app's settings page instead.
     */
    protected void checkPermission(String permission, Runnable onGranted) {
        Dexter.withActivity(getActivity())
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        onGranted.run();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A denial that is not permanent does nothing, so onGranted simply never
                        // runs.
                        if (response.isPermanentlyDenied()) {
                            MainActivity.openSettings(getActivity());
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        // Continues to the system prompt without showing any rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Fills both lists from the children of the reference. The keys go in right away, while the
     * profiles arrive later, one by one and in the keys' order, so the two lists may differ in
     * length for a while.
     */
    public void getListUser(String reference, List<String> userIds, List<UserInformation> userInformations, UserAdapter userAdapter) {
        listen(mReference.child(reference), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are emptied on every change before refilling, so entries from the
                // previous data never linger.
                userIds.clear();
                userInformations.clear();

                // With no node or no children, the adapter is told the lists are now empty.
                if (dataSnapshot.getValue() == null) {
                    userAdapter.notifyDataSetChanged();
                    return;
                }
                for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                    String childKey = messageSnapshot.getKey();
                    userIds.add(childKey);
                    // Each key gets its own single-value fetch, and its reply joins
                    // userInformations only if it arrives in order.
                    getUserInformation(childKey, userIds, userInformations, userAdapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * One-shot fetch of a single profile. A missing node adds null to the list; a late reply, asked
     * for before the keys last changed, adds nothing.
     */
    private void getUserInformation(String user, List<String> userIds, List<UserInformation> userInformations, UserAdapter userAdapter) {
        mReference.child(GetChildFireBase.getUserChild(user)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A reply is kept only when its key's position in userIds equals the number of
                // profiles stored so far. For example, with keys [a, b, c] and one profile stored,
                // only b's reply (index 1) is added. A key no longer in userIds gives -1, which
                // never matches.
                if (userIds.indexOf(user) != userInformations.size()) return;
                UserInformation userInformation = dataSnapshot.getValue(UserInformation.class);
                userInformations.add(userInformation);
                userAdapter.notifyDataSetChanged();
            }

            // A failed fetch adds nothing, so the profile count stops at that position and later
            // replies fail the check above.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches each recorded listener from its own reference; the map itself is not emptied.
        for (Map.Entry<ValueEventListener, DatabaseReference> listener : listeners.entrySet()) {
            listener.getValue().removeEventListener(listener.getKey());
        }
    }
}
