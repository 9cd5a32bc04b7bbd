package vellavio.android.com.depends.share;

/**
 * What a share sends: title, description, image, the link, and the article it comes from.
 */
public class ShareInfoBean {
    public String articleTitle;
    public String articleDesc;
    public String imageUrl;
    public String url;
    public String articleID;
}
