/*
 * Lazily created single instance that exposes the IDBManager operations over a
 * NewsReadHistoryRepository built with the application context. The basic operations pass straight
 * through to the repository, and selectByFilter adds paged reads, newest first.
 */
package com.lorlenix.newssdk.db.repository;

import android.content.Context;

import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.db.manager.imp.IDBManager;

import java.util.List;

public class NewsReadHistoryManager implements IDBManager<NewsItem> {

    private static NewsReadHistoryManager mChannleManager;
    private NewsReadHistoryRepository mNewsReadHistoryRepository;

    /**
     * Built on first call from NewsSdkApplication.getInstance(); later calls reuse the same object
     * and repository.
     */
    public static NewsReadHistoryManager getInstance() {
        if (mChannleManager == null) {
            mChannleManager = new NewsReadHistoryManager(NewsSdkApplication.getInstance());
        }
        return mChannleManager;
    }

    private NewsReadHistoryManager(Context context) {
        mNewsReadHistoryRepository = new NewsReadHistoryRepository(context);
    }

    /**
     * 获取新闻阅读历史记录，按时间倒序每次取5条
     *
     * @param offsetSize 查询的偏移量
     * @return 新闻阅读列表
     */
    public List<NewsItem> selectByFilter(int offsetSize) {
        // The ordering argument also carries limit and offset, so an offset of 10 yields the 11th
        // to 15th newest records by ctime.
        List<NewsItem> list = mNewsReadHistoryRepository.query("tb_news_history", null, null, null, null,
                null, "ctime DESC limit 5 offset " + offsetSize, null);
        return list;
    }

    @Override
    public long insert(NewsItem obj) {
        // Returns -1 for null or ad items and -2 when an existing record was updated instead of
        // inserted.
        return mNewsReadHistoryRepository.insertItem(obj);
    }

    @Override
    public int update(NewsItem obj) {
        return mNewsReadHistoryRepository.updateItem(obj);
    }

    @Override
    public int delete(NewsItem obj) {
        return mNewsReadHistoryRepository.deleteItem(obj);
    }

    @Override
    public void clean() {
        mNewsReadHistoryRepository.deleteAllItem();
    }
}
