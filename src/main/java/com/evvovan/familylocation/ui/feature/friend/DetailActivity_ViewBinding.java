/*
 * ButterKnife binding for DetailActivity. The constructor looks up each annotated view in the
 * source view, stores it in the activity's fields, and routes clicks on the back view to back().
 * unbind reverses this once, clearing the fields and the click listener, after which the binding
 * cannot be used again.
 */
package com.evvovan.familylocation.ui.feature.friend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.evvovan.familylocation.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View view7f09005d;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing from the layout; the AsType form also
    // throws if the view has a different type.
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    target.edtGender = Utils.findRequiredViewAsType(source, R.id.edtGender, "field 'edtGender'", TextInputEditText.class);
    target.edtBirthDay = Utils.findRequiredViewAsType(source, R.id.edtBirthDay, "field 'edtBirthDay'", TextInputEditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tvDisplayName, "field 'tvDisplayName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f09005d = view;
    // The debouncing listener ignores clicks that come too soon after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.imgAvatar = null;
    target.edtUserName = null;
    target.edtEmail = null;
    target.edtGender = null;
    target.edtBirthDay = null;
    target.edtPhone = null;
    target.tvDisplayName = null;

    view7f09005d.setOnClickListener(null);
    view7f09005d = null;
  }
}
