/*
 * Connects the activity's annotated fields and its click handler to views found under a given root
 * view. The constructor looks up each id, casts the view to the field's declared type and stores
 * it on the target. For the five clickable views it also keeps its own reference and installs a
 * DebouncingOnClickListener that calls onViewClicked. unbind reverses this by nulling the target's
 * fields, detaching each listener and dropping the kept references, and it can run only once.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yuntongxun.plugin.login.R;

public class SettingRecommendFriendActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether the bindings are still
   * in place.
   */
  private SettingRecommendFriendActivity target;

  /**
   * The clickable views are kept apart from the target's fields so that unbind can still detach
   * their listeners after it has nulled those fields.
   */
  private View shareBackView;

  private View shareWexinView;

  private View shareCircleView;

  private View shareSmsView;

  private View shareQqView;

  @UiThread
  public SettingRecommendFriendActivity_ViewBinding(final SettingRecommendFriendActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not under source, and the description string names the
    // field and the method that need it, so a layout without share_back fails at bind time rather
    // than on the first click.
    view = Utils.findRequiredView(source, R.id.share_back, "field 'shareBack' and method 'onViewClicked'");
    target.shareBack = Utils.castView(view, R.id.share_back, "field 'shareBack'", LinearLayout.class);
    shareBackView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no click handler, so it is looked up and cast in one step and no reference is
    // kept for unbind.
    target.yhShareTopBar = Utils.findRequiredViewAsType(source, R.id.yh_share_top_bar, "field 'yhShareTopBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.share_wexin, "field 'shareWexin' and method 'onViewClicked'");
    target.shareWexin = Utils.castView(view, R.id.share_wexin, "field 'shareWexin'", TextView.class);
    shareWexinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_circle, "field 'shareCircle' and method 'onViewClicked'");
    target.shareCircle = Utils.castView(view, R.id.share_circle, "field 'shareCircle'", TextView.class);
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_sms, "field 'shareSms' and method 'onViewClicked'");
    target.shareSms = Utils.castView(view, R.id.share_sms, "field 'shareSms'", TextView.class);
    shareSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The share_qq view is stored in the target's shareEmail field, and the description uses that
    // field name so a failed lookup or cast reports it.
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'shareEmail' and method 'onViewClicked'");
    target.shareEmail = Utils.castView(view, R.id.share_qq, "field 'shareEmail'", TextView.class);
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingRecommendFriendActivity target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the teardown makes any later unbind throw, while the
    // local copy is still used below.
    this.target = null;

    target.shareBack = null;
    target.yhShareTopBar = null;
    target.shareWexin = null;
    target.shareCircle = null;
    target.shareSms = null;
    target.shareEmail = null;

    // Detaching the listeners means the views no longer hold the anonymous listeners that
    // reference the activity.
    shareBackView.setOnClickListener(null);
    shareBackView = null;
    shareWexinView.setOnClickListener(null);
    shareWexinView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareSmsView.setOnClickListener(null);
    shareSmsView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
  }
}
