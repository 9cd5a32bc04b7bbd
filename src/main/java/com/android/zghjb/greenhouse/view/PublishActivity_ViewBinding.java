/*
 * Connects PublishActivity's view fields to the views with matching ids, and later disconnects
 * them. One constructor searches the activity window's decor view, the other any given root. Every
 * lookup is a required one, so an id absent from the layout makes binding fail at once. unbind
 * drops the target and nulls each field it set.
 */
package com.android.zghjb.greenhouse.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.zghjb.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  public PublishActivity_ViewBinding(PublishActivity target) {
    // The decor view only holds these views once the activity's content view is set, so binding
    // has to come after that.
    this(target, target.getWindow().getDecorView());
  }

  public PublishActivity_ViewBinding(PublishActivity target, View source) {
    this.target = target;

    target.mTextCommit = Utils.findRequiredViewAsType(source, R.id.text_commit, "field 'mTextCommit'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
    target.mTextSelect = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'mTextSelect'", TextView.class);
    target.mTextTakePic = Utils.findRequiredViewAsType(source, R.id.text_take_pic, "field 'mTextTakePic'", TextView.class);
    target.mTextTakeVideo = Utils.findRequiredViewAsType(source, R.id.text_take_video, "field 'mTextTakeVideo'", TextView.class);
    // These three are bound as plain Views, without a cast to a widget type.
    target.mLayoutSelectColumn = Utils.findRequiredView(source, R.id.layout_select_column, "field 'mLayoutSelectColumn'");
    target.mLinearPic = Utils.findRequiredView(source, R.id.linear_pic, "field 'mLinearPic'");
    target.mLinearVideo = Utils.findRequiredView(source, R.id.linear_video, "field 'mLinearVideo'");
    target.mImageUploadVideo = Utils.findRequiredViewAsType(source, R.id.image_upload_video, "field 'mImageUploadVideo'", ImageView.class);
    // The field for the video picture's close control is found under the id layout_close.
    target.mLayoutVideoImageClose = Utils.findRequiredView(source, R.id.layout_close, "field 'mLayoutVideoImageClose'");
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextCommit = null;
    target.mRecycler = null;
    target.mEditTitle = null;
    target.mEditContent = null;
    target.mTextSelect = null;
    target.mTextTakePic = null;
    target.mTextTakeVideo = null;
    target.mLayoutSelectColumn = null;
    target.mLinearPic = null;
    target.mLinearVideo = null;
    target.mImageUploadVideo = null;
    target.mLayoutVideoImageClose = null;
  }
}
