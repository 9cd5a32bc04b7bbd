/*
 * Shows a pager of article-list pages, one per child column fetched for the column id passed in
 * the arguments, with two labels that switch between the first two pages. getBundle reads that id,
 * initView creates the pager adapter and wires the labels, and initNet requests the columns with
 * this fragment as the callback. onSuccess caches the response as JSON under a key built from the
 * id and fills the pager. onFail shows the error and replays any cached copy through onSuccess.
 * mCurrentFragment tracks the visible page so the sort menu can ask it to reorder its articles.
 */
package com.android.zghjb.greenhouse;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseFragment;
import com.android.zghjb.greenhouse.view.GreenHouseArticleListFragment;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.adapter.HomeViewPagerAdapter;
import com.android.zghjb.home.bean.ColumnsBean;
import com.android.zghjb.home.bean.FirstLevelColumn;
import com.android.zghjb.home.present.GetColumnsPresentImp;
import com.android.zghjb.viewutils.ToastUtils;
import vellavio.android.com.live.present.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import vellavio.android.com.depends.widget.flipshare.FlipShareView;
import vellavio.android.com.depends.widget.flipshare.ShareItem;

public class GreenHouseFragment extends BaseFragment implements View.OnClickListener, RequestCallback<FirstLevelColumn> {

    @BindView(R.id.text_worker)
    TextView mTextWorker;
    @BindView(R.id.text_life)
    TextView mTextLife;

    @BindView(R.id.text_total)
    TextView mTextTotal;
    @BindView(R.id.text_hot)
    TextView mTextHot;
    @BindView(R.id.text_new)
    TextView mTextNew;
    @BindView(R.id.text_select)
    TextView mTextSelect;
    @BindView(R.id.layout_select)
    View mLayoutSelect;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Created in initView; onSuccess appends one page per column to it, so it must exist before
     * the columns response arrives.
     */
    private HomeViewPagerAdapter mAdapter;
    /**
     * Column id from the "intent_cid" argument; Bundle.getInt gives 0 when the key is absent. It
     * selects both the request and the cache key.
     */
    private int mCid;
    /**
     * Page the sort menu acts on; null until columns are shown, then set to page 0 and updated on
     * each page change.
     */
    private Fragment mCurrentFragment;

    /**
     * Arguments go through setArguments so that getBundle can read "intent_cid" from them.
     */
    public static GreenHouseFragment newInstance(Bundle bundle) {
        GreenHouseFragment greenHouseFragment = new GreenHouseFragment();
        greenHouseFragment.setArguments(bundle);
        return greenHouseFragment;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        mCid = bundle.getInt("intent_cid");
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mAdapter = new HomeViewPagerAdapter(getChildFragmentManager());
        mTextWorker.setOnClickListener(this);
        mTextLife.setOnClickListener(this);
        mTextTotal.setOnClickListener(this);
        mTextHot.setOnClickListener(this);
        mTextNew.setOnClickListener(this);
        mLayoutSelect.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Only the first two pages have labels: the selected page's label is bolded and
                // the other is set normal. A later position leaves the labels as they were but
                // still updates mCurrentFragment.
                if (position == 0) {
                    setTextStyle(mTextWorker, false);
                    setTextStyle(mTextLife, true);
                } else if (position == 1) {
                    setTextStyle(mTextLife, false);
                    setTextStyle(mTextWorker, true);

                }
                mCurrentFragment = mAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initNet() {
        super.initNet();
        // The result arrives through onSuccess or onFail on this fragment.
        new GetColumnsPresentImp().getColumns(mCid, this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_greenhouse;
    }

    @Override
    public void onClick(View v) {
        // The three sort labels only restyle each other, making the tapped one bold; the two page
        // labels also switch the pager; the select area opens the sort menu.
        switch (v.getId()) {
            case R.id.text_total:
                setTextStyle(mTextTotal, false);
                setTextStyle(mTextHot, true);
                setTextStyle(mTextNew, true);

                break;
            case R.id.text_hot:
                setTextStyle(mTextTotal, true);
                setTextStyle(mTextHot, false);
                setTextStyle(mTextNew, true);
                break;
            case R.id.text_new:
                setTextStyle(mTextTotal, true);
                setTextStyle(mTextHot, true);
                setTextStyle(mTextNew, false);
                break;
            case R.id.layout_select:

                // Item order matters: the index of the tapped item, 0 or 1, is passed unchanged to
                // orderByArtilceList.
                ArrayList<ShareItem> items = new ArrayList<>();
                items.add(new ShareItem("最新", Color.WHITE, Color.BLACK));
                items.add(new ShareItem("最热", Color.WHITE, Color.BLACK));

                FlipShareView flipShareView = new FlipShareView.Builder(mActivity, mLayoutSelect)
                        .addItems(items).setAnimType(-1).create();
                flipShareView.setOnFlipClickListener(new FlipShareView.OnFlipClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // No page exists to sort until the columns have loaded.
                        if (mCurrentFragment == null) {
                            return;
                        }
                        switch (position) {
                            case 0:
                                ToastUtils.showShort(mActivity, "最新");
                                ((GreenHouseArticleListFragment) mCurrentFragment).orderByArtilceList(position);
                                break;
                            case 1:
                                ((GreenHouseArticleListFragment) mCurrentFragment).orderByArtilceList(position);
                                ToastUtils.showShort(mActivity, "最热");

                                break;

                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });


                break;
            case R.id.text_worker:
                setTextStyle(mTextWorker, false);
                setTextStyle(mTextLife, true);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.text_life:
                setTextStyle(mTextWorker, true);
                setTextStyle(mTextLife, false);
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * A normal value of true applies text_normal and false applies text_bold; the bold label marks
     * the current choice.
     */
    private void setTextStyle(TextView textView, boolean normal) {
        if (normal) {
            textView.setTextAppearance(mActivity, R.style.text_normal);
        } else {
            textView.setTextAppearance(mActivity, R.style.text_bold);
        }
    }

    @Override
    public void onSuccess(FirstLevelColumn data) {
        // Cached before the pages are built and keyed per column id, so id 12 gives
        // "file_name_column_cache_12"; loadCache reads the same key.
        ACache.get(mActivity).put("file_name_column_cache_" + mCid, new Gson().toJson(data));
        List<ColumnsBean> columns = data.getColumns();
        // Each child column becomes one page whose arguments carry that column's own id and name,
        // and the page is titled with that name.
        for (int i = 0; i < columns.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_cid", columns.get(i).getColumnID());
            bundle.putString("intent_column_name", columns.get(i).getColumnName());
            mAdapter.addFragment(GreenHouseArticleListFragment.newInstance(bundle), columns.get(i).getColumnName());
        }
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page alive once created; with 4 columns the
        // limit is 4, so switching pages does not recreate them.
        mViewPager.setOffscreenPageLimit(columns.size());
        // Page 0 is shown first after setAdapter, and the sort menu needs a target before any
        // swipe. With no columns there is no page 0.
        if (columns.size() > 0) {
            mCurrentFragment = mAdapter.getItem(0);
        }
    }

    @Override
    public void onFail(String des) {
        // Shows the error text, then falls back to the last cached response for this id.
        ToastUtils.showShort(mActivity, des);
        loadCache();
    }

    private void loadCache() {
        String json = ACache.get(mActivity).getAsString("file_name_column_cache_" + mCid);
        // With no cache for this id yet, nothing is shown.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        FirstLevelColumn firstLevelColumn = new Gson().fromJson(json, FirstLevelColumn.class);
        // Replays the cached data through the normal success path, which also rewrites the same
        // cache entry.
        onSuccess(firstLevelColumn);
    }
}
