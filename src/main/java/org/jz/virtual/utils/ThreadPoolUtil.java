package org.jz.virtual.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work (database, network set-up, install, uninstall).
 */
public class ThreadPoolUtil {
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(5);

    public static void post(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
