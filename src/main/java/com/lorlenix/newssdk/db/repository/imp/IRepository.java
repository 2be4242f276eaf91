/*
 * Generic data-table contract: insert, delete or update one item, list all items, or clear the
 * table.
 */
package com.lorlenix.newssdk.db.repository.imp;

import java.util.List;

/**
 * @ClassName: IRepository
 * @Description:数据表接口，根据业务需要，可扩展
 */
public interface IRepository<T> {
   public long insertItem(T t);

   public int deleteItem(T t);

   public int updateItem(T t);

   public List<T> selectAllItem();

   public void deleteAllItem();
}
