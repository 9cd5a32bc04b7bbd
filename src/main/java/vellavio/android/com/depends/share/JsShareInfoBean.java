package vellavio.android.com.depends.share;

/**
 * The share data a page returns from its JS getShareInfo().
 */
public class JsShareInfoBean {
    private String title;
    private String imgUrl;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }
}
