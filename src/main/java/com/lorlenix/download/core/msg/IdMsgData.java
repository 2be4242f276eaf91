/*
 * Message payload carrying only a download id, read through getDownId.
 */
package com.lorlenix.download.core.msg;

public class IdMsgData implements IMsgData {
	private int mDownId;

	public IdMsgData(int id) {
		mDownId = id;
	}

	public int getDownId() {
		return mDownId;
	}
}
