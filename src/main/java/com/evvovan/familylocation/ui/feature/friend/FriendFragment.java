/*
 * Runs the friends tab over three database lists of the signed-in user: incoming requests,
 * contacts and blocks. Each list is kept as an id list plus a profile list at the same positions,
 * and backs its own UserAdapter. getLocationFriend starts the listeners. Each row action reads the
 * id at the tapped position and then writes or removes database nodes. The contact list also
 * fetches each contact's last location into contactLocations, kept in step with contacts.
 */
package com.evvovan.familylocation.ui.feature.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.adapter.UserAdapter;
import com.evvovan.familylocation.model.Contact;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.model.UserLocation;
import com.evvovan.familylocation.ui.base.BaseFragment;
import com.evvovan.familylocation.ui.feature.friend.qrcode.dialog.FriendRequestStateDialog;
import com.evvovan.familylocation.ulti.ContactUltis;
import com.evvovan.familylocation.ulti.GetChildFireBase;
import com.evvovan.familylocation.ulti.statusbar.SetPaddingByAPI;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends tab: friend requests, contacts with their last place, blocked users, and a search by
 * email that opens the friend dialog.
 */
public class FriendFragment extends BaseFragment implements UserAdapter.iRequest, UserAdapter.iBlock, UserAdapter.iContact {

    /**
     * Each id list runs parallel to the profile list of the same kind. Position i of contactIds is
     * the user whose profile is at position i of contacts, and the row callbacks rely on this when
     * they look up an id by adapter position.
     */
    private final List<String> requestIds = new ArrayList<>(), contactIds = new ArrayList<>(), blockIds = new ArrayList<>();
    private final List<UserInformation> requests = new ArrayList<>(), contacts = new ArrayList<>(), blocks = new ArrayList<>();
    /**
     * Holds one UserLocation per entry of contacts, at the same index; only the contact adapter is
     * given it.
     */
    private final List<UserLocation> contactLocations = new ArrayList<>();
    private UserAdapter requestAdapter, contactAdapter, blockAdapter;
    private EditText edtFriendEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        SetPaddingByAPI.setHeighViewTop(getActivity(), view.findViewById(R.id.viewTop));
        // The second argument picks the row kind: 0 for requests, 1 for contacts and 2 for blocks.
        // Each adapter is given only the callback interface for its kind.
        requestAdapter = new UserAdapter(getActivity(), 0, requests);
        requestAdapter.setiRequest(this);
        contactAdapter = new UserAdapter(getActivity(), 1, contacts, contactLocations);
        contactAdapter.setiContact(this);
        blockAdapter = new UserAdapter(getActivity(), 2, blocks);
        blockAdapter.setiBlock(this);
        setUpList(view.findViewById(R.id.rvRequest), requestAdapter);
        setUpList(view.findViewById(R.id.rvContact), contactAdapter);
        setUpList(view.findViewById(R.id.rvBlock), blockAdapter);
        edtFriendEmail = view.findViewById(R.id.edtFriendEmail);
        view.findViewById(R.id.btnFind).setOnClickListener(v -> findFriend());
        return view;
    }

    private void setUpList(RecyclerView recyclerView, UserAdapter userAdapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(userAdapter);
    }

    @Override
    public void getLocationFriend() {
        // Requests and blocks go through getListUser with their own id and profile lists. Contacts
        // are handled below because each one also needs a location lookup.
        getListUser(GetChildFireBase.getIncoming(uID), requestIds, requests, requestAdapter);
        getListUser(GetChildFireBase.getBlock(uID), blockIds, blocks, blockAdapter);
        listen(mReference.child(GetChildFireBase.getContact(uID)), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Every change to the contacts node rebuilds the three contact lists from empty.
                // They are cleared before any reload starts, so loadContact's size check counts
                // from zero again.
                contactIds.clear();
                contacts.clear();
                contactLocations.clear();
                contactAdapter.notifyDataSetChanged();
                for (DataSnapshot contact : dataSnapshot.getChildren()) {
                    // A contact's SOS is pushed to their topic.
                    FirebaseMessaging.getInstance().subscribeToTopic("topics_" + contact.getKey());
                    // The id is added at once, in snapshot order, while its profile and location
                    // arrive later; loadContact compares against this position.
                    contactIds.add(contact.getKey());
                    loadContact(contact.getKey());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Adds the contact's profile and last place together, in the order of contactIds, so that the
     * lists stay in step; a late reply, asked for before the contacts last changed, adds nothing.
     */
    private void loadContact(String id) {
        mReference.child(GetChildFireBase.getUserChild(id)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot user) {
                mReference.child(GetChildFireBase.getUserLocation(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot location) {
                        // Example: with contactIds [a, b], a's reply finds index 0 and size 0 and
                        // is appended, then b's finds index 1 and size 1. After a rebuild drops an
                        // id, its late reply finds index -1, which never equals a size.
                        if (contactIds.indexOf(id) != contacts.size()) return;
                        // A contact with no node at their location path keeps this empty pair.
                        UserLocation userLocation = new UserLocation("", "");
                        if (location.exists()) {
                            // The location node keeps latitude at l/0, longitude at l/1 and time
                            // in milliseconds, the shape MapFragment.onLocationChanged writes.
                            userLocation.setCurrentAddress(ContactUltis.getUserLocation(getActivity(),
                                    location.child("l/0").getValue(Double.class), location.child("l/1").getValue(Double.class), 1));
                            userLocation.setLastUpdate(ContactUltis.getLocationLastUpdate(getActivity(), location.child("time").getValue(Long.class)));
                        }
                        // Profile and location are appended in the same step, so contacts and
                        // contactLocations stay the same length.
                        contacts.add(user.getValue(UserInformation.class));
                        contactLocations.add(userLocation);
                        contactAdapter.notifyDataSetChanged();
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

    private void findFriend() {
        // Trimmed, so an address of only spaces counts as empty.
        String email = edtFriendEmail.getText().toString().trim();
        if (email.isEmpty()) {
            Toast.makeText(getActivity(), R.string.fill_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the whole users node once and compares each profile's email case-insensitively.
        // The first match opens the friend dialog and ends the scan; the toast appears only when
        // no profile matches.
        mReference.child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot users) {
                for (DataSnapshot user : users.getChildren()) {
                    // A user without a user_infor child gives null here and is skipped.
                    UserInformation friend = user.child("user_infor").getValue(UserInformation.class);
                    if (friend != null && email.equalsIgnoreCase(friend.getEmail())) {
                        FriendRequestStateDialog.showDialogInfor(getActivity(), user.getKey(),
                                ContactUltis.getDisplayName(getActivity(), friend),
                                friend.getAvatars(), mReference, user_name);
                        return;
                    }
                }
                Toast.makeText(getActivity(), R.string.no_user_with_email, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onAccepted(int position) {
        FriendRequestStateDialog.acceptFriendRequest(mReference, requestIds.get(position));
    }

    @Override
    public void onIgnored(int position) {
        String id = requestIds.get(position);
        // Ignoring removes both sides of the request: this user's incoming entry for the sender,
        // and the sender's outgoing entry for this user.
        mReference.child(GetChildFireBase.getIncoming(uID) + "/" + id).removeValue();
        mReference.child(GetChildFireBase.getOutcoming(id) + "/" + uID).removeValue();
    }

    @Override
    public void onUnblocked(int position) {
        // The only write is removing the block entry for the id at this position.
        mReference.child(GetChildFireBase.getBlock(uID) + "/" + blockIds.get(position)).removeValue();
    }

    @Override
    public void onDetailClicked(int position) {
        startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("id", contactIds.get(position)));
    }

    @Override
    public void onRemoved(int position) {
        FriendRequestStateDialog.removeFriend(mReference, contactIds.get(position));
    }

    @Override
    public void onBlocked(int position) {
        String id = contactIds.get(position);
        // Blocking first stores a Contact of type 2 for the other id, stamped with the current
        // time in milliseconds, then drops the friendship through removeFriend.
        mReference.child(GetChildFireBase.sendToBlock(uID, id)).setValue(new Contact(id, 2, System.currentTimeMillis()));
        FriendRequestStateDialog.removeFriend(mReference, id);
    }
}
