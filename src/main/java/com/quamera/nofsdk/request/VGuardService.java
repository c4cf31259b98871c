/*
 * Wraps the VGuard threat-scanning engine in a process-wide singleton. initialize creates the
 * instance and then either adopts an engine the factory already holds or builds one through
 * setupVGuard. A local broadcast receiver handles two events: VOS_READY, by creating the engine
 * and lifecycle hook, and SCAN_COMPLETE, by copying detected threats into NofService and counting
 * scans. On the second scan it merges both scans' results and sets SyncBase.STAT to 1. Requests
 * call onActivityResumed to register themselves and reset the count, and onActivityPaused when
 * they finish. Engine, setup and permission errors go into NofService's error list and set STAT to
 * 1.
 */
package com.quamera.nofsdk.request;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.TextBuilder;
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;
import com.caldefen.android.support.permission.VGuardPermissionManager;
import com.caldefen.android.vguard.ActivityLifecycleHook;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.MemoryConfiguration;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardBroadcastReceiver;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardLifecycleHook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import vkey.android.vos.VosWrapper;

public class VGuardService extends Application implements VGExceptionHandler, PermissionResultCallback {
    public static final String TAG = VGuardService.class.getName();

    /**
     * The engine: set when adopted in initialize or created on VOS_READY, and cleared when
     * handleException or clearVos destroys it.
     */
    public VGuard vGuardMgr;
    /**
     * Singleton created by initialize; onActivityResumed and the receiver use it directly, so
     * initialize must run first.
     */
    public static VGuardService instance = null;

    /**
     * The request currently waiting for scan results; it is replaced on each resume and notified
     * once per detected threat.
     */
    public SyncBase syncBase;

    public VGuardLifecycleHook hook;
    public VGuardBroadcastReceiver broadcastRvcr;
    public static Context appContext;
    /**
     * Counts SCAN_COMPLETE broadcasts since the last resume; the first and second scans take
     * different branches.
     */
    public int scanCount = 0;

    /**
     * Only stores the context in the static field; the instance is created by initialize.
     */
    private VGuardService(Context context) {

    	VGuardService.appContext = context;

    }

    public static VGuardService getINSTANCE() {

        return instance;
    }

    public static List<String> getMissingPermissions() {
        List<String> missingPermissions  = new ArrayList<>();
        return missingPermissions;
    }


    public static void initialize(Context context) {
        // Later calls keep the first instance and its context. A new engine is looked up or built
        // only while instance.vGuardMgr is still null.
        if(instance == null) {
            Logger2.logDebug(TAG, "=== initialize New ===");
            instance = new VGuardService(context);
        }

        List<String> permissions = getMissingPermissions();
        // When permissions are missing, VGuard is paused and they are requested; onResult runs
        // setupVGuard once they are granted.
        if(permissions.size() > 0) {
            String[] missingPermissions = permissions.toArray(new String[]{});
            VGuardService.onActivityPaused();

            VGuardPermissionManager.requestPermission(context, missingPermissions, instance);
        }
        else {
            VGuard vGuardMgr = VGuardFactory.getInstance();
            if (instance.vGuardMgr == null) {
                // An engine already held by the factory is adopted, the receiver re-registered and
                // a scan requested. Otherwise the receiver and hook are dropped and setupVGuard
                // builds a new engine.
                if (vGuardMgr != null) {
                    Logger2.logDebug(TAG, "VGuard initialize with Exisiting");

                    instance.vGuardMgr = vGuardMgr;
                    instance.initializeBroadcast();
                    vGuardMgr.requestScan();
                } else {
                    instance.unregisterBroadcast();
                    instance.vGuardMgr = null;
                    instance.hook = null;
                    instance.setupVGuard();
                }
            }
        }
    }

    private void unregisterBroadcast() {
        if (broadcastRvcr != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(broadcastRvcr);
            broadcastRvcr = null;
        }
    }

    private void initializeBroadcast() {
        // Removing any previous receiver first keeps at most one receiver registered.
        unregisterBroadcast();
        // Each action is handled in its own if block, so one broadcast only triggers the branch
        // matching its action.
        broadcastRvcr = new VGuardBroadcastReceiver(null) {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== V-KEY onReceive === : ").append(intent.getAction()).toString());

                if("vkey.android.vguard.PROFILE_LOADED".equals(intent.getAction())) {
                    // profile load needs no handling
                }

                if("vkey.android.vguard.VOS_READY".equals(intent.getAction())) {
                    // A missing return code defaults to 0, which the next check treats as success.
                    long vosLoadResult = intent.getLongExtra("vkey.android.vguard.FIRMWARE_RETURN_CODE",0);
                    Logger2.logDebug(VGuardService.TAG, "[VOS_READY] "+vosLoadResult);
                    // The engine and hook are created only on a non-negative code while no engine
                    // is held; a negative code leaves vGuardMgr null.
                    if(vosLoadResult >= 0 && vGuardMgr == null) {
                        Logger2.logDebug(VGuardService.TAG, "=== setup vGuardMgr");
                        vGuardMgr = VGuardFactory.getInstance();

                        // Fall back to the default endpoint if no URL was configured
                        String tiUrl = NofService.getTiUrl();
                        String threatIntelUrl = tiUrl.isEmpty() ? "https://intel.example/" : tiUrl;
                        vGuardMgr.setThreatIntelligenceServerURL(threatIntelUrl);
                        hook = new ActivityLifecycleHook(vGuardMgr);
                    }
                    // These two codes, logged as emulator and debugger detections, are added to
                    // NofService's error list; other negative codes are only logged.
                    if(vosLoadResult == -1039) {
                        NofService.getErrorDetected().add(vosLoadResult);

                        Logger2.logDebug(VGuardService.TAG, "[VOS_READY] emulator detected");

                    } else if(vosLoadResult == -1021) {
                        NofService.getErrorDetected().add(vosLoadResult);

                        Logger2.logDebug(VGuardService.TAG, "[VOS_READY] isDebugger detected");
                    }

                }

                if("vkey.android.vguard.SCAN_COMPLETE".equals(intent.getAction()) ) {
                    // Counts every scan, including ones that find nothing.
                    instance.scanCount++;

                    // A non-empty troubleshooting id is stored upper-cased for use in threat error
                    // messages.
                    if(vGuardMgr != null && vGuardMgr.getTroubleshootingId() != null && !"".equalsIgnoreCase(vGuardMgr.getTroubleshootingId())) {
                        Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== V-KEY getTroubleshootingId === : ").append(vGuardMgr.getTroubleshootingId()).toString());
                        NofService.setTroubleshootingId(vGuardMgr.getTroubleshootingId().toUpperCase());
                    }
                    ArrayList<BasicThreatInfo> detectedThreats = intent.getParcelableArrayListExtra("vkey.android.vguard.SCAN_COMPLETE_RESULT");

                    // With no engine on the first scan, a synthetic threat of class -1 is added so
                    // the failure flows through the same threat reporting.
                    if(vGuardMgr == null && instance.scanCount == 1) {
                        Logger2.logDebug(VGuardService.TAG, "=== VGuard is null === ");
                        detectedThreats.add(new BasicThreatInfo("-1","VOS Locked", "Unable to load"));
                    }
                    String[] arr = new String[detectedThreats.size()];
                    int items = detectedThreats.size();
                    int c = 0;
                    // Each threat overwrites NofService's class, name and info, so after the loop
                    // they hold the last threat. arr keeps all of them as "class,name,info", and
                    // the waiting request is notified once per threat.
                    for (BasicThreatInfo threat : detectedThreats) {
                        String a = threat.toString();
                        Logger2.logDebug(VGuardService.TAG, "=== V-KEY detectedThreats === : "+a);
                        NofService.setThreatClass(threat.getThreatClass());
                        NofService.setThreatName(threat.getThreatName());
                        NofService.setThreatInfo(threat.getThreatInfo());
                        arr[c] = threat.getThreatClass()+","+ threat.getThreatName()+","+ threat.getThreatInfo();

                        if(syncBase != null) {
                            Logger2.logDebug(VGuardService.TAG, "onScanCompleted()");
                            syncBase.onScanCompleted("COMPLETED");
                        }
                        c++;
                    }

                    // Only the first scan sets threatClassNameInfo: its own list when threats were
                    // found, or empty fields and null when none were.
                    if(instance.scanCount == 1 && !detectedThreats.isEmpty()) {
                        NofService.setThreatClassNameInfo(arr);

                        for (int i = 0; i < NofService.getThreatClassNameInfo().length; i++) {

                            String[] loopItems = arr[i].split(",");
                            Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("Class:").append(loopItems[0]).append(",name:").append(loopItems[1]).append(",Info:").append(loopItems[2]).toString());
                        }
                    }
                    Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== scan_completed : ").append(instance.scanCount).toString());
                    if(instance.scanCount == 1 && detectedThreats.isEmpty()) {
                        NofService.setThreatClass("");
                        NofService.setThreatName("");
                        NofService.setThreatInfo("");
                        NofService.setThreatClassNameInfo(null);

                    }
                    // The second scan clears the error list and marks the engine initialised. It
                    // then merges the first scan's list with its own as a set, so duplicates
                    // collapse and order is lost. Example: first ["3000,86,x"], second
                    // ["3000,86,x","4000,79,y"] gives two entries.
                    if(instance.scanCount == 2) {
                        NofService.setVkeyInitialized(true);
                        NofService.setErrorDetected(new ArrayList<>());
                        Set<String> mergedThreatSet;
                        if(NofService.getThreatClassNameInfo() != null) {
                            mergedThreatSet = new HashSet<>(Arrays.asList(NofService.getThreatClassNameInfo()));    
                        } else {
                            mergedThreatSet = new HashSet<>();
                        }
                        for(int i = 0; i < items; i++) {
                            mergedThreatSet.add(arr[i]);
                        }
                        // An empty merge leaves threatClassNameInfo as it was, null after a clean
                        // first scan.
                        if(mergedThreatSet.size() > 0) {
                            NofService.setThreatClassNameInfo(mergedThreatSet.toArray(new String[]{}));
                        }
                        // These flags mark the two-scan pass as finished for code that reads
                        // SyncBase's static state.
                        SyncBase.STAT = 1;
                        SyncBase.isVGuardScanRun = false;
                        Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== scan end ===").append(instance.scanCount).toString());
                    }

                    Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== NofService.getThreatClass(): ").append(NofService.getThreatClass()).toString());
                    Logger2.logDebug(VGuardService.TAG, "=== NofService.getThreatName(): "+NofService.getThreatName());
                    Logger2.logDebug(VGuardService.TAG, "=== NofService.getThreatInfo(): "+NofService.getThreatInfo());


                }

                if ("vkey.android.vguard.status".equals(intent.getAction())) {
                    // device status broadcasts are not handled
                }

            }
        };

        LocalBroadcastManager lbm =  LocalBroadcastManager.getInstance(appContext);

        lbm.unregisterReceiver(broadcastRvcr);
        // One receiver is registered per action. Finish and VGUARD_STATUS have no branch in
        // onReceive, so only the superclass handler sees them.
        lbm.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.VOS_READY"));

        lbm.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.PROFILE_LOADED"));
        lbm.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));

        lbm.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.Finish"));
        lbm.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.intent.action.VGUARD_STATUS"));
    }

    public static void onActivityPaused() {
        Logger2.logDebug(VGuardService.TAG, "=== onActivityPaused Start ===");

        // Pausing needs both engine and hook. The hook is created only on VOS_READY, so an engine
        // adopted in initialize is not paused here.
        if(instance != null && instance.vGuardMgr != null && instance.hook != null) {
            Logger2.logDebug(VGuardService.TAG, "=== vGuardMgr.onPause(hook) ===");
            instance.vGuardMgr.onPause(instance.hook);
        }

        Logger2.logDebug(VGuardService.TAG, "=== onActivityPaused End ===");
    }

    public static void onActivityResumed(SyncBase syncBase) {
        // Resetting scanCount and STAT makes the next two SCAN_COMPLETE broadcasts count as first
        // and second for this request.
        instance.syncBase = syncBase;
        instance.scanCount = 0;
        SyncBase.STAT = 0;

        Logger2.logDebug(VGuardService.TAG, "=== onActivityResumed Start ===");

        if(instance != null && instance.vGuardMgr != null) {
            Logger2.logDebug(VGuardService.TAG, "=== vGuardMgr.onResume(hook) ===");
            instance.vGuardMgr.requestScan();
        }
        Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== onActivityResumed end === ").append(instance.scanCount).toString());
    }

    private void setupVGuard() {
    	Logger2.logDebug(VGuardService.TAG, "=== V-KEY setupVGuard Start ===");
        Hashtable<String, Object> intentHeaders = new Hashtable<>();
        // Empties the error list and threat fields before building, so a rebuild does not report
        // the previous engine's results.
        NofService.setErrorDetected(new ArrayList<>());
        NofService.setThreatClass("");
        NofService.setThreatName("");
        NofService.setThreatInfo("");

        // The receiver is registered before the engine is built, since the engine and hook are
        // only assigned when this receiver handles VOS_READY.
        initializeBroadcast();

        try {
            VGuardFactory.Builder builder = new VGuardFactory.Builder();
            // Debug mode follows the SDK logging flag.
            builder.setDebugable(NofService.isLogging())
                    .setAllowsArbitraryNetworking(true)
                    .setVGExceptionHandler(this)
                    .setMemoryConfiguration(MemoryConfiguration.HIGH);

                    // Fall back to the default endpoint if no URL was configured
                    String configuredTlaUrl = NofService.getTlaUrl();
                    String tlaUrl = configuredTlaUrl.isEmpty() ? "https://logging.example" : configuredTlaUrl;
                    // The logger base URL is set before getVGuard builds the engine.
                    VosWrapper.getInstance(appContext).setLoggerBaseUrl(tlaUrl);

            VGuardFactory vGuardFactory = new VGuardFactory();

            // The returned engine is not kept here; vGuardMgr is filled from
            // VGuardFactory.getInstance when VOS_READY arrives.
            vGuardFactory.getVGuard(appContext, builder);

        	Logger2.logDebug(VGuardService.TAG, "=========================================================== setupVGuard == OK ");
        } catch(Exception ex) {
            Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== V-KEY Exception === ").append(ex.getMessage()).toString());
            NofService.getErrorDetected().add("9988");
            SyncBase.STAT = 1;
        } catch(UnsatisfiedLinkError ule) {
            Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== V-KEY UnsatisfiedLinkError === ").append(ule.getMessage()).toString());
            NofService.getErrorDetected().add("9980");
            SyncBase.STAT = 1;
        }
        Logger2.logDebug(VGuardService.TAG, "=== V-KEY setupVGuard End ===");
    }


    public void clearVos() {
        // Does nothing when no engine is held. Otherwise it resets trusted storage, destroys the
        // engine, drops the receiver and clears the singleton, so the next initialize starts from
        // scratch.
        if(vGuardMgr != null) {

        	vGuardMgr.resetVOSTrustedStorage();
        	vGuardMgr.destroy();
        	vGuardMgr = null;

        	if(broadcastRvcr != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(broadcastRvcr);

            	broadcastRvcr = null;
            }

        	instance = null;
        }
    }

    @Override
    public void handleException(Exception e) {
        Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== V-KEY handleException === : ").append(e.getMessage()).toString());
        // Message "20050" is only logged. Any other message is recorded and sets STAT to 1. Unless
        // the message is "20035", the engine, receiver and hook are also torn down.
        if(e.getMessage().equals("20050")) {
            Logger2.logDebug(VGuardService.TAG, TextBuilder.createBuilder("=== V-KEY handleException === : ").append(e.getMessage()).append(" - Emulator detected ").toString());
        } else {
            NofService.getErrorDetected().add(e.getMessage());
            if (vGuardMgr != null && !e.getMessage().equals("20035")) {
                    vGuardMgr.destroy();
                vGuardMgr = null;
                unregisterBroadcast();
                hook = null;
            }
            
            SyncBase.STAT = 1;
        }
    }

    @Override
    public void onError(String error) {
        // Engine errors record code 200051, report an initialisation failure with the same code,
        // and set STAT to 1.
        SyncBase.STAT = 1;
        NofService.getErrorDetected().add("200051");
        NofService.initFailure("200051");
    }

    @Override
    public void onResult(PermissionResponse response) {

        // A refused permission records 200051 and sets STAT to 1; a grant builds the engine
        // through setupVGuard.
        if(!response.isGranted()) {
            SyncBase.STAT = 1;
            NofService.getErrorDetected().add("200051");
        } else {
            instance.setupVGuard();
        }
    }
}
