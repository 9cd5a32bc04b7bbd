/*
 * Copies references to the HomeActivity views into that activity's fields, and later clears them,
 * following the Butter Knife binder pattern. The one-argument constructor takes the window's decor
 * view as the root and passes it to the two-argument constructor, which looks up each view by id
 * and casts it to its field type. unbind() nulls the same eleven fields and can succeed only once.
 */
package com.android.zghjb;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the root of the whole window, so the content layout must already be set.
    // Otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong class. The
    // quoted field name is used in that error message.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", ImageView.class);
    target.mImageA = Utils.findRequiredViewAsType(source, R.id.image_a, "field 'mImageA'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mLinearSearch = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'mLinearSearch'", LinearLayout.class);
    target.mImageDate = Utils.findRequiredViewAsType(source, R.id.image_date, "field 'mImageDate'", ImageView.class);
    target.mImageCamera = Utils.findRequiredViewAsType(source, R.id.image_camera, "field 'mImageCamera'", ImageView.class);
    target.mImageOk = Utils.findRequiredViewAsType(source, R.id.image_ok, "field 'mImageOk'", ImageView.class);
    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.navigation_bottom, "field 'mBottomNavigation'", LinearLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mContentView'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // Bound as a plain View, with no cast, unlike the others.
    target.mLayoutPaper = Utils.findRequiredView(source, R.id.layout_paper, "field 'mLayoutPaper'");
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any second call hits the guard above
    // instead of quietly doing nothing.
    this.target = null;

    target.mImageBack = null;
    target.mImageA = null;
    target.mTitleText = null;
    target.mLinearSearch = null;
    target.mImageDate = null;
    target.mImageCamera = null;
    target.mImageOk = null;
    target.mBottomNavigation = null;
    target.mContentView = null;
    target.mDrawerLayout = null;
    target.mLayoutPaper = null;
  }
}
