package vellavio.android.com.live.base;

import android.content.Intent;
import android.os.Bundle;

import com.android.zghjb.base.BaseActivity;

/**
 * Base of the screens that draw their own title bar: getIntentData, then the layout, initView,
 * initData and initNet. Account (mUid, mUserdesign) and EventBus come from BaseActivity.
 */
public abstract class LiveBaseActivity extends BaseActivity {

    public abstract void getIntentData();

    public abstract int getContentLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    public abstract void initNet();

    @Override
    protected int getLayout() {
        return getContentLayout();
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void initData(Intent intent) {
        getIntentData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
        initData();
    }
}
