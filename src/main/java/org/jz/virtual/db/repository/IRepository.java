/*
 * Row operations that AppListDBRepository implements over its table.
 */
package org.jz.virtual.db.repository;

import java.util.List;

public interface IRepository<T> {

    long insertItem(T item);

    int updateItem(T item);

    int deleteItem(T item);

    void deleteAllItem();

    List<T> selectAllItem();
}
