/*
 * Gives the app one shared entry point to the notice table and passes each call to a
 * NoticeBeanDBRepository built on the application context. selectByFilter builds a LIKE condition
 * on _id and returns matching notices with the largest sort first. The insert, update, delete and
 * clean methods forward to the repository, where insert updates an existing row with the same _id
 * before it adds a new one.
 */
package com.dorratro.reward.db;

import android.content.Context;
import android.text.TextUtils;

import com.dorratro.reward.bean.NoticeBean;

import java.util.List;

import org.jz.virtual.SpaceApp;

public class NoticeBeanDBManager implements IDBManager<NoticeBean> {

    private static NoticeBeanDBManager DBManager;
    private NoticeBeanDBRepository noticeBeanRepository;

    /**
     * Built on the first call from SpaceApp's application context, then the same instance is
     * returned each time.
     */
    public static NoticeBeanDBManager getInstance() {
        if (DBManager == null) {
            DBManager = new NoticeBeanDBManager(SpaceApp.getInstance().getApplicationContext());
        }
        return DBManager;
    }

    private NoticeBeanDBManager(Context context) {
        this.noticeBeanRepository = new NoticeBeanDBRepository(context);
    }

    /**
     * A null or empty filter gives no where clause, so every notice is returned; the list is
     * ordered by sort, largest first.
     */
    public List<NoticeBean> selectByFilter(String filter) {
        String where = getTitleFilter(filter);
        List<NoticeBean> list = this.noticeBeanRepository
                .query("table_notice", null, where,
                        null, null, null, "sort DESC", null);

        return list;
    }

    /**
     * Matches the filter anywhere inside _id. For example, filter 12 gives _id LIKE '%12%', which
     * also matches 112 and 1203, and % or _ typed in the filter act as LIKE wildcards.
     */
    public String getTitleFilter(String filter) {
        String s = null;
        if (!TextUtils.isEmpty(filter)) {
            StringBuffer where = new StringBuffer();
            where.append("_id");
            where.append(" LIKE ");
            where.append("'%");
            // quotes are doubled so the filter stays inside the SQL literal
            where.append(filter.replace("'", "''"));
            where.append("%'");
            s = where.toString();
        }
        return s;
    }

    @Override
    public long insert(NoticeBean noticeBean) {
        long insert = this.noticeBeanRepository.insertItem(noticeBean);
        return insert;
    }

    /**
     * Saves each notice through the repository's update-or-insert and discards each result; a null
     * list throws when the loop starts.
     */
    public void insert(List<NoticeBean> linkInfos) {
        for (NoticeBean linkInfo : linkInfos) {
            this.noticeBeanRepository.insertItem(linkInfo);
        }
    }

    @Override
    public int update(NoticeBean item) {
        int update = this.noticeBeanRepository.updateItem(item);
        return update;
    }

    @Override
    public int delete(NoticeBean item) {
        int delete = this.noticeBeanRepository.deleteItem(item);
        return delete;
    }

    @Override
    public void clean() {
        this.noticeBeanRepository.deleteAllItem();
    }
}
