/*
 * Shows a special topic: the article extra gives the title and the column whose groups are listed.
 * initNet fills the top grid with the groups, then loadGroup builds each group in turn as a header
 * row, its articles and a load-more row, starting the next group only after the previous load
 * ends. Tapping a load-more row fetches that group's next page; tapping a group scrolls to its
 * header.
 */
package com.android.zghjb.home.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.home.adapter.NewsAdapter;
import com.android.zghjb.home.adapter.SpecialGroupAdapter;
import com.android.zghjb.home.bean.AllColumnMessage;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.SpecialTitleArticle;
import com.android.zghjb.home.bean.SpecialLoadMoreArticle;
import com.android.zghjb.home.bean.ColumnBean;
import com.android.zghjb.home.bean.SunColumnBean;
import com.android.zghjb.home.present.AllColumnPresentImp;
import com.android.zghjb.home.present.SpecialPresent;
import com.android.zghjb.viewutils.ToastUtils;
import com.android.zghjb.welcome.callback.RefreshLoadMoreCallback;

import java.util.ArrayList;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 专题：专题栏目（稿件的 columnID）的各个分组，每组一个标题行、组内文章和"加载更多"行；
 * 上方列出各分组，点击跳到该组。
 */
public class SpecialActivity extends BaseActivity {
    /**
     * All rows of every group in one list given to mAdapter; header and load-more rows are Article
     * subclasses.
     */
    private final ArrayList<Article> mData = new ArrayList<>();
    private final AllColumnPresentImp mPresent = new AllColumnPresentImp();
    private Article mArticle;
    private RecyclerView mRecycler;
    private NewsAdapter mAdapter;
    private SpecialGroupAdapter mGroupAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_special;
    }

    @Override
    protected void initData(Intent intent) {
        mArticle = (Article) intent.getSerializableExtra("article");
    }

    @Override
    protected String initTitle() {
        return mArticle.getTitle();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewsAdapter(mData);
        // A tapped load-more row loads its group's next page with nothing chained after it.
        mAdapter.setSpecialLoadMoreListener((article, position) -> loadArticles(article, null));
        mRecycler.setAdapter(mAdapter);
        RecyclerView groups = findViewById(R.id.recycler_group);
        // Four group names per row.
        groups.setLayoutManager(new GridLayoutManager(this, 4));
        mGroupAdapter = new SpecialGroupAdapter(R.layout.item_special_group);
        mGroupAdapter.setOnItemClickListener((adapter, view, position) -> scrollToGroup(mGroupAdapter.getItem(position)));
        groups.setAdapter(mGroupAdapter);
    }

    @Override
    protected void initNet() {
        new SpecialPresent().getSunColumnList(mArticle.getColumnID(), new RequestCallback<SunColumnBean>() {
            @Override
            public void onSuccess(SunColumnBean bean) {
                for (SunColumnBean.ColumnsBeanX group : bean.getColumns()) {
                    mGroupAdapter.addData(group.getColumn());
                }
                // Starts the chain at the first group; with no groups, loadGroup ends at once and
                // adds nothing.
                loadGroup(0);
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showShort(SpecialActivity.this, "专题加载失败");
            }
        });
    }

    /** Adds the group's header and load-more rows, loads its first articles between them, then the next group. */
    private void loadGroup(int index) {
        // Groups are built strictly in order, so each group's rows follow the previous group's.
        if (index == mGroupAdapter.getData().size()) return;
        ColumnBean column = mGroupAdapter.getItem(index);
        SpecialTitleArticle head = new SpecialTitleArticle();
        head.setColumnID(column.getColumnID());
        head.setColumnName(column.getColumnName());
        SpecialLoadMoreArticle more = new SpecialLoadMoreArticle();
        more.setColumnID(column.getColumnID());
        // Both rows go at the end of the list; articles are later inserted just before the
        // load-more row, so they land between the two.
        mAdapter.addData(head);
        mAdapter.addData(more);
        // The next group starts only once this group's articles have arrived or failed, which
        // keeps rows of different groups from mixing.
        loadArticles(more, () -> loadGroup(index + 1));
    }

    /** Puts the group's next page above its load-more row; the row goes once the group has no more. */
    private void loadArticles(SpecialLoadMoreArticle more, Runnable next) {
        // The load-more row's rowNum and lastFileid track what this group has shown and key the
        // next page; only onSuccess and onFail are used.
        mPresent.getArticleList(more.getColumnID(), null, more.getRowNum(), more.getLastFileid(), true, new RefreshLoadMoreCallback<AllColumnMessage>() {
            @Override
            public void onSuccess(AllColumnMessage data) {
                ArrayList<Article> list = data.getList();
                // Inserts at the load-more row's current index, pushing it down; e.g. header at 0
                // and load-more at 1, a page of 3 fills 1 to 3 and the row moves to 4.
                mAdapter.addData(mData.indexOf(more), list);
                more.setRowNum(more.getRowNum() + list.size());
                more.setLastFileid(list.get(list.size() - 1).getFileID());
                // Fewer rows than PAGE_SIZE means the group has no more, so the row is dropped; a
                // full page keeps it for the next tap.
                if (list.size() < AllColumnPresentImp.PAGE_SIZE) mAdapter.remove(more);
                if (next != null) next.run();
            }

            @Override
            public void onFail(String error) {
                // On failure the row goes too, and the chain still moves on to the next group.
                mAdapter.remove(more);
                if (next != null) next.run();
            }

            @Override
            public void loadMore(AllColumnMessage data) {
            }

            @Override
            public void loadMoreFail(String error) {
            }
        });
    }

    private void scrollToGroup(ColumnBean column) {
        for (int i = 0; i < mData.size(); i++) {
            // Finds the group's header by column id and scrolls it to the top of the list.
            if (mData.get(i) instanceof SpecialTitleArticle && mData.get(i).getColumnID() == column.getColumnID()) {
                ((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
