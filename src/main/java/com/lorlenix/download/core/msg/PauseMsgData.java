/*
 * Pause message payload adding an optional reason code to the download id; the one-argument
 * constructor keeps -1.
 */
package com.lorlenix.download.core.msg;

public class PauseMsgData extends IdMsgData {
	/**
	 * -1 when no reason was given
	 */
	private int mReason = -1;

	public PauseMsgData(int id) {
		super(id);
	}

	public PauseMsgData(int id, int reason) {
		super(id);
		mReason = reason;
	}

	public int getReason() {
		return mReason;
	}
}
