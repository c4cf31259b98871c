/*
 * Runnable whose taskId picks one of four startup jobs that share one Context. Task 1 only starts
 * a background thread that runs task 2, so the StartupWriter call happens off the caller's thread.
 * On API 33 and above, the default branch checks the locale service of the first live delegate. If
 * the locales it reads are empty, it passes the tag from g_2.e to l_2.b on this context's locale
 * service, then enables AppLocalesMetadataHolderService so that later runs skip the step. It sets
 * n_2.f on every path.
 */
package app.background;

import startup.StartupInitializer;
import startup.StartupWriter;

import collections.ObjectSet;
import collections.ObjectSetIterator;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.A_2;
import androidx.appcompat.app.k_2;
import androidx.appcompat.app.l_2;
import androidx.appcompat.app.n_2;

import app.sdk.LocaleSnapshot;
import app.sdk.PlatformLocaleList;

import com.quamera.nofsdk.card.SecurityChecker;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import registry.StartupRegistry;

public final class LocaleSyncTask implements Runnable {
    public final int taskId;  // 0 = security check, 1 = start background worker, 2 = startup write, other values = app locale sync
    public final Context context;

    public LocaleSyncTask(Context context, int taskId) {
        this.taskId = taskId;     
        this.context = context; 
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                SecurityChecker.initialize(context);
                return;
            case 1:
                // Core size 0, at most one thread, zero keep-alive and an unbounded queue:
                // ThreadPoolExecutor still starts a thread when it has none, so task 2 runs on one
                // background thread that ends once the queue is idle.
                Executor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                executor.execute(new LocaleSyncTask(context, 2));
                return;
            case 2:
                StartupInitializer initialization = new StartupInitializer(0);
                StartupRegistry emptyRegistry = StartupWriter.EMPTY_REGISTRY;
                StartupWriter.write(context, initialization, emptyRegistry, false);
                return;
            default:
                int currentApiLevel = Build.VERSION.SDK_INT;
                Object systemLocale = null;
                if (currentApiLevel >= 33) {
                    ComponentName metadataHolderService = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager = context.getPackageManager();
                    // An untouched component reports COMPONENT_ENABLED_STATE_DEFAULT (0), which
                    // differs from ENABLED (1), so the block runs until this code itself enables
                    // the component.
                    int enabledState = packageManager.getComponentEnabledSetting(metadataHolderService);
                    int stateEnabled = 1;
                    if (enabledState != stateEnabled) {
                        if (currentApiLevel >= 33) {
                            ObjectSet appDelegateReferences = n_2.g_3;
                            ObjectSetIterator appDelegateIterator = new ObjectSetIterator(appDelegateReferences);
                            // Use the locale service of the first live delegate that still has a context
                            while (true) {
                                if (appDelegateIterator.hasNext()) {
                                    n_2 candidate = (n_2) ((WeakReference)appDelegateIterator.next()).get();
                                    if (candidate == null)
                                        continue;
                                    Context candidateContext = ((A_2) candidate).k;
                                    if (candidateContext == null)
                                        continue;
                                    Object localeService = candidateContext.getSystemService("locale");
                                    systemLocale = localeService;
                                }
                                // Reached when no delegate qualified or the chosen delegate's
                                // locale service was null; LocaleSnapshot.EMPTY is used instead of
                                // read locales.
                                if (systemLocale == null) {
                                    systemLocale = LocaleSnapshot.EMPTY;
                                    break;
                                }
                                // Only reached with a non-null locale service; its locales pass
                                // through l_2.a and are wrapped in a LocaleSnapshot.
                                LocaleList localeInfo = l_2.a(systemLocale);
                                PlatformLocaleList localeSnapshot = new PlatformLocaleList(localeInfo);
                                systemLocale = new LocaleSnapshot(localeSnapshot);
                                break;
                            }
                        } else {
                            systemLocale = n_2.c;
                            if (systemLocale == null) {
                                systemLocale = LocaleSnapshot.EMPTY;
                            }
                        }
                        boolean isEmpty = ((LocaleSnapshot) systemLocale).locales.isEmpty();
                        boolean noLocalePref;
                        noLocalePref = isEmpty;
                        // Only an empty locale list triggers the write, so locales already present
                        // are left as they are.
                        if (noLocalePref) {
                            String appLocaleTag = androidx.core.app.g_2.e(context);
                            Object localeService = context.getSystemService("locale");
                            if (localeService != null) {
                                l_2.b(localeService, k_2.a(appLocaleTag));
                            }
                        }
                        // New state 1 is ENABLED and flag 1 is DONT_KILL_APP, so the process keeps
                        // running, and later runs see state 1 and skip the whole block.
                        context.getPackageManager().setComponentEnabledSetting(metadataHolderService, 1, 1);
                    }
                }
                // Set on every path of this branch: below API 33, with the component already
                // enabled, or after the locale step.
                n_2.f = true;
                return;
        }
    }
}
