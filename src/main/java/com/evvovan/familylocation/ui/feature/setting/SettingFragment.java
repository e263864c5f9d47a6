/*
 * Builds the settings screen: it inflates fragment_setting, looks up the five option rows and the
 * top spacer, hands the rows to a new Setting object and then calls Setting.event(), loads a
 * banner ad into the banner frame, and stores the app's package name in a static field.
 * SetPaddingByAPI sets the spacer's height only after setUpSetting has found the spacer.
 */
package com.evvovan.familylocation.ui.feature.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.ui.base.BaseFragment;
import com.evvovan.familylocation.ulti.Setting;
import com.evvovan.familylocation.ulti.admode.AdmodManager;
import com.evvovan.familylocation.ulti.statusbar.SetPaddingByAPI;

public class SettingFragment extends BaseFragment {

    /**
     * Static and public, so other classes can read it without an instance; it stays null until the
     * first onCreateView reaches init.
     */
    public static String PACKAGE_NAME;
    LinearLayout linearPrivacy;
    LinearLayout linearRateApp;
    LinearLayout linearShare;
    LinearLayout linearSupport;
    LinearLayout linearAbout;
    View viewTop;
    LinearLayout linearTop;
    private FrameLayout fr_ads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_ attributes are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_setting, null);
        // This changes the host activity's window, so pan mode stays in force after this fragment
        // is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setUpSetting(view);
        fr_ads = view.findViewById(R.id.banner);

        //Tải Quảng cáo!
        AdmodManager.loadAdmodBanner(getActivity(), fr_ads);
        init();
        return view;
    }

    private void init() {
        PACKAGE_NAME = getActivity().getPackageName();

        //setPadingTopByHeighStatusBar
        SetPaddingByAPI.setHeighViewTop(getActivity(), viewTop);
    }

    private void setUpSetting(View view) {

        linearPrivacy = view.findViewById(R.id.linearPrivacy);
        linearRateApp = view.findViewById(R.id.linearRateApp);
        linearShare = view.findViewById(R.id.linearShare);
        linearSupport = view.findViewById(R.id.linearSupport);
        linearAbout = view.findViewById(R.id.linearAbout);
        viewTop = view.findViewById(R.id.viewTop);
        SetPaddingByAPI.setHeighViewTop(getActivity(), viewTop);

        new Setting(getActivity(), linearPrivacy, linearRateApp, linearShare, linearSupport, linearAbout);
        Setting.event();
    }

    @Override
    public void getLocationFriend() {

    }


    @Override
    protected void onUserResult(UserInformation userInformation) {
        super.onUserResult(userInformation);
    }
}
