/*
 * Item-level insert, update, delete, delete-all and select-all operations over items of type T.
 */
package com.dorratro.reward.db;

import java.util.List;

public interface IRepository<T> {
    long insertItem(T t);

    int updateItem(T t);

    int deleteItem(T t);

    void deleteAllItem();

    List<T> selectAllItem();

}
