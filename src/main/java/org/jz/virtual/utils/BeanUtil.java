package org.jz.virtual.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.jz.virtual.SpaceApp;

/**
 * bean 存/取类：每个 key 一个私有文件，内容为序列化的对象。
 */
public class BeanUtil {

    private static BeanUtil mBeanUtil = new BeanUtil();

    public static BeanUtil getInstance() {
        return mBeanUtil;
    }

    /**
     * 存 bean
     */
    public synchronized void saveBean(Object o, String name) {
        try (FileOutputStream fos = SpaceApp.getInstance().openFileOutput(name, Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 bean，没有存过时返回 null
     */
    public synchronized Object getBean(String name) {
        try (FileInputStream fis = SpaceApp.getInstance().openFileInput(name);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
