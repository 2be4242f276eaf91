/*
 * Serializable model of one news feed entry: time, ids, type, title, link, comment count, source,
 * images, read flag and provider, read and written through getters and setters. It also defines
 * the integer codes used for entry types and list positions, and AdItem extends it to carry an ad
 * slot.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsItem implements Serializable {
    public static final int RECOMMEND_CHANNEL = 1;
    public static final int IS_READED = 1;
    public static final String PROVIDER_QIDIAN = "qidian";
    public static final String PROVIDER_CHAMU等 = "chamu";//用于内容详情的展示
    public static final String PROVIDER_KAIJIA = "kaijia";//广告商

    /**
     * Type codes run from 0 for no picture to 4 for three pictures; ad types continue at 5, 6 and
     * 7.
     */
    public static final int NEWS_TYPE_NO_PIC = 0; //无图
    public static final int NEWS_TYPE_PIC_ONE_BIG = 1; //有1张图 大图
    public static final int NEWS_TYPE_PIC_ONE_SMALL = 2; //有1张图 小图
    public static final int NEWS_TYPE_PIC_TWO = 3; //有2张图
    public static final int NEWS_TYPE_PIC_THREE = 4; //有3张图

    public static final int NEWS_TYPE_AD_BIG_PIC = 5; //广告: 大图
    public static final int NEWS_TYPE_AD_SMALL_PIC = 6; //广告: 小图
    public static final int NEWS_TYPE_LY_AD = 7; //广告

    public static final int TYPE_COUNT = 7;

    //广告:
    public static final int NEWS_TYPE_AD_BIG_PIC_POSITION = 30; //广告大图标记
    public static final int NEWS_TYPE_AD_SMALL_PIC_POSITION = 31; //广告小图标记


    //本地定义，为了区分position
    public static final int NEWS_TYPE_NO_PIC_POSITION = 0;
    public static final int NEWS_TYPE_PIC_ONE_BIG_POSITION = 4; //为了区分position
    public static final int NEWS_TYPE_PIC_ONE_SMALL_POSITION = 5; //为了区分position
    public static final int NEWS_TYPE_PIC_TWO_POSITION = 6; //为了区分position
    public static final int NEWS_TYPE_PIC_THREE_POSITION = 7; //为了区分position




    private long   ctime;//公布时间
    private long nid; //新闻id
    private int   cid;   //新闻归属频道id
    private int ntype; //新闻类型
    private String title; //新闻标题
    private String url; //新闻链接
    private int comment; //评论数
    private String source; //新闻源
    /**
     * Starts as an empty list, but setImgs stores whatever list it is given, including null;
     * imgcount is set separately and is not derived from this list.
     */
    private ArrayList<String> imgs = new ArrayList<>(); //新闻图片
    private int imgcount; //图片数量
    /**
     * Kept as an int, and isRead returns it as one; the class defines IS_READED as 1.
     */
    private int isRead; //是否已读标志

    private String provider;//新闻生产源

    @Override
    public String toString() {
        // The text leaves out source and provider.
        return "NewsFeed{" +
                "pubtime='" + "ctime='" + ctime + '\'' +
                ", nid='" + nid + '\'' +
                ", channel=" + cid + "\'" +
                ", ntype=" + ntype + "\'" +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", comment=" + comment + "\'" +
                ", imgs=" + imgs + "\'" +
                ", imgcount=" + imgcount + "\'" +
                ", isRead=" + isRead +
                '}';
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public int getImgcount() {
        return imgcount;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    /**
     * The channel accessors read and write the cid field.
     */
    public int getChannel() {
        return cid;
    }

    public void setChannel(int channel) {
        this.cid = channel;
    }

    public int isRead() {
        return isRead;
    }

    public void setRead(int read) {
        isRead = read;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
