/*
 * Serializable holder for an app icon stored as raw bytes, so it can travel inside AppInfo.
 */
package org.jz.virtual.bean;

import java.io.Serializable;

public class AppBitmap implements Serializable{
	private static final long serialVersionUID = 1L;
	private byte[] bitmapBytes = null;
	
	public AppBitmap(byte[] bitmapBytes){
		this.bitmapBytes = bitmapBytes;
	}
	
	public byte[] getBitmapBytes(){
		return bitmapBytes;
	}
}
