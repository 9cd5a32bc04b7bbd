/*
 * One launch ad, read-only: there are no setters, so its image link, target page and seconds come
 * only from parsing.
 */
package vellavio.android.com.depends.bean;

/**
 * 启动广告：图片、点击打开的页面、展示秒数。
 */
public class AdvBean {
    private String imgUrl;
    private String contentUrl;
    private int pageTime;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getPageTime() {
        return pageTime;
    }
}
