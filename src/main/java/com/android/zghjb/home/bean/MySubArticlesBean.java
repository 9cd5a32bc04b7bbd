/*
 * Holds one subscribed-articles response: a flag for when the column has no subscriptions, the
 * article list and an untyped adv list.
 */
package com.android.zghjb.home.bean;

import java.util.ArrayList;
import java.util.List;

public class MySubArticlesBean {
    /**
     * 该栏目下没有订阅
     */
    private boolean notFind;
    private ArrayList<Article> list;
    /**
     * The wildcard element type means callers must cast each adv entry themselves.
     */
    private List<?> adv;

    public boolean isNotFind() {
        return notFind;
    }

    public void setNotFind(boolean notFind) {
        this.notFind = notFind;
    }

    public ArrayList<Article> getList() {
        return list;
    }

    public void setList(ArrayList<Article> list) {
        this.list = list;
    }

    public List<?> getAdv() {
        return adv;
    }

    public void setAdv(List<?> adv) {
        this.adv = adv;
    }
}
