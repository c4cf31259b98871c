package com.caldefen.android.vguard;

import android.content.Context;
import android.view.MotionEvent;

import com.caldefen.android.vguard.model.VGSecurityStatus;
import com.caldefen.android.vguard.model.VGVirtualTapResultType;

/**
 * VGuard interface
 */

public interface VGuard {

	/**
	 * Request a scan.
	 */
	void requestScan();

	/**
	 * Request signatures from the web service.
	 */
	void getSignatureFromWebService();

	/**
	 * Destroy Vguard and release resources
	 */
	void destroy();

	/**
	 * Get current security status
	 * @return VGSecurityStatus
	 */
	VGSecurityStatus getSecurityStatus();

	/**
	 * Get trouble shooting id
	 * @return String
	 */
	String getTroubleshootingId();

	/**
	 * Destroy all trusted storage data saved by VOS.
	 * @return Return true if trusted storage is cleared successfully.
	 */
	boolean clearVOSTrustedStorage();

	/**
	 * Reset trusted storage data saved by the VOS.
	 * @return Return true if trusted storage is reset successfully.
	 */
	boolean resetVOSTrustedStorage();

	/**
	 * Get security SDK version
	 * @return String
	 */
	String sdkVersion();

	/**
	 * Lock VOS
	 * @return int The status code
	 */
	int lockVos();

	/**
	 * Set alert icon
	 * @param resourceId resource id of the icon
	 */
	void setAlertIcon(int resourceId);

	/**
	 * Register exception handler to a instance of VGuard
	 * @param VGuardExceptionHandler The instance of VGExceptionHandler
	 */

	void setVGExceptionHandler(VGExceptionHandler VGuardExceptionHandler);

	/**
	 * Get customer id
	 * @return int The customer id
	 */
	int getCustomerId();

	/**
	 * Set maximum network retry time limit
	 * @param minuteVal Time limit in minutes
	 */
	void setMaximumNetworkRetryTime(int minuteVal);

	/**
	 * Set memory behavior for VOS
	 * @param memoryConfig Memory settings
	 */
	void setMemoryConfiguration(MemoryConfiguration memoryConfig);

	/**
	 * Set threat intelligence server url
	 * @param strServerURL Url to the threat intelligence server
	 */
	void setThreatIntelligenceServerURL(String strServerURL);

	/**
	 * Set whether arbitrary networking is allowed
	 * @param isRequest true or false
	 */

	void allowsArbitraryNetworking(boolean isRequest);

	/**
	 * CustomerKey API
	 */
	byte[] encryptUsingCustomerKey(byte[] clearData);

	/**
	 * CustomerKey API
	 */
	byte[] decryptUsingCustomerKey(byte[] encryptedData);

	/**
	 * Get password
	 * @return byte[]
	 */
	byte[] getPassword();

	/**
	 * Check if VOS is started
	 * @return true or false
	 */
	boolean getIsVosStarted();

	/**
	 * Send device info.
	 */
	boolean sendDeviceInfo();

	/**
	 * Detect virtual taps
	 * @param motionEvent the motion event to check
	 * @return VGVirtualTapResultType
	 */
	VGVirtualTapResultType detectVirtualTap(MotionEvent motionEvent);

	/**
	 * Set whether to send stacktrace logs or not
	 * @param allowSendStacktrace true or false
	 */
	void setAllowSendStacktraceLog(boolean allowSendStacktrace);

	/**
	 * Register lifecycle hook
	 * @param vGuardLifecycleHook the lifecycle hook
	 */
	@Deprecated
	void onResume(VGuardLifecycleHook vGuardLifecycleHook);
	
	/**
	 * Register lifecycle hook
	 * 
	 * @param vGuardLifecycleHook the lifecycle hook
	 * @param context {@link Context} of the caller
	 */
	void onResume(VGuardLifecycleHook vGuardLifecycleHook, Context context);
	
	/**
	 * Unregister lifecycle hook
	 * @param vGuardLifecycleHook the lifecycle hook
	 */
	void onPause(VGuardLifecycleHook vGuardLifecycleHook);
	
}
