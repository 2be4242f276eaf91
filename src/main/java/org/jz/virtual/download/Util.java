/*
 * Maps storage mount points to display paths and splits file names. The SD-card layout comes from
 * system properties and the volume list from the local StorageManager. The mount-point lookups
 * pick an index in that list from the card type, a swap setting and how many non-OTG volumes are
 * mounted; any null or empty list yields null.
 */
package org.jz.virtual.download;

import android.content.Context;
import android.text.TextUtils;

import com.jzsdk.R;

import java.io.File;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.support.OSSuporter;

public class Util {

	private final static String TAG = "FileManager_Util";

	private static android.os.storage.StorageManager mStorageManager = null;
	private static final String OTG_STORAGE_MOUNT_POINT = "/storage/usbotg";

	/**
	 * Used in place of a missing mount point so the startsWith tests below get a non-null prefix.
	 */
	private static final String INVALID = "invalid";

	public static enum SDCardSupportType {
		BOTH, INTERNAL, EXTERNAL
	};

	/**
	 * Null or empty input gives "". A path under the internal mount point gets the storage-root
	 * and internal labels as its prefix, for example "/mnt/a/x.apk" with mount "/mnt/a" becomes
	 * root + "/" + internal label + "/x.apk". The internal prefix is tested before the external
	 * one.
	 */
	public static String translateDownloadPath(Context context, String origPath) {
		String path = "";

		if (!TextUtils.isEmpty(origPath)) {
			String inSDMountPt = getInternalSDCardMountPoint();
			if (inSDMountPt == null) {
				inSDMountPt = INVALID;
			}
			String exSDMountPt = getExternalSDCardMountPoint();
			if (exSDMountPt == null) {
				exSDMountPt = INVALID;
			}

			if (origPath.startsWith(inSDMountPt)) {
				path = context.getString(R.string.storage_root) + "/"
						+ context.getString(R.string.storage_internall)
						+ origPath.substring(inSDMountPt.length());
			} else if (origPath.startsWith(exSDMountPt)) {
				path = context.getString(R.string.storage_root)
						+ "/"
						+ context.getString(R.string.storage_external)
						+ origPath
								.substring(exSDMountPt.length());
			} else {
				path = origPath;
			}
		}

		return path;
	}

	public static String getInternalSDCardMountPoint() {
		String sRes = null;
		SDCardSupportType cardType = getSDCardSupportType();

		// An external-only device has no internal mount point.
		if (SDCardSupportType.EXTERNAL == cardType) {
			sRes = null;
		} else {
			String[] paths = StorageManager.getInstance(
					SpaceApp.getInstance().getApplicationContext())
					.getVolumeList();
			if (paths == null || paths.length < 1) {
				Log.e(TAG,
						"getInternalSDCardMountPoint: storage vol list is invalid");
				sRes = null;
			} else {
				if (SDCardSupportType.INTERNAL == cardType) {
					sRes = paths[0];
				} else if (SDCardSupportType.BOTH == cardType) {
					int iMountNum = getMountedStorgeCount();
					int iOTGMountedNum = 0;
					if (isOTGStorageMounted()) {
						iOTGMountedNum = 1;
					}

					// When swapped and at least two non-OTG volumes are mounted, internal storage
					// is the second entry; otherwise the first.
					if (isSDCardSwaped()) {
						// swaped. external num should be above 2
						if (iMountNum - iOTGMountedNum >= 2) {
							sRes = paths[1];
						} else {
							sRes = paths[0];
						}
					} else {
						// not swaped
						sRes = paths[0];
					}
				} else {
					sRes = paths[0];
				}

				// Normalises the chosen entry to an absolute path before returning it.
				sRes = getAbsolutePath(sRes);
			}
		}

		return sRes;
	}

	public static String getExternalSDCardMountPoint() {
		String sRes = null;
		SDCardSupportType cardType = getSDCardSupportType();

		// An internal-only device has no external mount point.
		if (SDCardSupportType.INTERNAL == cardType) {
			sRes = null;
		} else {
			String[] paths = StorageManager.getInstance(
					SpaceApp.getInstance().getApplicationContext())
					.getVolumeList();
			if (paths == null || paths.length < 1) {
				Log.e(TAG,
						"getExternalSDCardMountPoint: storage vol list is invalid or not support external");
				sRes = null;
			} else {

				if (SDCardSupportType.EXTERNAL == cardType) {
					sRes = paths[0];
				} else if (SDCardSupportType.BOTH == cardType) {
					int iMountNum = getMountedStorgeCount();
					int iOTGMountedNum = 0;
					if (isOTGStorageMounted()) {
						iOTGMountedNum = 1;
					}
					// Mirrors getInternalSDCardMountPoint: swapped with two or more non-OTG mounts
					// gives the first entry, otherwise the second.
					if (isSDCardSwaped()) {
						if (iMountNum - iOTGMountedNum >= 2) {
							sRes = paths[0];
						} else {
							sRes = paths[1];
						}
					} else {
						sRes = paths[1];
					}
				} else {
					sRes = paths[0];
				}

				sRes = getAbsolutePath(sRes);
			}
		}

		return sRes;
	}

	public static SDCardSupportType getSDCardSupportType() {
		SDCardSupportType res = SDCardSupportType.BOTH;
		// An unset property defaults to "internal"; any value other than "internal" or "external"
		// counts as BOTH.
		String sVal = OSSuporter.getProperties("ro.gn.sdcard.type", "internal");

		if (sVal.equals("internal")) {
			res = SDCardSupportType.INTERNAL;
		} else if (sVal.equals("external")) {
			res = SDCardSupportType.EXTERNAL;
		} else {
			res = SDCardSupportType.BOTH;
		}

		return res;
	}

	public static final String getAbsolutePath(String filePath) {
		String res = null;
		// Null input is logged and gives null, so callers can pass a missing mount point straight
		// through.
		if (filePath == null) {
			Log.e(TAG, "getAbsolutePath: invalid param");
		} else {
			File file = new File(filePath);
			res = file.getAbsolutePath();
		}
		return res;
	}

	public static boolean isSDCardSwaped() {
		boolean res = false;
		String strVal = OSSuporter
				.getProperties("ro.gn.gn2sdcardswap", "yes");
		// Only the exact value "yes" counts as swapped, and an unset property defaults to "yes".
		res = strVal.equals("yes");
		return res;
	}

	// Get mounted storage count
	public static int getMountedStorgeCount() {
		int iRes = 0;

		String[] paths = StorageManager.getInstance(
				SpaceApp.getInstance().getApplicationContext())
				.getVolumeList();
		if (paths == null) {
			Log.e(TAG,
					"getMountedStorgeCount: storage vol list is invalid null");
			iRes = 0;
		} else {
			for (int i = 0; i < paths.length; i++) {
				String sVol = paths[i];
				String state = StorageManager.getInstance(
						SpaceApp.getInstance().getApplicationContext())
						.getVolumeState(sVol);
				// Volumes whose state is unknown are skipped rather than counted.
				if (state == null) {
					continue;
				} else if (android.os.Environment.MEDIA_MOUNTED
						.equals(state)) {
					iRes++;
				}
			}
		}
		return iRes;
	}

	public static boolean isOTGStorageMounted() {
		boolean bRes = false;
		String sMountPoint = getOTGStorageMountPoint();

		if (sMountPoint == null) {
			Log.e(TAG, "isOTGStorageMounted: get mount point error!");
			bRes = false;
		} else {
			String state = StorageManager.getInstance(
					SpaceApp.getInstance().getApplicationContext())
					.getVolumeState(sMountPoint);
			if (state == null) {
				Log.e(TAG,
						"isOTGStorageMounted : get volume state error, sMountPoint = "
								+ sMountPoint);
				bRes = false;
			} else {
				bRes = android.os.Environment.MEDIA_MOUNTED
						.equals(state);
			}
		}
		return bRes;
	}

	public static String getOTGStorageMountPoint() {
		String sRes = null;
		String[] paths = StorageManager.getInstance(
				SpaceApp.getInstance().getApplicationContext())
				.getVolumeList();

		if (paths == null || paths.length < 1) {
			Log.e(TAG,
					"getOTGStorageMountPoint: storage vol list is invalid or not support OTG");
			sRes = null;
		} else {
			for (int i = 0; i < paths.length; i++) {
				String sMount = paths[i];
				// Only an exact match of "/storage/usbotg" counts; the first match ends the
				// search.
				if (sMount != null
						&& sMount.equals(OTG_STORAGE_MOUNT_POINT)) {
					sRes = sMount;
					break;
				}
			}
			if (sRes != null)
				sRes = getAbsolutePath(sRes);
			Log.d("devlog", "getOTGStorageMountPoint: sRes = " + sRes);
		}

		return sRes;
	}

	public static String getFileExtension(String name) {

		// name must be non-null. A dot at the end or no dot gives null: "a." and "a" both give
		// null, while "A.APK" gives "apk".
		int lastIndex = name.lastIndexOf('.');
		if (lastIndex < 0 || lastIndex >= name.length() - 1)
			return null;
		return name.substring(lastIndex + 1).toLowerCase();
	}

	public static String getFileName(String name) {

		int lastDotPos = name.lastIndexOf('.');
		// The text before the last dot is returned, so "a.b.apk" gives "a.b". A name with no dot
		// comes back whole, while a name whose only dot is first, such as ".cfg", gives null.
		if (lastDotPos > 0) {
			String fileName = name.substring(0, lastDotPos);
			return fileName;

		} else if (-1 == lastDotPos) {
			String fileName = name;
			return fileName;
		}
		return null;
	}

}
