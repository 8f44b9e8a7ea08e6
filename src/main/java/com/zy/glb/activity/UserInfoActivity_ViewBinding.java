/*
 * Connects UserInfoActivity's view fields to views found under a layout root and sends taps on
 * eight views to the activity's single click(View) handler, then undoes both on unbind. The
 * constructor resolves each id through Butterknife's Utils, which throws if a required id is
 * missing or has the wrong type. It assigns typed views into the activity and keeps every view
 * that got a listener in its own fields. unbind must run once after construction; it clears the
 * activity's fields and listeners and refuses a second call.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.NiceImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private UserInfoActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach each one; avatar button, submit
   * and top back are held only here because the activity has no field for them.
   */
  private View genderBtnView;
  private View birthdayBtnView;
  private View avatarImageView;
  private View numberBtnView;
  private View wxNumberView;
  private View avatarBtnView;
  private View submitBtnView;
  private View topBackView;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's current window; call only after the content view is set.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each view that carries a listener is looked up once as a plain View and then cast for the
    // field, so one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.gender_btn, "field 'gender' and method 'click'");
    target.gender = Utils.castView(view, R.id.gender_btn, "field 'gender'", TextView.class);
    genderBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so click sees one
    // tap per burst; all bound views share this one handler, which must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_btn, "field 'birthday' and method 'click'");
    target.birthday = Utils.castView(view, R.id.birthday_btn, "field 'birthday'", TextView.class);
    birthdayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_image, "field 'avatarImage' and method 'click'");
    target.avatarImage = Utils.castView(view, R.id.avatar_image, "field 'avatarImage'", NiceImageView.class);
    avatarImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The nickname field gets no listener, so it is looked up directly as an EditText and needs no
    // entry in unbind's listener cleanup.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickname_edit, "field 'nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.number_btn, "field 'number' and method 'click'");
    target.number = Utils.castView(view, R.id.number_btn, "field 'number'", TextView.class);
    numberBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_number, "field 'wxNumber' and method 'click'");
    target.wxNumber = Utils.castView(view, R.id.wx_number, "field 'wxNumber'", TextView.class);
    wxNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.wxTips = Utils.findRequiredViewAsType(source, R.id.wx_tips, "field 'wxTips'", TextView.class);
    // Found only so a listener can be attached; no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.avatar_btn, "method 'click'");
    avatarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'click'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null, so activity code that runs after unbind
    // must not touch them.
    target.gender = null;
    target.birthday = null;
    target.avatarImage = null;
    target.nickName = null;
    target.number = null;
    target.wxNumber = null;
    target.wxTips = null;

    // Each listener is removed so the view no longer holds an anonymous listener that references
    // the activity, and then the stored view is dropped.
    genderBtnView.setOnClickListener(null);
    genderBtnView = null;
    birthdayBtnView.setOnClickListener(null);
    birthdayBtnView = null;
    avatarImageView.setOnClickListener(null);
    avatarImageView = null;
    numberBtnView.setOnClickListener(null);
    numberBtnView = null;
    wxNumberView.setOnClickListener(null);
    wxNumberView = null;
    avatarBtnView.setOnClickListener(null);
    avatarBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
