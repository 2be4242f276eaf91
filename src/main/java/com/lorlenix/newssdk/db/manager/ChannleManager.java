/*
 * Stores the user's channel list in the channel table through a ChannleRepository and supplies
 * built-in defaults when nothing is stored. Saving assigns each item's list position as its order
 * and marks it selected or unselected, then inserts the items one by one. Reads filter on the
 * selected flag and sort by order ascending. When no selected rows exist, selectSelectedChannels
 * clears the table and writes both default lists, so later reads find them. A single lazily
 * created instance is reached through getInstance.
 */
package com.lorlenix.newssdk.db.manager;

import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.bean.ChannelItem;
import com.lorlenix.newssdk.db.DBConstants;
import com.lorlenix.newssdk.db.manager.imp.IDBManager;
import com.lorlenix.newssdk.db.repository.ChannleRepository;

import java.util.ArrayList;
import java.util.List;

public class ChannleManager implements IDBManager<ChannelItem> {


    private ChannleRepository mChannleRepository;

    private static ChannleManager mChannleManager;

    /**
     * These ChannelItem objects are shared. Saving them sets their order and selected fields, and
     * selectSelectedChannels hands callers a copy of this list.
     */
    private static ArrayList defaultUserChannels = new ArrayList();
    /**
     * Channels written as unselected when the defaults are restored; the static block fills both
     * lists once, when the class loads.
     */
    private static ArrayList defaultOtherChannels;

    // 默认频道列表
    static {
        defaultUserChannels.add(new ChannelItem(1, "推荐", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(2, "社会", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(3, "娱乐", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(4, "财经", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(5, "军事", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(6, "科技", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(7, "体育", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(8, "汽车", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(9, "旅游", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(10, "生活", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(11, "时尚", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(13, "游戏", 0, true, false, true, false));
        defaultUserChannels.add(new ChannelItem(15, "国际", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(17, "探索", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(18, "美食", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(20, "养生", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(22, "美文", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(24, "搞笑", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(26, "趣图", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(29, "影视", 0, false, false, true, false));
        defaultUserChannels.add(new ChannelItem(37, "星座", 0, false, false, true, false));
        defaultOtherChannels = new ArrayList();
        defaultOtherChannels.add(new ChannelItem(41, "阅读", 0, false, false, true, false));
        defaultOtherChannels.add(new ChannelItem(42, "动漫", 0, false, false, true, false));
        defaultOtherChannels.add(new ChannelItem(43, "玄学", 0, false, false, true, false));
    }

    public static ChannleManager getInstance() {
        if (mChannleManager == null) {
            mChannleManager = new ChannleManager();
        }
        return mChannleManager;
    }

    /**
     * The repository is built from NewsSdkApplication.getInstance(), so that application object
     * must exist by the first getInstance call.
     */
    private ChannleManager() {
        mChannleRepository = new ChannleRepository(NewsSdkApplication.getInstance());
    }

    public List<ChannelItem> selectAll(){
        return mChannleRepository.selectAllItem();
    }

    public void insertList(List<ChannelItem> channelList){
        if(channelList != null) {
            for (ChannelItem bean : channelList) {
                insert(bean);
            }
        }
    }

    /**
     * Orders follow list position: a three-item list gets orders 0, 1 and 2, all marked selected,
     * and is then inserted. The list must be non-null, because size() is read before insertList's
     * null check.
     */
    public void saveUserChannel(List<ChannelItem> selectedList){
        for(int i = 0; i < selectedList.size(); i++){
            ChannelItem bean = selectedList.get(i);
            bean.setOrder(i);
            bean.setSelected(true);
        }
        insertList(selectedList);
    }

    /**
     * Unselected channels get their own order sequence starting at 0, independent of the selected
     * list's orders.
     */
    public void saveOtherChannel(List<ChannelItem> unselectedList){
        for(int i = 0; i < unselectedList.size(); i++){
            ChannelItem bean = unselectedList.get(i);
            bean.setOrder(i);
            bean.setSelected(false);
        }
        insertList(unselectedList);
    }

    /**
     * An empty result swaps in the defaults and rewrites the table. The returned list is a
     * copy of the static default list, and initDefaultChannel has already set its order and selected fields.
     */
    public List<ChannelItem> selectSelectedChannels(){
        // The quoted '1' still matches integer 1 because the selected column has INTEGER affinity,
        // which converts the literal before comparing.
        String selection = DBConstants.COLUMN_SELECTED + "=" + "'1'";
        List<ChannelItem> selectedList = selectByFilter(selection);
        // An empty result means no selected rows, as in a fresh database or one whose selected
        // channels were all deleted.
        if(selectedList.size() == 0){
            selectedList = new ArrayList<ChannelItem>(defaultUserChannels);
            initDefaultChannel();
        }
        return selectedList;
    }

    public List<ChannelItem> selectUnSelectedChannels(){
        // Same filter with 0; unlike the selected query, an empty result here is returned as is,
        // with no defaults.
        String selection = DBConstants.COLUMN_SELECTED + "=" + "'0'";
        return selectByFilter(selection);
    }

    public List<ChannelItem> selectByFilter(String where){
        // where is passed through unchanged and the sort is always orderId ascending, so each
        // group reads back in the order it was saved.
        List<ChannelItem> channels = mChannleRepository.query(DBConstants.TABLE_CHANNEL_LIST,null,where,null,null,null, DBConstants.COLUMN_ORDER + DBConstants.ASC,null);
        return channels;
    }

    private void initDefaultChannel(){
        // Clearing first keeps stale rows from mixing with the defaults. The 21 user channels then
        // get orders 0 to 20 as selected, and the 3 others get orders 0 to 2 as unselected.
        clean();
        saveUserChannel(defaultUserChannels);
        saveOtherChannel(defaultOtherChannels);
    }

    @Override
    public long insert(ChannelItem bean) {
        return mChannleRepository.insertItem(bean);
    }

    @Override
    public int update(ChannelItem item) {
        return mChannleRepository.updateItem(item);
    }

    @Override
    public int delete(ChannelItem bean) {
        return mChannleRepository.deleteItem(bean);
    }

    @Override
    public void clean() {
        mChannleRepository.deleteAllItem();
    }


}
