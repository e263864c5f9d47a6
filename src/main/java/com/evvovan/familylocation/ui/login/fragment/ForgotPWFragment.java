/*
 * Sends a Firebase password-reset mail to the typed address. On success it shows a toast and asks
 * the host activity, through iForgot, to return to login; on failure it shows the error's message.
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
import com.evvovan.familylocation.interfacee.iForgot;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Forgot-password screen of StartActivity: sends the reset mail, then goes back to login.
 */
public class ForgotPWFragment extends Fragment {
    private EditText edtEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_pw, container, false);
        edtEmail = view.findViewById(R.id.edtEmail);
        view.findViewById(R.id.btnSend).setOnClickListener(v -> sendResetMail());
        return view;
    }

    private void sendResetMail() {
        // Trimmed, and an empty address is rejected with a toast before any request is made.
        String email = edtEmail.getText().toString().trim();
        if (email.isEmpty()) {
            Toast.makeText(getActivity(), R.string.fill_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // The host activity is cast to iForgot only in the success path, so it must implement that
        // interface.
        FirebaseAuth.getInstance().sendPasswordResetEmail(email)
                .addOnSuccessListener(aVoid -> {
                    Toast.makeText(getActivity(), R.string.reset_mail_sent, Toast.LENGTH_SHORT).show();
                    ((iForgot) getActivity()).backToLogin();
                })
                .addOnFailureListener(e -> Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
