/*
 * The contract for writing to a table, implemented by AppListDBManager.
 */
package org.jz.virtual.db.manager;

public interface IDBManager<T> {
    long insert(T t);

    int update(T t);

    int delete(T t);

    void clean();
}
