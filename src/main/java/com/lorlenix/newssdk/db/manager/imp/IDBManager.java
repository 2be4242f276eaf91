/*
 * Contract for inserting, updating, deleting and clearing stored records of one type.
 */
package com.lorlenix.newssdk.db.manager.imp;

public interface IDBManager<T> {
    long insert(T obj);

    int update(T obj);

    int delete(T obj);

    void clean();
}
