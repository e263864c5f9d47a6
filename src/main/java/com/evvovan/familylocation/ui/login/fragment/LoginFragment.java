/*
 * Signs in through Firebase and opens the next screen with the signed-in uid. A warning given at
 * construction is kept in the fragment arguments and decides which screen follows. The host
 * activity must implement iLogin for the forgot-password link.
 */
package com.evvovan.familylocation.ui.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.RetroActivity;
import com.evvovan.familylocation.interfacee.iLogin;
import com.evvovan.familylocation.model.Warnings;
import com.evvovan.familylocation.ui.feature.map.LocationSOSActivity;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Login tab of StartActivity: signs in by email and password, then opens the onboarding pages,
 * or, when the app was opened from a notification, the warning that it carries.
 */
public class LoginFragment extends Fragment {
    private EditText edtEmail, edtPassword;

    /**
     * The fragment manager's constructor, for a login tab restored with its screen; the warning
     * comes back with the arguments.
     */
    public LoginFragment() {
    }

    /**
     * The warning goes into the arguments rather than a field so that it comes back when the
     * fragment is restored. It can go in a Bundle because Warnings is Serializable.
     */
    public LoginFragment(Warnings warnings) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("warning", warnings);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        edtEmail = view.findViewById(R.id.edtEmail);
        edtPassword = view.findViewById(R.id.edtPassword);
        view.findViewById(R.id.btnLogin).setOnClickListener(v -> login());
        view.findViewById(R.id.tvForgotPassword).setOnClickListener(v -> ((iLogin) getActivity()).onForgotClicked());
        return view;
    }

    private void login() {
        String email = edtEmail.getText().toString().trim();
        // Unlike the email, the password is not trimmed, so spaces in it count.
        String password = edtPassword.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(getActivity(), R.string.fill_email_password, Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> {
                    Warnings warnings = (Warnings) getArguments().getSerializable("warning");
                    // A null warning means a plain login and opens RetroActivity. Otherwise
                    // LocationSOSActivity opens, reading the warning extra put just below.
                    Intent intent = new Intent(getActivity(), warnings == null ? RetroActivity.class : LocationSOSActivity.class);
                    intent.putExtra("warning", warnings);
                    // Passes the signed-in user's uid as the "id" extra.
                    intent.putExtra("id", authResult.getUser().getUid());
                    startActivity(intent);
                    // Finishing the login activity keeps the back button from returning to it.
                    getActivity().finish();
                })
                .addOnFailureListener(e -> Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
