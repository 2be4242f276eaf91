package com.dorratro.reward.task;

/**
 * Base of the queued tasks: subclasses only write run(). Higher priority runs first, equal
 * priorities run in the order they were added.
 */
public abstract class BasicTask implements ITask {
	private Priority priority = Priority.DEFAULT;
	private int sequence;

	public BasicTask() {
	}

	@Override
	public Priority getPriority() {
		return priority;
	}

	@Override
	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	@Override
	public void setSequence(int seq) {
		this.sequence = seq;
	}

	@Override
	public int getSequence() {
		return sequence;
	}

	@Override
	public int compareTo(ITask another) {
		if (getPriority() == another.getPriority()) {
			return getSequence() - another.getSequence();
		}
		return another.getPriority().ordinal() - getPriority().ordinal();
	}
}
