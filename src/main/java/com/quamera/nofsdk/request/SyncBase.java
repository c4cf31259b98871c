/*
 * Base class for SDK requests, holding a table of threat classes and names that make the SDK quit,
 * plus helpers that check scan results against it. needToQuitSDKLoop splits each "class,name,info"
 * string and asks needToQuitSDK whether the class and name pair is listed. On the first hit it
 * stores the pair in NofService, where getThreatErrorString later reads it back to build the
 * failure message. onScanCompleted wakes any thread waiting on synchObj.
 */
package com.quamera.nofsdk.request;

import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.TextBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SyncBase {
	/**
	 * Monitor that onScanCompleted notifies; a waiting thread must synchronize on this same
	 * object.
	 */
	public Object synchObj = new Object();
	public final int VKEY_WAIT_SCAN_COMPLETED = 1024;

	/**
	 * Static scan state shared by every request. VGuardService sets it to 0 on resume and to 1
	 * after the second scan or when setup or permissions fail.
	 */
	public static int STAT = 0;
	public static boolean isVGuardScanRun = false;
	/**
	 * Maps a threat class to the threat names that require quitting; the lookup compares both
	 * class and name ignoring case.
	 */
	public HashMap quitThreatClasses;

	public SyncBase() {
		super();
		quitThreatClasses = new HashMap();

		String[] aa = { "5" };
		String[] bb = { "2", "86", "87" };
		String[] cc = { "79", "80", "81", "83", "88", "89", "90", "91", "92", "93", "94", "95", "96", "97", "99" };
		String[] dd = { "6", "7", "8", "9", "10", "77", "78" };
		quitThreatClasses.put("1000", aa);
		quitThreatClasses.put("3000", bb);
		quitThreatClasses.put("4000", cc);
		quitThreatClasses.put("5000", dd);
	}

	public String getApplicationError() {
		return NofService.getErrorDetectedString();
	}

	public String getThreatErrorString() {
		String ret = "Threat detected - Class:";
		String dn = "";
		// Only classes 3000 and 4000 get a bracketed prefix. For example, class 4000 produces
		// "[9990] Threat detected - Class:4000,Name:..." followed by info and troubleshooting id.
		if (NofService.getThreatClass().equalsIgnoreCase("3000")) {
			dn = "[9991] ";
		} else if (NofService.getThreatClass().equalsIgnoreCase("4000")) {
			dn = "[9990] ";
		}
		ret = dn + ret + NofService.getThreatClass() + ",Name:" + NofService.getThreatName() + ",Info:"
				+ NofService.getThreatInfo() + " [TroubleshootingId]:" + NofService.getTroubleshootingId();
		return ret;
	}

	public boolean needToQuitSDK(String className, String threatName) {
		Iterator it = quitThreatClasses.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			// Linear pass over the four entries. A class with no entry, or a name missing from
			// that class's array, gives false.
			if (className.equalsIgnoreCase(pair.getKey().toString())) {
				String[] arrThreatName = (String[]) pair.getValue();
				for (int i = 0; i < arrThreatName.length; i++) {
					if (threatName.equalsIgnoreCase(arrThreatName[i])) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public boolean needToQuitSDKLoop(String[] arr) {
		if (arr != null) {
			Logger2.logDebug("com.quamera.nofsdk.request.SyncBase",
					TextBuilder.createBuilder("threatClassNameInfo is not null, size:").append(arr.length)
							.toString());
			for (int i = 0; i < arr.length; i++) {
				// Each entry needs at least three comma-separated fields, or items[1] or items[2]
				// throws ArrayIndexOutOfBoundsException. Example: "3000,86,x" matches the 3000
				// list and its three parts are stored before returning true.
				String[] items = arr[i].split(",");
				Logger2.logDebug("com.quamera.nofsdk.request.SyncBase",
						TextBuilder.createBuilder("Class:").append(items[0]).append(",name:").append(items[1])
								.append(",Info:").append(items[2]).toString());

				if (needToQuitSDK(items[0], items[1])) {
					NofService.setThreatClass(items[0]);
					NofService.setThreatName(items[1]);
					NofService.setThreatInfo(items[2]);
					return true;
				}
			}
		} else {
			Logger2.logDebug("com.quamera.nofsdk.request.SyncBase", "threatClassNameInfo is null");
		}

		return false;
	}

	public void onScanCompleted(String status) {

		LogHelper.logDebug("onScanCompleted: ", status, "com.quamera.nofsdk.request.SyncBase");

		synchronized (synchObj) {
			// notifyAll releases every waiter on synchObj, not just one.
			synchObj.notifyAll();
		}
	}

}
