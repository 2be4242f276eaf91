/*
 * Maps channel items to rows of tb_channel_list and back, using the insert, update, delete and
 * query helpers inherited from BaseRepository. Every write builds its row with getContentValues,
 * and insertItem first tries an update keyed on data_id, inserting only when no row changed, so it
 * works as an upsert. queryResult turns a cursor into items, setting only the fields whose columns
 * it finds.
 */
package com.lorlenix.newssdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorlenix.newssdk.bean.ChannelItem;
import com.lorlenix.newssdk.db.repository.imp.IRepository;

import java.util.ArrayList;
import java.util.List;

public class ChannleRepository extends BaseRepository<ChannelItem> implements IRepository<ChannelItem> {

    public ChannleRepository(Context mContext) {
        super(mContext);
    }

    /**
     * Returns the insert result only when a new row is written; -2 means either a null item (no
     * values) or an existing row that was updated instead, e.g. a channel with id 5 already stored
     * gives update count 1 and returns -2.
     */
    @Override
    public long insertItem(ChannelItem ChannelItem) {
        ContentValues values = getContentValues(ChannelItem);
        if (values != null) {
            // The update runs first so that a channel already stored under the same data_id is
            // overwritten rather than inserted a second time.
            int updateCount = updateItem(ChannelItem);
            if (updateCount <= 0) {
                return insert("tb_channel_list", null, values);
            }
        } else {
            return -2;
        }
        return -2;
    }

    @Override
    public int updateItem(ChannelItem ChannelItem) {
        ContentValues cv = getContentValues(ChannelItem);
        // The item must be non-null because getId is called directly; the match uses the id even
        // when it is not positive and so was left out of the values.
        return update("tb_channel_list", cv, "data_id = ?", new String[]{"" + ChannelItem.getId()});
    }

    @Override
    public int deleteItem(ChannelItem item) {
        return delete("tb_channel_list", "data_id = ?", new String[]{"" + item.getId()});
    }

    @Override
    public void deleteAllItem() {
        // A null where clause with no arguments removes every channel row.
        delete("tb_channel_list", null, null);
    }

    @Override
    public List<ChannelItem> selectAllItem() {
        List<ChannelItem> list = query("tb_channel_list", null, null, null, null,
                null, null, null);
        // Callers get null, not an empty list, when the table has no rows.
        return (list == null || list.isEmpty()) ? null : list;
    }

    @Override
    public List<ChannelItem> queryResult(Cursor c) {
        // Walks forward from the cursor's current position with moveToNext; getColumnIndex gives
        // -1 for an absent column, and each field is read only when hasColumn accepts its index.
        List<ChannelItem> ChannelItemList = new ArrayList<>();
        while (c.moveToNext()) {
            ChannelItem channelItem = new ChannelItem();
            int id_idx = c.getColumnIndex("data_id");
            if (hasColumn(id_idx)) {
                int id = c.getInt(id_idx);
                channelItem.setId(id);
            }
            int name_idx = c.getColumnIndex("name");
            if (hasColumn(name_idx)) {
                String name = c.getString(name_idx);
                channelItem.setName(name);
            }
            int selected_idx = c.getColumnIndex("selected");
            if (hasColumn(selected_idx)) {
                // Flags are stored as integers: only 1 reads as true, any other value as false.
                channelItem.setSelected(c.getInt(selected_idx) == 1);
            }
            int orderId_idx = c.getColumnIndex("orderId");
            if (hasColumn(orderId_idx)) {
                int orderId = c.getInt(orderId_idx);
                channelItem.setOrder(orderId);
            }
            int isNew_idx = c.getColumnIndex("isnew");
            if (hasColumn(isNew_idx)) {
                channelItem.setIsNew(c.getInt(isNew_idx) == 1);
            }
            int isTop_idx = c.getColumnIndex("istop");
            if (hasColumn(isTop_idx)) {
                channelItem.setIsTop(c.getInt(isTop_idx) == 1);
            }
            ChannelItemList.add(channelItem);
        }
        return ChannelItemList;
    }

    @Override
    public ContentValues getContentValues(ChannelItem channel) {
        // Returns null for a null channel, which insertItem reports as -2.
        ContentValues values = null;
        if (channel != null) {
            int id = channel.getId();
            String name = channel.getName();
            int orderId = channel.getOrder();
            int selected = channel.getSelected() ? 1 : 0;
            int isTop = channel.getIsTop() ? 1 : 0;
            int isNew = channel.getIsNew() ? 1 : 0;
            values = new ContentValues();
            // id and orderId are written only when positive and name only when non-empty, so on an
            // update a 0 order or blank name leaves the stored value unchanged.
            if (id > 0) {
                values.put("data_id", id);
            }
            if (!TextUtils.isEmpty(name)) {
                values.put("name", name);
            }
            if (orderId > 0) {
                values.put("orderId", orderId);
            }
            // The flags were just mapped to 0 or 1, so these checks always pass and all three
            // flags are always written.
            if (selected >= 0) {
                values.put("selected", selected);
            }
            if (isTop >= 0) {
                values.put("istop", isTop);
            }
            if (isNew >= 0) {
                values.put("isnew", isNew);
            }

        }
        return values;
    }

}
