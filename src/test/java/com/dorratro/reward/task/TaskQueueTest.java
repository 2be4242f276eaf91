package com.dorratro.reward.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * HomeActivity installs apps through a static TaskQueue(1): one install at a time, started in
 * onCreate and stopped in onDestroy, so a recreated activity starts it again.
 */
public class TaskQueueTest {

    @Test
    public void runsOneTaskAtATimeInOrderAndAgainAfterRestart() throws Exception {
        final TaskQueue queue = new TaskQueue(1);
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger maxRunning = new AtomicInteger();
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(4);
        for (int i = 0; i < 4; i++) {
            final int n = i;
            queue.add(new BasicTask() {
                @Override
                public void run() {
                    maxRunning.set(Math.max(maxRunning.get(), running.incrementAndGet()));
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    order.add(n);
                    running.decrementAndGet();
                    done.countDown();
                }
            });
        }
        queue.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, maxRunning.get());
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3), order);

        queue.stop();
        final CountDownLatch afterRestart = new CountDownLatch(1);
        queue.add(new BasicTask() {
            @Override
            public void run() {
                afterRestart.countDown();
            }
        });
        assertEquals(1, afterRestart.getCount());
        queue.start();
        assertTrue(afterRestart.await(5, TimeUnit.SECONDS));
        queue.stop();
    }
}
