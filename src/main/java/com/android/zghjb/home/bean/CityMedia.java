/*
 * Wraps an untyped list; readers must cast each element themselves.
 */
package com.android.zghjb.home.bean;

import java.util.List;

/**
 * 城市视讯（环境信息）。
 */
public class CityMedia {
    private List<?> list;

    public List<?> getList() {
        return list;
    }
}
