package com.android.zghjb.comment.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.android.zghjb.ActivityUtils;
import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.base.BaseBean;
import com.android.zghjb.comment.bean.CommentListBean;
import com.android.zghjb.comment.bean.SubmitCommentBean;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.IsCollectBean;
import com.android.zghjb.home.present.CollectPresent;
import com.android.zghjb.home.present.CommentPresent;
import com.android.zghjb.home.present.ReadArticlePresent;
import com.android.zghjb.viewutils.ToastUtils;

import vellavio.android.com.depends.share.UmengShareUtils;
import vellavio.android.com.live.present.RequestCallback;

/**
 * Base of the article screens with the bottom bar: write a comment, the comment count (opens the
 * comments), favourite, the voice icon and share. Writing and favourite ask for login first.
 */
public abstract class CommentBaseActivity extends BaseActivity {
    @BindView(R.id.text_write_comment)
    TextView mTextWriteComment;
    @BindView(R.id.layout_comment)
    View mLayoutComment;
    @BindView(R.id.text_comment_count)
    TextView mTextCommentCount;
    @BindView(R.id.image_collect)
    ImageView mImageCollect;
    @BindView(R.id.linear_share)
    View mLinearShare;
    @BindView(R.id.image_voice)
    protected ImageView mImageVoice;

    public abstract int getArticleID();

    public abstract Article getArticle();

    /** The kind of content, sent with comments, favourites and reads. */
    public abstract int getType();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTextCommentCount.setText(String.valueOf(getArticle().getCountDiscuss()));
        mTextWriteComment.setOnClickListener(v -> {
            if (isLogin()) showCommentDialog(false, -1, null);
        });
        mLayoutComment.setOnClickListener(v -> checkComment());
        mImageCollect.setOnClickListener(v -> {
            if (isLogin()) favoriteArticle();
        });
        mLinearShare.setOnClickListener(v -> checkShare());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getAccountInfo() == null) return;
        new CollectPresent().isFavoriteArticle(getArticleID(), mUid, getType(), new RequestCallback<IsCollectBean>() {
            @Override
            public void onSuccess(IsCollectBean bean) {
                mImageCollect.setSelected(bean.isFavorite());
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /** true when a user is logged in; otherwise opens the login page. */
    private boolean isLogin() {
        if (getAccountInfo() != null) return true;
        ActivityUtils.routeLoginActivity(this);
        return false;
    }

    private void favoriteArticle() {
        boolean favorite = !mImageCollect.isSelected();
        new CollectPresent().favoriteArticle(getArticleID(), mUid, favorite ? 1 : 0, getType(), new RequestCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.isSuccess()) mImageCollect.setSelected(favorite);
                ToastUtils.showShort(CommentBaseActivity.this, !bean.isSuccess() ? bean.getMsg() : favorite ? "收藏成功" : "已取消收藏");
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showShort(CommentBaseActivity.this, "操作失败");
            }
        });
    }

    /** The comment box; isReply names replyUserName, whose comment parentID is, in the hint. */
    protected void showCommentDialog(boolean isReply, int parentID, String replyUserName) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_comment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        EditText edit = dialog.findViewById(R.id.edit_comment);
        if (isReply) edit.setHint("回复 " + replyUserName);
        dialog.findViewById(R.id.text_send).setOnClickListener(v -> {
            String content = edit.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils.showShort(this, "请输入评论内容");
                return;
            }
            dialog.dismiss();
            submitComment(parentID, content);
        });
        dialog.show();
    }

    private void submitComment(int parentID, String content) {
        String userName = getAccountInfo().getNickName();
        new CommentPresent().submitComment(Integer.parseInt(getString(R.string.post_sid)), getArticleID(), getType(), parentID, mUid, userName, content, new RequestCallback<SubmitCommentBean>() {
            @Override
            public void onSuccess(SubmitCommentBean bean) {
                ToastUtils.showShort(CommentBaseActivity.this, bean.isSuccess() ? "评论成功" : bean.getMsg());
                if (bean.isSuccess()) notifyJsUpdateCommentList();
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showShort(CommentBaseActivity.this, "评论失败");
            }
        });
    }

    /** Tells the page that a comment was posted; this screen's own list is read anew when opened. */
    public void notifyJsUpdateCommentList() {
    }

    /** Opens the article's comments in a list: the hot ones, then the newest. */
    protected void checkComment() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        new AlertDialog.Builder(this).setTitle("评论").setView(list).show();
        new CommentPresent().getComments(getArticleID(), getType(), new RequestCallback<CommentListBean>() {
            @Override
            public void onSuccess(CommentListBean bean) {
                if (bean.getList() == null) return;
                for (CommentListBean.CommentBean comment : bean.getList()) {
                    adapter.add(comment.getUserName() + "：" + comment.getContent());
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showShort(CommentBaseActivity.this, "评论加载失败");
            }
        });
    }

    /** Forgets the platform of the last share, so the share that follows offers the panel. */
    protected void checkShare() {
        UmengShareUtils.getInstance().setPlatform(null);
    }

    /** Records that the logged-in user read the article. */
    public void readArticle() {
        if (getAccountInfo() == null) return;
        new ReadArticlePresent().readArticle(getArticleID(), mUid, mUserdesign, getType(), new RequestCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
            }

            @Override
            public void onFail(String error) {
            }
        });
    }
}
