/*
 * Caches news items in tb_news_list, turning each NewsItem into a row and back. insertItem rejects
 * null items and those with ntype 30 or 31, then tries an update keyed on nid and inserts only
 * when no row matched. The image list is kept as a JSON string written and parsed with Gson. Rows
 * can be removed one by one by nid, per channel by cid, or all at once.
 */
package com.lorlenix.newssdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.db.repository.imp.IRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsCacheListRepository extends BaseRepository<NewsItem> implements IRepository<NewsItem> {

    public NewsCacheListRepository(Context mContext) {
        super(mContext);
    }

    @Override
    public long insertItem(NewsItem newsItem) {
        // A null item is handled like an ad item: it returns -1 before any database call, as does
        // an item with ntype 30 or 31.
        boolean isAdNews = newsItem == null ? true : (newsItem.getNtype() == 30 || newsItem.getNtype() == 31);
        if (isAdNews) {
            return -1;
        }
        ContentValues values = null;
        values = getContentValues(newsItem);
        if (values != null) {
            // Updating first keyed on nid means caching the same story again replaces its row; a
            // new row is inserted only when zero rows match, and -2 is returned when an existing
            // row was updated.
            int updateCount = updateItem(newsItem);
            if (updateCount <= 0) {
                return insert("tb_news_list", null, values);
            }
        } else {
            return -2;
        }
        return -2;
    }

    @Override
    public int updateItem(NewsItem newsitem) {
        ContentValues cv = getContentValues(newsitem);
        // The values also carry nid, so the row keeps the same key it is matched on.
        return update("tb_news_list", cv, "nid = ?", new String[]{"" + newsitem.getNid()});
    }

    @Override
    public int deleteItem(NewsItem item) {
        return delete("tb_news_list", "nid = ?", new String[]{"" + item.getNid()});
    }

    @Override
    public void deleteAllItem() {
        delete("tb_news_list", null, null);
    }

    public void deleteByChannelId(int cid) {
        // cid holds the value written from getChannel, so this clears every cached item of that
        // channel.
        delete("tb_news_list", "cid = ?", new String[]{"" + cid});
    }

    @Override
    public List<NewsItem> selectAllItem() {
        List<NewsItem> list = query("tb_news_list", null, null, null, null,
                null, null, null);
        // An empty table gives null rather than an empty list.
        return (list == null || list.isEmpty()) ? null : list;
    }

    @Override
    public List<NewsItem> queryResult(Cursor c) {
        // Builds one NewsItem per remaining cursor row; a column is read only when hasColumn
        // accepts its index, so a partial projection leaves the other fields at their defaults.
        List<NewsItem> ChannelItemList = new ArrayList<>();
        while (c.moveToNext()) {
            NewsItem newsItem = new NewsItem();

            int ctime_idx = c.getColumnIndex("ctime");
            if (hasColumn(ctime_idx)) {
                long ctime = c.getLong(ctime_idx);
                newsItem.setCtime(ctime);
            }
            // getContentValues writes no comment value, so this column is only filled if something
            // else stored it.
            int comment_idx = c.getColumnIndex("comment");
            if (hasColumn(comment_idx)) {
                int comment = c.getInt(comment_idx);
                newsItem.setComment(comment);
            }
            int source_idx = c.getColumnIndex("source");
            if (hasColumn(source_idx)) {
                String source = c.getString(source_idx);
                newsItem.setSource(source);
            }
            int title_idx = c.getColumnIndex("title");
            if (hasColumn(title_idx)) {
                String title = c.getString(title_idx);
                newsItem.setTitle(title);
            }
            int url_idx = c.getColumnIndex("url");
            if (hasColumn(url_idx)) {
                String url = c.getString(url_idx);

                newsItem.setUrl(url);
            }

            int imgs_idx = c.getColumnIndex("imgs");
            if (hasColumn(imgs_idx)) {
                String imgsString = c.getString(imgs_idx);
                // The TypeToken keeps the String element type for Gson; a stored "null" or an SQL
                // NULL parses to a null list.
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<String> imgsList = gson.fromJson(imgsString, type);
                newsItem.setImgs(imgsList);
            }

            int imgcount_idx = c.getColumnIndex("imgcount");
            if (hasColumn(imgcount_idx)) {
                int imgComment = c.getInt(imgcount_idx);
                newsItem.setImgcount(imgComment);
            }

            // nid is read as a long to match the long key written on insert.
            int nid_idx = c.getColumnIndex("nid");
            if (hasColumn(nid_idx)) {
                long nid = c.getLong(nid_idx);
                newsItem.setNid(nid);
            }

            int cid_idx = c.getColumnIndex("cid");
            if (hasColumn(cid_idx)) {
                int cid = c.getInt(cid_idx);
                newsItem.setChannel(cid);
            }

            int isread_idx = c.getColumnIndex("isread");
            if (hasColumn(isread_idx)) {
                int isRead = c.getInt(isread_idx);
                newsItem.setRead(isRead);
            }

            int ntype_idx = c.getColumnIndex("ntype");
            if (hasColumn(ntype_idx)) {
                int nType = c.getInt(ntype_idx);
                newsItem.setNtype(nType);
            }

            int pro_idx = c.getColumnIndex("provider");
            if (hasColumn(pro_idx)) {
                String provider = c.getString(pro_idx);
                newsItem.setProvider(provider);
            }

            ChannelItemList.add(newsItem);

        }
        return ChannelItemList;
    }

    @Override
    public ContentValues getContentValues(NewsItem newsItem) {
        // Returns null only for a null item; otherwise the values always hold nid, cid, isread and
        // ntype.
        ContentValues values = null;
        if (newsItem != null) {
            long ctime = newsItem.getCtime();
            String source = newsItem.getSource();
            String title = newsItem.getTitle();
            String url = newsItem.getUrl();
            ArrayList<String> imgsList = newsItem.getImgs();
            Gson gson = new Gson();
            // Gson turns a null list into the text "null", which is not empty and so is stored,
            // and reads back as a null list.
            String imgsString = gson.toJson(imgsList);
            int imgcount = newsItem.getImgcount();
            long nid = newsItem.getNid();
            int cid = newsItem.getChannel();
            int isRead = newsItem.isRead();
            int ntype = newsItem.getNtype();
            String provider = newsItem.getProvider();
            values = new ContentValues();
            // ctime is written only when positive, strings only when non-empty and imgcount only
            // when not negative, so an update leaves those stored columns untouched when the item
            // has 0, blank or negative values.
            if (ctime > 0) {
                values.put("ctime", ctime);
            }
            if (!TextUtils.isEmpty(source)) {
                values.put("source", source);

            }
            if (!TextUtils.isEmpty(title)) {
                values.put("title", title);
            }
            if (!TextUtils.isEmpty(url)) {
                values.put("url", url);
            }

            if (!TextUtils.isEmpty(imgsString)) {
                values.put("imgs", imgsString);
            }

            if (imgcount >= 0) {
                values.put("imgcount", imgcount);
            }
            values.put("nid", nid);
            values.put("cid", cid);
            values.put("isread", isRead);
            values.put("ntype", ntype);
            if (!TextUtils.isEmpty(provider)) {
                values.put("provider", provider);
            }
        }
        return values;
    }

}
