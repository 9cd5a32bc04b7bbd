/*
 * Binds the fragment's view fields to views found by id in the inflated layout and clears them
 * again on unbind. Each findRequiredView or findRequiredViewAsType lookup throws an exception
 * naming the field when the id is missing or the view has another type. unbind may run only once:
 * it nulls target first, so a second call throws IllegalStateException.
 */
package com.android.zghjb.greenhouse;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.zghjb.R;

public class GreenHouseFragment_ViewBinding implements Unbinder {
  private GreenHouseFragment target;

  public GreenHouseFragment_ViewBinding(GreenHouseFragment target, View source) {
    this.target = target;

    target.mTextWorker = Utils.findRequiredViewAsType(source, R.id.text_worker, "field 'mTextWorker'", TextView.class);
    target.mTextLife = Utils.findRequiredViewAsType(source, R.id.text_life, "field 'mTextLife'", TextView.class);
    target.mTextTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'mTextTotal'", TextView.class);
    target.mTextHot = Utils.findRequiredViewAsType(source, R.id.text_hot, "field 'mTextHot'", TextView.class);
    target.mTextNew = Utils.findRequiredViewAsType(source, R.id.text_new, "field 'mTextNew'", TextView.class);
    target.mTextSelect = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'mTextSelect'", TextView.class);
    // mLayoutSelect is a plain View, so no type check is needed.
    target.mLayoutSelect = Utils.findRequiredView(source, R.id.layout_select, "field 'mLayoutSelect'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GreenHouseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind is detected.
    this.target = null;

    target.mTextWorker = null;
    target.mTextLife = null;
    target.mTextTotal = null;
    target.mTextHot = null;
    target.mTextNew = null;
    target.mTextSelect = null;
    target.mLayoutSelect = null;
    target.mViewPager = null;
  }
}
