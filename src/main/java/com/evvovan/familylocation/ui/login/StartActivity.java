/*
 * Runs the sign-in screen: an option panel, then a tab strip over one container where the login,
 * sign-up and forgot-password fragments are stacked. The three fragments are added once under the
 * tags login, signUp and forgotPW, and after that they are only hidden and shown. active holds the
 * fragment on screen, and currentPosition records it as 1 (login), 2 (sign-up) or 3 (forgot
 * password); the tab methods test it before switching, and setViewVisible turns it into the
 * visibility of viewLogin and viewSignUp. Taps reach onViewClicked through the view binding, and
 * the three interface methods at the end lead into the same switches. Warning data from the
 * launching intent's extras becomes a Warnings object that is passed to the login fragment.
 */
package com.evvovan.familylocation.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.interfacee.iForgot;
import com.evvovan.familylocation.interfacee.iLogin;
import com.evvovan.familylocation.interfacee.iSignUp;
import com.evvovan.familylocation.model.Warnings;
import com.evvovan.familylocation.ui.base.BaseActivity;
import com.evvovan.familylocation.ui.login.fragment.ForgotPWFragment;
import com.evvovan.familylocation.ui.login.fragment.LoginFragment;
import com.evvovan.familylocation.ui.login.fragment.SignUpFragment;
import com.evvovan.familylocation.ulti.admode.AdmodManager;
import com.evvovan.familylocation.ulti.statusbar.ChangeColorStatusBar;
import com.evvovan.familylocation.ulti.statusbar.SetPaddingByAPI;

public class StartActivity extends BaseActivity implements iSignUp, iLogin, iForgot {

    @BindView(R.id.linearTab)
    LinearLayout linearTab;
    @BindView(R.id.viewTopSplash) View viewTopSplash;
    @BindView(R.id.viewTop) View viewTop;
    @BindView(R.id.relativeLoginOption) RelativeLayout relativeLoginOption;
    @BindView(R.id.frameContainer) FrameLayout frameContainer;
    @BindView(R.id.viewLogin)
    View viewLogin;
    @BindView(R.id.viewSignUp)
    View viewSignUp;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvForgot) TextView tvForgot;
    public Warnings warnings;
    /**
     * The fragment now on screen; every switch hides it before showing the next one, so it must
     * match what is actually visible.
     */
    Fragment active;
    /**
     * fragmentLogin stays null until showDefaultScreen runs after the extras are parsed, because
     * LoginFragment is built with warnings.
     */
    private Fragment fragmentLogin, fragmentSignUp = new SignUpFragment();
    private Fragment fragmentForgotPW = new ForgotPWFragment();
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * 1 = login, 2 = sign-up, 3 = forgot password; the screen starts on login.
     */
    private int currentPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Chane Color Status Bar
        ChangeColorStatusBar.changeColorStatusBar(this);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // The block runs only when the extras carry a time value. uid may then be absent, but
        // type, isRead, latitube and longitude must hold number strings, or the parse calls throw
        // and onCreate fails.
        if (extras != null && extras.getString("time") != null) {
            String uid = extras.getString("uid");
            double time = Double.parseDouble(extras.getString("time"));
            int type = Integer.parseInt(extras.getString("type"));
            int isRead = Integer.parseInt(extras.getString("isRead"));
            double latitude = Double.parseDouble(extras.getString("latitube"));
            double longitude = Double.parseDouble(extras.getString("longitude"));
            warnings = new Warnings(uid, isRead, latitude, longitude, time, type);
        }
        init();
    }

    private void init() {
        //Khởi tạo quảng cáo
        AdmodManager.init(this);
        //setPaddingTop
        SetPaddingByAPI.setHeighViewTop(this, viewTopSplash);
        SetPaddingByAPI.setHeighViewTop(this, viewTop);
        showDefaultScreen();
        setViewVisible(currentPosition);
    }

    private void optionLogin() {
        relativeLoginOption.setVisibility(View.GONE);
        showLoginTab();
    }

    private void optionSignUp() {
        relativeLoginOption.setVisibility(View.GONE);
        showSignUpTab();
    }

    private void showDefaultScreen() {
        setViewVisible(currentPosition);
        fragmentLogin = fm.findFragmentByTag("login");
        if (fragmentLogin != null) {
            // A screen recreated from its saved state (after a rotation, say) gets its three
            // fragments back from the fragment manager: they are taken again, not added a second
            // time, and the login tab is shown as on a first start.
            fragmentSignUp = fm.findFragmentByTag("signUp");
            fragmentForgotPW = fm.findFragmentByTag("forgotPW");
            fm.beginTransaction().hide(fragmentForgotPW).hide(fragmentSignUp).show(fragmentLogin).commit();
        } else {
            fragmentLogin = new LoginFragment(warnings);
            // On a first start each fragment is added to frameContainer in its own commit. Commits
            // are asynchronous, so all three run later on the main thread in this order, leaving
            // forgot password and sign-up hidden and only login visible.
            fm.beginTransaction().add(R.id.frameContainer, fragmentForgotPW, "forgotPW").hide(fragmentForgotPW).commit();
            fm.beginTransaction().add(R.id.frameContainer, fragmentSignUp, "signUp").hide(fragmentSignUp).commit();
            fm.beginTransaction().add(R.id.frameContainer, fragmentLogin, "login").commit();
        }
        active = fragmentLogin;
    }

    private void setViewVisible(int currentPosition) {
        // viewSignUp is always the opposite of viewLogin: position 1 shows only viewLogin, and
        // position 2 or 3 hides viewLogin and so shows viewSignUp.
        viewLogin.setVisibility(currentPosition == 1 ? View.VISIBLE : View.GONE);
        viewSignUp.setVisibility(viewLogin.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btnOptionLogin, R.id.btnOptionSignUp, R.id.imgBack, R.id.linearLogin, R.id.linearSignUp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnOptionLogin:
                optionLogin();
                break;
            case R.id.btnOptionSignUp:
                optionSignUp();
                break;
            case R.id.imgBack:
                backToLoginFragment();
                break;
            case R.id.linearLogin:
                showLoginTab();
                break;
            case R.id.linearSignUp:
                showSignUpTab();
                break;
        }
    }

    private void showLoginTab() {
        // The guard skips the transaction when login is already shown. From sign-up (2) or forgot
        // password (3), it hides active, slides login in from the left and shows viewLogin.
        if (currentPosition != 1) {
            fm.beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).hide(active).show(fragmentLogin).commit();
            active = fragmentLogin;
            currentPosition = 1;
            setViewVisible(currentPosition);
        }
    }


    private void showSignUpTab() {
        // Mirror of showLoginTab with the slide reversed; from login it hides fragmentLogin, shows
        // fragmentSignUp and sets position 2, which makes setViewVisible show viewSignUp.
        if (currentPosition != 2) {
            fm.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).hide(active).show(fragmentSignUp).commit();
            active = fragmentSignUp;
            currentPosition = 2;
            setViewVisible(currentPosition);
        }
    }

    private void showForgotFragment() {
        currentPosition = 3;
        linearTab.animate().translationX(0)
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Alpha goes back to 1 while the strip is hidden, so the strip is opaque
                        // again when backToLoginFragment makes it visible.
                        linearTab.setAlpha(1);
                        imgBack.setVisibility(View.VISIBLE);
                        tvForgot.setVisibility(View.VISIBLE);
                        linearTab.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        linearTab.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exit_to_left));
                    }
                });

        // The fragment switch starts at once, alongside the 300 ms fade of the tab strip, rather
        // than after the fade ends.
        fm.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .hide(active)
                .show(fragmentForgotPW)
                .commit();
        active = fragmentForgotPW;
    }

    private void backToLoginFragment() {
        // Fades the back arrow and the forgot title together over 300 ms and restores each one's
        // alpha to 1 once it is gone, as showForgotFragment does for the tab strip.
        imgBack.animate().translationX(0)
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        imgBack.setAlpha(1);
                        imgBack.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        imgBack.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exit_to_left));
                    }
                });

        tvForgot.animate().translationX(0)
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tvForgot.setAlpha(1);
                        tvForgot.setVisibility(View.GONE);
                        // The tab strip comes back only when the title's fade ends, about 300 ms
                        // after showLoginTab has already swapped the fragment.
                        linearTab.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        tvForgot.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exit_to_left));
                    }
                });
        // Runs without waiting for the fades. Coming from the forgot screen, currentPosition is 3,
        // so the login fragment replaces forgot password and viewLogin is shown again.
        showLoginTab();
    }

    @Override
    public void goToLoginTab() {
        showLoginTab();
    }

    @Override
    public void onForgotClicked() {
        showForgotFragment();
    }

    @Override
    public void backToLogin() {
        backToLoginFragment();
    }
}
