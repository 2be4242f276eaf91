/*
 * Caches fetched news items per channel in the news cache table through a NewsCacheListRepository.
 * Reads are filtered by channel id and sorted newest first by ctime. That ordering is what lets
 * deleteBeyondNewsItem trim a channel to its 30 newest rows by deleting everything from index 30
 * on.
 */
package com.lorlenix.newssdk.db.manager;

import android.content.Context;

import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.db.DBConstants;
import com.lorlenix.newssdk.db.manager.imp.IDBManager;
import com.lorlenix.newssdk.db.repository.NewsCacheListRepository;

import java.util.List;

public class NewsCacheManager implements IDBManager<NewsItem> {


    private NewsCacheListRepository mNewscachelistrepository;

    private static NewsCacheManager mChannleManager;


    public static NewsCacheManager getInstance() {
        if (mChannleManager == null) {
            mChannleManager = new NewsCacheManager(NewsSdkApplication.getInstance());
        }
        return mChannleManager;
    }

    private NewsCacheManager(Context context) {
        mNewscachelistrepository = new NewsCacheListRepository(context);
    }

    public List<NewsItem> selectAll(){
        return mNewscachelistrepository.selectAllItem();
    }

    public void insertList(List<NewsItem> newsList){
        if(newsList != null) {
            for (NewsItem bean : newsList) {
                insert(bean);
            }
        }
    }

    public List<NewsItem> selectByFilter(int channel_id){
        String where = getNewsChannelFilter(channel_id);
        List<NewsItem> newsArr = mNewscachelistrepository.query(DBConstants.TABLE_NEWS_CACHE_LIST, null,
                where, null, null, null, DBConstants.COLUMN_CTIME +
                        DBConstants.DESC, null);
        return newsArr;
    }

    /**
     * A positive id yields a clause like cid='7'; 0 or a negative id yields null, so no channel
     * filter is applied.
     */
    public String getNewsChannelFilter(int channel_id){
        String where = null;

        if(channel_id > DBConstants.ZERO){
            where = DBConstants.COLUMN_CID + "='" + channel_id + "'";
        }
        return where;
    }

    /**
     * 删除多余的新闻缓存，一个频道只缓存30条新闻
     */
    public void deleteBeyondNewsItem(List<NewsItem> list){
        if(list != null && list.size() > 0) {
            // Only the first item's channel is used, so the list is expected to hold a single
            // channel. A channel of 0 or below filters nothing, and the trim then runs across the
            // whole table.
            int channelId = list.get(0).getChannel();
            List<NewsItem> newsArr = selectByFilter(channelId);
            int size = newsArr.size();
            // Example: 45 cached rows give subList(30, 45), which deletes the 15 oldest; 30 or
            // fewer rows delete nothing.
            if(size > 30){
                List<NewsItem> beyondArr = newsArr.subList(30,size);
                for (NewsItem bean : beyondArr) {
                    delete(bean);
                }
            }
        }
    }

    /**
     * 删除缓存中对应频道id的新闻
     */
    public void deleteByChannelId(int channelId){
        mNewscachelistrepository.deleteByChannelId(channelId);
    }

    @Override
    public long insert(NewsItem bean) {
        return mNewscachelistrepository.insertItem(bean);
    }

    @Override
    public int update(NewsItem bean) {
        return mNewscachelistrepository.updateItem(bean);
    }

    @Override
    public int delete(NewsItem bean) {
        return mNewscachelistrepository.deleteItem(bean);
    }

    @Override
    public void clean() {
        mNewscachelistrepository.deleteAllItem();
    }


}
