package com.lorlenix.newssdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池，数据库等耗时操作放在这里执行
 */
public class ThreadPoolUtil {

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    public static void post(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
