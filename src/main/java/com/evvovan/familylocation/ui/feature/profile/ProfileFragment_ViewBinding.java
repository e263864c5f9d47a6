/*
 * Wires ProfileFragment's annotated fields and click handlers to the inflated view. The
 * constructor looks up each id, casts it to the field's type and stores it in the fragment. It
 * also attaches debounced click listeners that route imgPicImage and btnSave to onViewClicked, and
 * rl_Logout to logout. The three clickable views are kept here so unbind can detach their
 * listeners. unbind clears the fragment's view fields and may run only once.
 */
package com.evvovan.familylocation.ui.feature.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.material.textfield.TextInputEditText;
import com.evvovan.familylocation.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as cleared.
   */
  private ProfileFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View imgPicImageView;

  private View btnSaveView;

  private View logoutView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, using the quoted description
    // in its message.
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.imgPicImage, "field 'imgPicImage' and method 'onViewClicked'");
    target.imgPicImage = Utils.castView(view, R.id.imgPicImage, "field 'imgPicImage'", ImageView.class);
    imgPicImageView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap won't run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    target.edtGender = Utils.findRequiredViewAsType(source, R.id.edtGender, "field 'edtGender'", TextInputEditText.class);
    target.edtBirthDay = Utils.findRequiredViewAsType(source, R.id.edtBirthDay, "field 'edtBirthDay'", TextInputEditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", RoundRectView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tvDisplayName, "field 'tvDisplayName'", TextView.class);
    // rl_Logout has no field in the fragment; it is looked up only to attach the logout click
    // handler.
    view = Utils.findRequiredView(source, R.id.rl_Logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.imgAvatar = null;
    target.imgPicImage = null;
    target.edtUserName = null;
    target.edtEmail = null;
    target.edtGender = null;
    target.edtBirthDay = null;
    target.edtPhone = null;
    target.btnSave = null;
    target.tvDisplayName = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    imgPicImageView.setOnClickListener(null);
    imgPicImageView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
