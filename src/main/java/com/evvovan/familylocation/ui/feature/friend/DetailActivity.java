/*
 * Profile screen for one user. The id passed in the launching intent is read once from the
 * database, and the stored fields are copied into the bound text fields and the avatar image.
 * ButterKnife binds the views right after the layout is set, and the back control closes the
 * screen.
 */
package com.evvovan.familylocation.ui.feature.friend;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.ulti.GetChildFireBase;
import com.evvovan.familylocation.ulti.statusbar.SetPaddingByAPI;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailActivity extends AppCompatActivity {

    @BindView(R.id.viewTop)
    View viewTop;

    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;

    @BindView(R.id.edtUserName)
    TextInputEditText edtUserName;

    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;

    @BindView(R.id.edtGender)
    TextInputEditText edtGender;

    @BindView(R.id.edtBirthDay)
    TextInputEditText edtBirthDay;

    @BindView(R.id.edtPhone)
    TextInputEditText edtPhone;

    @BindView(R.id.tvDisplayName)
    TextView tvDisplayName;

    /**
     * Root database reference, set in onCreate before getData uses it.
     */
    public FirebaseDatabase mDatabase;
    public DatabaseReference mReference;

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Panning keeps a focused field visible when the keyboard opens, without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mDatabase = FirebaseDatabase.getInstance();
        mReference = mDatabase.getReference();

        getData();
        init();
    }

    private void getData() {
        // Requires an extras bundle; without one, getExtras returns null and this call throws.
        String id = getIntent().getExtras().getString("id");

        // A null id leaves the fields as the layout defines them.
        if (id != null) {
            // Single read, so later changes to the profile are not shown while the screen is open.
            mReference.child(GetChildFireBase.getUserChild(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A user with no stored profile is shown as a blank one.
                    UserInformation userInformation = dataSnapshot.exists() ? dataSnapshot.getValue(UserInformation.class) : new UserInformation();

                    // A trimmed name of 0 or 1 characters falls back to the default name.
                    tvDisplayName.setText(userInformation.getDisplay_name().trim().length() > 1 ? userInformation.getDisplay_name() : getString(R.string.default_name));
                    edtUserName.setText(userInformation.getDisplay_name().trim().length() > 1 ? userInformation.getDisplay_name() : getString(R.string.default_name));
                    // The remaining fields are shown as stored, with no fallback value.
                    edtBirthDay.setText(userInformation.getBirthday());
                    edtGender.setText(userInformation.getSex());
                    edtPhone.setText(userInformation.getPhone_number());
                    edtEmail.setText(userInformation.getEmail());

                    // The avatar follows the same rule: a trimmed value longer than one character
                    // is loaded by Glide, otherwise the default drawable is shown. For example, "
                    // a " trims to length 1 and shows the default.
                    Glide.with(DetailActivity.this).load(userInformation.getAvatars().trim().length() > 1 ? userInformation.getAvatars() : R.drawable.default_image).into(imgAvatar);
                }

                // A failed read leaves the screen unfilled and shows no message.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    private void init() {
        SetPaddingByAPI.setHeighViewTop(this, viewTop);
    }
}
