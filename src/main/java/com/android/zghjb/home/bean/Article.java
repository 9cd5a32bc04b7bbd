/*
 * One feed row, filled from server JSON; most fields are plain values with getters, and some have
 * setters for callers that build or edit rows. getItemType maps articleType onto the adapter's row
 * layouts, and subclasses override it with their own numbers. fileID doubles as the paging cursor
 * (the last row's id) and as the id sent with a like.
 */
package com.android.zghjb.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条稿件。articleType：0文字 1图片 2视频 3链接 4专题；type 2 为自媒体稿件。
 */
public class Article implements MultiItemEntity, Serializable {
    /**
     * Besides identifying the row, the last loaded row's fileID is sent as lastFileID when the
     * next page is asked for.
     */
    private int fileID;
    private int columnID;
    private String columnName;
    private int srcColumnID;
    private String srcColumnName;
    private int articleType;
    private int type;
    private String title;
    /**
     * abstract is a Java keyword, so the JSON key of that name is read into abstractX.
     */
    @SerializedName("abstract")
    private String abstractX;
    private String pic1;
    private String pic2;
    private String pic3;
    private int bigPic;
    private String articleUrl;
    private String videoUrl;
    private String publishTime;
    private String favoriteTime;
    private String createTime;
    private String pushTime;
    private int authorID;
    private String createUser;
    /**
     * Raised by one locally after the server accepts a like, without refetching the row.
     */
    private int countPraise;
    private int countDiscuss;

    /**
     * Example: articleType 2 gives row type 2, while 7 or -1 give 0; the subclasses' types 10, 13
     * and 14 lie outside 0 to 4, so they never share a layout with plain articles.
     */
    @Override
    public int getItemType() {
        // Rows of an unknown article type show as plain text articles.
        return articleType >= 0 && articleType <= 4 ? articleType : 0;
    }

    public int getFileID() {
        return fileID;
    }

    public void setFileID(int fileID) {
        this.fileID = fileID;
    }

    public int getColumnID() {
        return columnID;
    }

    public void setColumnID(int columnID) {
        this.columnID = columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * srcColumnID and srcColumnName have getters only, so they come solely from parsed data.
     */
    public int getSrcColumnID() {
        return srcColumnID;
    }

    public String getSrcColumnName() {
        return srcColumnName;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public int getBigPic() {
        return bigPic;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getFavoriteTime() {
        return favoriteTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public int getAuthorID() {
        return authorID;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }
}
