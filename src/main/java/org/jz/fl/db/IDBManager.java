/*
 * Write operations each data manager exposes for one bean type.
 */
package org.jz.fl.db;

public interface IDBManager<T> {
    public long insert(T item);

    public int update(T item);

    public int delete(T item);

    public void clean();

}
