/*
 * Defines a runnable task that carries a priority and a sequence number and can be compared with
 * other tasks.
 */
package com.dorratro.reward.task;

public interface ITask extends Comparable<ITask> {
	public abstract void run();

	public abstract Priority getPriority();

	public abstract void setPriority(Priority priority);

	public abstract void setSequence(int seq);

	public abstract int getSequence();
}
