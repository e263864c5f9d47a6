/*
 * Displays and edits the signed-in user's profile stored in Firebase. onCreateView binds the views
 * through ButterKnife, then reads the user node once and fills the fields; if the node doesn't
 * exist, it starts from an empty UserInformation carrying uEmail. Tapping the picture goes through
 * a storage permission check to a picker, and the chosen image is previewed and kept in imagePath.
 * Save copies the edited fields into userInformation and writes it. When a picture was picked, it
 * also uploads the picture and writes the node again with its download URL. uID, uEmail,
 * mStorageReference, activity and checkPermission are inherited from BaseFragment.
 */
package com.evvovan.familylocation.ui.feature.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.ui.base.BaseFragment;
import com.evvovan.familylocation.ui.login.StartActivity;
import com.evvovan.familylocation.ui.viewutils.CustomProgressDialog;
import com.evvovan.familylocation.ulti.GetChildFireBase;
import com.evvovan.familylocation.ulti.statusbar.SetPaddingByAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

public class ProfileFragment extends BaseFragment {
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @BindView(R.id.imgPicImage)
    ImageView imgPicImage;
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
    @BindView(R.id.btnSave)
    RoundRectView btnSave;
    @BindView(R.id.tvDisplayName)
    TextView tvDisplayName;

    /**
     * Filled only by the asynchronous read in init; saving changes this same object and writes it
     * back, so it must have loaded before Save is used.
     */
    private UserInformation userInformation;
    private FirebaseDatabase mDatabase;
    private DatabaseReference mReference;
    private Unbinder unbinder;
    /**
     * Stays null until an image is picked; only a non-null value triggers the avatar upload on
     * save.
     */
    private Uri imagePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prolife, null);
        // Applies to the host activity's whole window: the keyboard pans the content instead of
        // resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must precede init(), because setUserInformation writes into the bound views; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        mDatabase = FirebaseDatabase.getInstance();
        mReference = mDatabase.getReference();
        SetPaddingByAPI.setHeighViewTop(getActivity(), viewTop);
        //lay thong tin ve nguoi dung
        mReference.child(GetChildFireBase.getUserChild(uID)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    userInformation = dataSnapshot.getValue(UserInformation.class);
                    Log.e("vaodaynhe1", "vaodaynhe1");
                    setUserInformation(userInformation);
                } else {
                    Log.e("vaodaynhe2", "vaodaynhe2");
                    userInformation = new UserInformation();
                    userInformation.setEmail(uEmail);
                    setUserInformation(userInformation);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void setUserInformation(UserInformation information) {
        // The name is used only when its trimmed length exceeds 1, so "A" shows the default
        // string; getDisplay_name() must not return null because trim() is called on it.
        tvDisplayName.setText(information.getDisplay_name().trim().length() > 1 ? information.getDisplay_name() : getString(R.string.default_name));
        edtUserName.setText(information.getDisplay_name().trim().length() > 1 ? information.getDisplay_name() : getString(R.string.default_name));
        edtBirthDay.setText(information.getBirthday());
        edtGender.setText(information.getSex());
        edtPhone.setText(information.getPhone_number());
        edtEmail.setText(information.getEmail());
        // Loads the stored avatar URL when its trimmed length exceeds 1; otherwise it shows the
        // bundled default drawable.
        Glide.with(getActivity()).load(information.getAvatars().trim().length() > 1
                ? information.getAvatars()
                : R.drawable.default_image)
                .into(imgAvatar);
    }

    @Override
    public void getLocationFriend() {

    }

    @OnClick(R.id.rl_Logout)
    void logout() {
        FirebaseAuth.getInstance().signOut();
        // Starts the login screen and finishes the host activity, so Back doesn't return to a
        // signed-out profile.
        startActivity(new Intent(getActivity(), StartActivity.class));
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.imgPicImage, R.id.btnSave})
    public void onViewClicked(View view) {
        // Both ids are routed here by ProfileFragment_ViewBinding's click listeners.
        switch (view.getId()) {
            case R.id.imgPicImage:
                checkStoragePermission();
                break;
            case R.id.btnSave:
                saveUserInformation();
                break;
        }
    }

    private void checkStoragePermission() {
        // openGallery is handed to checkPermission as the action to run for READ_EXTERNAL_STORAGE.
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, this::openGallery);
    }

    private void openGallery() {
        Intent pic = new Intent();
        pic.setType("image/*");
        pic.setAction(Intent.ACTION_GET_CONTENT);
        // 1906 is the request code that onActivityResult checks before accepting the picked image.
        startActivityForResult(pic, 1906);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves imagePath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1906) {
            imagePath = data.getData();
            try {
                //luu hinh anh vao bitmap
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imagePath);
                //do image anh cho nguoi dung nhin thay
                imgAvatar.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getNewUserInformation() {
        // Copies trimmed field values; the email and avatar are not taken from the form.
        userInformation.setDisplay_name(edtUserName.getText().toString().trim());
        userInformation.setBirthday(edtBirthDay.getText().toString().trim());
        userInformation.setSex(edtGender.getText().toString().trim());
        userInformation.setPhone_number(edtPhone.getText().toString().trim());
    }

    private void saveUserInformation() {
        // The dialog is dismissed by either listener of the main write below, not by the upload.
        CustomProgressDialog.show(getActivity(), getString(R.string.dialog_title_save_information));
        if (imagePath != null) {
            // lay hinh anh tu dien thoai, upload no len storage de luu tru tren server
            if (imagePath != null) {
                // A fixed object name under the user's image folder, so each upload replaces the
                // previous avatar file.
                final StorageReference fileRef = mStorageReference.child(GetChildFireBase.getUserImageChild(uID) + "/" + "userAvatar");
                fileRef.putFile(imagePath).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(final UploadTask.TaskSnapshot taskSnapshot) {
                        // Upload and URL lookup are asynchronous and finish after the main write
                        // below. This second write also carries the edited fields, because
                        // getNewUserInformation has already changed the same object by then.
                        fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                Log.e("hehe1", "hehe1");
                                userInformation.setAvatars(uri.toString());
                                mReference.child(GetChildFireBase.getUserChild(uID)).setValue(userInformation);
                            }
                        });
                    }
                });
            }
        }
        // Runs whether or not an image was picked; the immediate write still holds the old avatar
        // value.
        getNewUserInformation();
        //đẩy dữ liệu lên firebase
        mReference.child(GetChildFireBase.getUserChild(uID)).setValue(userInformation)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        CustomProgressDialog.dismiss(1);
                        // Uses the untrimmed text, though the trimmed value is what was saved.
                        tvDisplayName.setText(edtUserName.getText().toString());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        CustomProgressDialog.dismiss(1);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

}
