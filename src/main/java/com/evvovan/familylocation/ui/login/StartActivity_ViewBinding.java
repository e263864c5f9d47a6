/*
 * Connects StartActivity to its layout. The constructor looks up every bound view by id and stores
 * it in the activity's fields. It also gives imgBack, btnOptionLogin, btnOptionSignUp, linearLogin
 * and linearSignUp a debounced click listener that forwards to onViewClicked, and keeps those five
 * views here. The one-argument constructor searches from the window's decor view, so it finds the
 * views only after setContentView has run. unbind undoes all of this once: it clears the
 * activity's fields, removes the five listeners and drops its own references.
 */
package com.evvovan.familylocation.ui.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvovan.familylocation.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  /**
   * Kept only so that unbind can remove the listeners set on these views.
   */
  private View imgBackView;
  private View btnOptionLoginView;
  private View btnOptionSignUpView;
  private View linearLoginView;
  private View linearSignUpView;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and its message names the
    // field or method given in the text here.
    target.viewTopSplash = Utils.findRequiredView(source, R.id.viewTopSplash, "field 'viewTopSplash'");
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.relativeLoginOption = Utils.findRequiredViewAsType(source, R.id.relativeLoginOption, "field 'relativeLoginOption'", RelativeLayout.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.frameContainer, "field 'frameContainer'", FrameLayout.class);
    target.viewLogin = Utils.findRequiredView(source, R.id.viewLogin, "field 'viewLogin'");
    target.viewSignUp = Utils.findRequiredView(source, R.id.viewSignUp, "field 'viewSignUp'");
    // imgBack is both a field and a click target, so it is found once, cast to ImageView for the
    // field, and given the listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener ignores further clicks until the main thread runs its re-enable
    // post, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvForgot = Utils.findRequiredViewAsType(source, R.id.tvForgot, "field 'tvForgot'", TextView.class);
    target.linearTab = Utils.findRequiredViewAsType(source, R.id.linearTab, "field 'linearTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnOptionLogin, "method 'onViewClicked'");
    btnOptionLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOptionSignUp, "method 'onViewClicked'");
    btnOptionSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLogin, "method 'onViewClicked'");
    linearLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearSignUp, "method 'onViewClicked'");
    linearSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind throws instead of
    // touching listeners that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTopSplash = null;
    target.viewTop = null;
    target.relativeLoginOption = null;
    target.frameContainer = null;
    target.viewLogin = null;
    target.viewSignUp = null;
    target.imgBack = null;
    target.tvForgot = null;
    target.linearTab = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnOptionLoginView.setOnClickListener(null);
    btnOptionLoginView = null;
    btnOptionSignUpView.setOnClickListener(null);
    btnOptionSignUpView = null;
    linearLoginView.setOnClickListener(null);
    linearLoginView = null;
    linearSignUpView.setOnClickListener(null);
    linearSignUpView = null;
  }
}
