/*
 * Basic insert, update, delete and clean operations for items of type T.
 */
package com.dorratro.reward.db;

public interface IDBManager<T> {
    long insert(T t);

    int update(T t);

    int delete(T t);

    void clean();
}
