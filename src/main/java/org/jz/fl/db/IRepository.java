/*
 * Per-table storage operations a repository implements for one bean type, including full listing.
 */
package org.jz.fl.db;

import java.util.List;

public interface IRepository<T> {
    public long insertItem(T item);

    public int updateItem(T item);

    public int deleteItem(T item);

    public void deleteAllItem();

    public List<T> selectAllItem();
}
