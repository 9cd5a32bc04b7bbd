/*
 * Reply to CollectPresent.isFavoriteArticle; favorite says whether the article is already in the
 * favourites.
 */
package com.android.zghjb.home.bean;

import com.android.zghjb.base.BaseBean;

public class IsCollectBean extends BaseBean {
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }
}
