/*
 * Static Android helpers: open a URL or an installed app's launcher activity, convert between
 * pixels and density-independent pixels, check whether a package is known to the package manager,
 * and read a file's size. An instance method reports whether the active network is Wi-Fi. Two
 * private helpers unwrap a "target=" URL parameter and fill in or blank placeholder tokens.
 */
package org.jz.virtual.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;

public class ProjectUtil {

	public static void openWithBrowser(Context context, String url) {
		try {
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				Intent localIntent = new Intent("android.intent.action.VIEW",
						uri);
				// NEW_TASK lets a non-Activity context start the activity; a missing handler or a
				// bad URI is caught and only printed.
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(localIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int px2dip(Context ctx, float pxValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest integer for non-negative values: 75px
		// at density 2.0 gives 37.5 + 0.5, which truncates to 38.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(Context ctx, final float dipValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Uses the same rounding: 11dp at density 1.5 gives 16.5 + 0.5, so 17px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static boolean checkApkInstalled(Context context, String packageName) {
		ApplicationInfo info = null;
		boolean booTag = false;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled with their
				// data kept; an empty or unknown name leaves the result false.
				info = context.getPackageManager().getApplicationInfo(
						packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				if (info != null) {
					booTag =  true;
				}
			} catch (PackageManager.NameNotFoundException e) {

			}
		}
		return booTag;
	}

	public static void startApp(Context context, String packagename) {
		Intent LaunchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packagename);
		if (LaunchIntent == null) {
			return;
		}
		LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(LaunchIntent);
	}

	public static long getFileSizes(File f) throws Exception {
		long s = 0;
		if (f.exists()) {
			FileInputStream fis = new FileInputStream(f);
			try {
				// For a freshly opened file stream, available() gives the number of unread bytes,
				// which is the file's length; a file that doesn't exist gives 0 instead of an
				// exception.
				s = fis.available();
			} finally {
				fis.close();
			}
		} else {
			Log.i("", "文件不存在");
		}

		return s;
    }

	public boolean isWifiAvailable(Context context) {
		boolean bRet = false;
		NetworkInfo mNetworkInfo = getNetWorkInfo(context);
		if (mNetworkInfo == null) {
			return bRet;
		}
		// Only the type of the active network is checked; with no active network the result is
		// false.
		if (ConnectivityManager.TYPE_WIFI == mNetworkInfo.getType()) {
			bRet = true;
		}
		return bRet;
	}

	private NetworkInfo getNetWorkInfo(Context context) {
		NetworkInfo mNetworkInfo = null;
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mNetworkInfo;
	}

    private static String getUrl(String url) {
        // When no "%%" token is present, the text after the first "target=" is URL-decoded; if
        // that is still token-free, the same step runs once more. For example,
        // "x?target=y%3Ftarget%3Dz" decodes to "y?target=z" and then to "z". A URL without
        // "target=" comes back unchanged, and an exception keeps whatever was decoded so far.
        if (!url.contains("%%")) {
            try {
                String[] s = url.split("target=");
                if (s.length > 1) {
                    url = URLDecoder.decode(s[1]);
                    if (!url.contains("%%")) {
                        s = url.split("target=");
                        if (s.length > 1) {
                            url = URLDecoder.decode(s[1]);
                        }
                    }
                    url = changeUrl(url);
                }
            } catch (Exception e) {
            }
        } else {
            url = changeUrl(url);
        }
        return url;
    }

    private static String changeUrl(String url) {
        // The latitude token is set to 0.0 only when the longitude token is present, and the
        // UP/DOWN coordinate tokens are blanked only when DOWNX is present.
        if (url.contains("%%LON%%")) {
            url = url.replace("%%LON%%", "0.0");
            url = url.replace("%%LAT%%", "0.0");
        }

        if (url.contains("%%DOWNX%%")) {
            url = url.replace("%%DOWNX%%", "");
            url = url.replace("%%DOWNY%%", "");
            url = url.replace("%%UPX%%", "");
            url = url.replace("%%UPY%%", "");
        }
        return url;
    }

}
