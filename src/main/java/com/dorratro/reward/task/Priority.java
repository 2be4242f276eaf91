/*
 * Four task priority levels, with ordinals running from 0 for LOW to 3 for Immediately.
 */
package com.dorratro.reward.task;

/**
 * 任务优先级
 */
public enum Priority {
	LOW,
	DEFAULT,
	HIGH,
	Immediately
}
