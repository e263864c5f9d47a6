/*
 * Signs a new user up with email and password. The button calls signUp, which checks both fields
 * and asks Firebase Auth to create the account. When that succeeds, it writes a UserInformation
 * holding only the email under the path GetChildFireBase gives for the new uid. It then shows a
 * toast and asks the hosting activity to switch tabs; on failure it only shows the error's
 * message.
 */
package com.evvovan.familylocation.ui.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.interfacee.iSignUp;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.ulti.GetChildFireBase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Sign-up tab of StartActivity: creates the account, stores a profile holding its email, then
 * goes to the login tab.
 */
public class SignUpFragment extends Fragment {
    private EditText edtEmail, edtPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        edtEmail = view.findViewById(R.id.edtEmail);
        edtPassword = view.findViewById(R.id.edtPassword);
        view.findViewById(R.id.btnSignUp).setOnClickListener(v -> signUp());
        return view;
    }

    private void signUp() {
        // The email is trimmed, so leading or trailing spaces never reach Firebase, but the
        // password is taken exactly as typed, so spaces in it count.
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();
        // This check runs before any network call; an email of only spaces is empty after the trim
        // and also stops here.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(getActivity(), R.string.fill_email_password, Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> {
                    UserInformation userInformation = new UserInformation();
                    userInformation.setEmail(email);
                    // The profile write's task is not awaited, so the toast and the tab switch
                    // happen at once whether or not the write lands.
                    FirebaseDatabase.getInstance().getReference()
                            .child(GetChildFireBase.getUserChild(authResult.getUser().getUid()))
                            .setValue(userInformation);
                    // The hosting activity must implement iSignUp, or the cast below throws
                    // ClassCastException.
                    Toast.makeText(getActivity(), R.string.sign_up_done, Toast.LENGTH_SHORT).show();
                    ((iSignUp) getActivity()).goToLoginTab();
                })
                .addOnFailureListener(e -> Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
