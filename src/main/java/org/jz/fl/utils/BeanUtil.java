/*
 * Saves Java-serialized objects to the app's private internal files, one file per name, and reads
 * them back. USER_INFO and BANNER_AD_BEAN_LIST serve as file names. A lazily created single
 * instance holds the application context. saveBean replaces the named file; getObject returns the
 * stored object as Object, or null when the file is missing or unreadable.
 */
package org.jz.fl.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.jz.fl.activity.BaseApplication;

/**
 * bean 存/取类
 */
public class BeanUtil {
    //    用户登录后的个人信息
    public static final String USER_INFO = "user_info";
    //    轮播消息
    public static final String BANNER_AD_BEAN_LIST = "banner_ad_bean_list_fl";

    public Context mContext;

    private BeanUtil() {
        mContext = BaseApplication.getInstance();
    }

    /**
     * Created on the first getInstance call and reused afterward.
     */
    private static BeanUtil mBeanUtil;

    public static BeanUtil getInstance() {
        if (mBeanUtil == null) {
            mBeanUtil = new BeanUtil();
        }
        return mBeanUtil;
    }

    /**
     * 存 bean
     */
    public void saveBean(Object o, String name) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE truncates any existing file, so each save replaces the previous object.
            // A non-Serializable object makes writeObject throw, which is printed and leaves the
            // file truncated.
            fos = mContext.openFileOutput(name, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(o);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取 bean
     */
    public Object getObject(String name) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            // A name never saved throws FileNotFoundException, caught below, so the method returns
            // null.
            fis = mContext.openFileInput(name);
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught failure; callers must null-check and cast the result.
        return null;
    }
}
