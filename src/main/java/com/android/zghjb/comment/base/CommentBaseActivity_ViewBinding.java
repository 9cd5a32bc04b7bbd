package com.android.zghjb.comment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.zghjb.R;

public class CommentBaseActivity_ViewBinding implements Unbinder {
  private CommentBaseActivity target;

  public CommentBaseActivity_ViewBinding(CommentBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentBaseActivity_ViewBinding(CommentBaseActivity target, View source) {
    this.target = target;

    target.mTextWriteComment = Utils.findRequiredViewAsType(source, R.id.text_write_comment, "field 'mTextWriteComment'", TextView.class);
    target.mLayoutComment = Utils.findRequiredView(source, R.id.layout_comment, "field 'mLayoutComment'");
    target.mTextCommentCount = Utils.findRequiredViewAsType(source, R.id.text_comment_count, "field 'mTextCommentCount'", TextView.class);
    target.mImageCollect = Utils.findRequiredViewAsType(source, R.id.image_collect, "field 'mImageCollect'", ImageView.class);
    target.mLinearShare = Utils.findRequiredView(source, R.id.linear_share, "field 'mLinearShare'");
    target.mImageVoice = Utils.findRequiredViewAsType(source, R.id.image_voice, "field 'mImageVoice'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextWriteComment = null;
    target.mLayoutComment = null;
    target.mTextCommentCount = null;
    target.mImageCollect = null;
    target.mLinearShare = null;
    target.mImageVoice = null;
  }
}
