package com.dorratro.reward.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the added tasks on a fixed number of worker threads, in ITask order. With one thread the
 * tasks run one at a time. stop() ends the workers but keeps the waiting tasks; start() after
 * stop() makes new workers that go on with them.
 */
public class TaskQueue {
	private final PriorityBlockingQueue<ITask> mTaskQueue = new PriorityBlockingQueue<>();
	private final AtomicInteger mSequence = new AtomicInteger();
	private final Worker[] mWorkers;

	public TaskQueue(int threadCount) {
		mWorkers = new Worker[threadCount];
	}

	public synchronized void start() {
		stop();
		for (int i = 0; i < mWorkers.length; i++) {
			mWorkers[i] = new Worker();
			mWorkers[i].start();
		}
	}

	public synchronized void stop() {
		for (int i = 0; i < mWorkers.length; i++) {
			if (mWorkers[i] != null) {
				mWorkers[i].quit();
				mWorkers[i] = null;
			}
		}
	}

	public int add(ITask task) {
		task.setSequence(mSequence.incrementAndGet());
		mTaskQueue.add(task);
		return mTaskQueue.size();
	}

	private class Worker extends Thread {
		private volatile boolean mQuit;

		Worker() {
			super("TaskQueue");
		}

		void quit() {
			mQuit = true;
			interrupt();
		}

		@Override
		public void run() {
			while (!mQuit) {
				ITask task;
				try {
					task = mTaskQueue.take();
				} catch (InterruptedException e) {
					continue;
				}
				task.run();
			}
		}
	}
}
