package vellavio.android.com.live.ui;

import com.android.zghjb.home.view.ArticleListFragment;

/**
 * The live tab: the live column's items (its "intent_cid" argument), opened as any article list's.
 * HomeActivity creates it by this class name.
 */
public class LiveFragment extends ArticleListFragment {
}
