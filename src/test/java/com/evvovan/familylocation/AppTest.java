package com.evvovan.familylocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the database and account stand-ins live for the whole run, so each test makes its own users. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The counter is static, so it keeps counting across tests and gives each test's users
     * distinct emails.
     */
    private static final AtomicInteger users = new AtomicInteger();
    protected final DatabaseReference db = FirebaseDatabase.getInstance().getReference();
    protected ActivityController<MainActivity> main;

    /** The next posted callbacks, and those of other threads (Volley, WorkManager), until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // The wait is capped at 10 seconds of wall time, checked on each pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The main looper runs first, so the condition also sees what other threads posted
            // back to it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep lets background threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then what it posts; ButterKnife's clicks stay off until their post runs. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Dexter's own activity, started for a permission request, gets the user's answer. */
    protected static void answerPermission(int result) {
        Intent dexter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DexterActivity activity = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        idle();
        // The intent that DexterActivity starts is taken off the queue, so a test's later
        // getNextStartedActivity does not return it.
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only one result is given, so this answers only requests for a single permission, with
        // the answer applied to the first one asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
    }

    protected static String newEmail() {
        return "user" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** The value stored at the path, read as the app reads it. */
    protected Object read(String path) {
        // The value is held in an array so the anonymous listener can set it.
        Object[] value = {null};
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // If the listener has not fired by the end of this idle, null is returned, the same as for
        // an empty path.
        idle();
        return value[0];
    }

    /** Creates an account with a profile and leaves it signed in; returns its uid. */
    protected String newUser(String email, String name) {
        // The task is not awaited; getUid is read at once, so this relies on the account being
        // signed in by the time the call returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        // The profile goes to users/<uid>/user_infor, with the fields email and display_name.
        db.child("users/" + uid + "/user_infor/email").setValue(email);
        db.child("users/" + uid + "/user_infor/display_name").setValue(name);
        return uid;
    }

    /** MainActivity as RetroActivity opens it for the signed-in user, who lets its map use the location. */
    protected MainActivity startMain(String uid) {
        // The "id" extra carries the signed-in user's uid.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", uid)).setup();
        idle();
        // The first idle lets Dexter start its activity, which is then answered with a grant.
        answerPermission(PackageManager.PERMISSION_GRANTED);
        return main.get();
    }

    /**
     * Each test's application starts WorkManager again, as a new process would, and Dexter forgets
     * the requests whose activity no test started.
     */
    @After
    public void resetSingletons() {
        // Both static fields are cleared; otherwise the next test would reuse a WorkManager bound
        // to the previous application.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }
}
