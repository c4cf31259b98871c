/*
 * Installs a process-wide uncaught exception handler that wraps whatever default handler was set
 * before it. On a crash, a disabled handler only forwards to that earlier handler, while an
 * enabled one calls reportCrash. reportCrash checks how long ago the last crash was, stores the
 * new crash time, logs and saves a stack trace for matching throwables, and forwards to the
 * earlier handler. When reportCrash returns false, handleCrash may launch a configured activity
 * and then ends the process. reportCrash and getLastCrashTime share one lazily opened preferences
 * object.
 */
package com.caldefen.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.vos.vslogger.LogLevel;

import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public final class CrashHandler {
   /**
    * Key table filled once in the static block; every flag, count and default in this class is
    * derived from it by XOR.
    */
   private static long[] keys = new long[8];
   private final String activityClassName;
   /**
    * Set only when the constructor installs the handler, and that is the only route into
    * handleCrash, so the crash path never sees it null.
    */
   private Application application;
   private final boolean enabled;
   /**
    * Opened lazily by whichever of getLastCrashTime or reportCrash gets there first, then reused.
    */
   private SharedPreferences preferences;

   static {
      keys[0] = 1919993365L;
      keys[1] = -1280089530L;
      keys[2] = 1137849270L;
      keys[3] = 1842464670L;
      keys[4] = 46551060L;
      keys[5] = 107139005L;
      keys[6] = 1592802657L;
      keys[7] = 1508133123L;
   }

   /**
    * Copies the config values once, so later changes to the Config object have no effect; a null
    * context skips installation entirely.
    */
   public CrashHandler(CrashHandler.Config config) {
      this.enabled = config.enabled;
      this.activityClassName = config.activityClassName;
      final Context context = config.context;
      if(context != null) {
         try {
            // Captured before it is replaced so the new handler can pass crashes on to it.
            final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Installs nothing when the current default handler's class name already starts with
            // this package prefix, so building a second CrashHandler does not wrap one from this
            // package inside another.
            if(defaultExceptionHandler == null || !defaultExceptionHandler.getClass().getName().startsWith("com.caldefen.android")) {
               if(defaultExceptionHandler != null) {
                  defaultExceptionHandler.getClass().getName().startsWith("com.android.internal.os");
               }

               // Assumes the application context is an Application; a failed cast lands in the
               // empty catch and leaves the handler uninstalled.
               this.application = (Application)context.getApplicationContext();
               // The lambda keeps the earlier handler, the original context and this instance
               // alive for the whole life of the process.
               Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> this.handleCrash(defaultExceptionHandler, context, thread, throwable));
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * When disabled, the crash only goes to the earlier handler, and if there is none the method
    * simply returns. When enabled, the flag from reportCrash decides whether this method runs its
    * own launch-and-kill step.
    */
   private void handleCrash(Thread.UncaughtExceptionHandler handler, Context context, Thread thread, Throwable throwable) {
      if(!this.enabled) {
         if(handler != null) {
            handler.uncaughtException(thread, throwable);
         }

      } else if(!this.reportCrash(handler, thread, throwable, context)) {
         if(!TextUtils.isEmpty(this.activityClassName)) {
            try {
               // If the configured class name cannot be resolved, the exception is ignored and the
               // process is still killed below.
               Intent intent = new Intent(this.application, Class.forName(this.activityClassName));
               intent.setFlags((int)keys[6] ^ 0x4ef03d61);
               this.application.startActivity(intent);
            } catch (ClassNotFoundException e) {
            }
         }

         // In this branch the process is killed and exited right after the optional launch, so
         // nothing after this point runs.
         Process.killProcess(Process.myPid());
         System.exit((int)keys[7] ^ 0x59e44909);
      }

   }

   /**
    * Returns a flag that tells handleCrash whether to skip its launch-and-kill step. The
    * restart-loop check runs first; if it fires, the crash is logged and forwarded but the
    * timestamp is not updated. Otherwise the current time is stored before any logging or
    * forwarding.
    */
   private boolean reportCrash(Thread.UncaughtExceptionHandler handler, Thread thread, Throwable throwable, Context context) {
      long lastCrashTime = this.getLastCrashTime(this.application);
      long now = (new Date()).getTime();
      // Non-zero when the previous crash happened only moments ago, which hints at a restart loop
      int crashedRecently;
      // A stored time later than now, for example after the clock moved back, counts as not
      // recent.
      if(lastCrashTime <= now) {
         long negatedLastCrash = -lastCrashTime;
         long[] constants = keys;
         // Compares an expression of the current and stored times against a threshold taken from
         // the key table.
         if((constants[2] ^ 0x43d233b4L) * (negatedLastCrash & now) + (now ^ negatedLastCrash) < (constants[3] ^ 0x6dd1cc26L)) {
            crashedRecently = (int)constants[4] ^ 0x2c65015;
         } else {
            crashedRecently = (int)keys[0] ^ 0x7270c615;
         }
      } else {
         crashedRecently = (int)keys[0] ^ 0x7270c615;
      }

      if(crashedRecently != 0) {
         logMessage("App already crashed recently, not starting custom error activity because we could enter a restart loop. Are you sure that your app does not crash directly on init?", throwable);
         if(handler != null) {
            logMessage("Forward log to other handler", throwable);
            handler.uncaughtException(thread, throwable);
         }

         return (((int)keys[4] ^ 0x2c65015) & 1) != 0;
      }

      Context appContext = this.application;
      long crashTime = (new Date()).getTime();

      try {
         // Opened here as well because getLastCrashTime swallows its failures and can leave the
         // field null.
         if(this.preferences == null) {
            this.preferences = appContext.getSharedPreferences("vg_uceh_preferences", (int)keys[0] ^ 0x7270c615);
         }

         // SharedPreferences.apply updates memory at once and writes to disk in the background;
         // any failure is swallowed so that the report and forwarding still go ahead.
         this.preferences.edit().putLong("vg_last_crash_timestamp", crashTime).apply();
      } catch (Exception e) {
      }

      // Only throwables that isVKeyCrash accepts are turned into JSON and saved through
      // VTrackWebService; if toJson returns null, the crash is neither logged nor saved here.
      if(isVKeyCrash(throwable)) {
         JSONObject report = StackTraces.toJson(throwable);
         if(report != null) {
            logMessage("Crashed: " + report, (Throwable)null);
            VTrackWebService.saveStacktrace(report.toString(), context);
         }
      }

      // The earlier handler gets the crash after the timestamp has been written.
      if(handler != null) {
         logMessage("Forward log to other handler", throwable);
         handler.uncaughtException(thread, throwable);
         return (((int)keys[4] ^ 0x2c65015) & 1) != 0;
      }

      return (((int)keys[0] ^ 0x7270c615) & 1) != 0;
   }

   /**
    * Builds the throwable's stack trace text, sanitizes it and tests it for marker substrings. Any
    * exception while building the text falls through to the default return value.
    */
   private static boolean isVKeyCrash(Throwable throwable) {
      try {
         String trace = StackTraces.sanitize(StackTraces.stackTraceText(throwable));
         if(trace.contains("") || trace.contains("vkey.android.vos") || trace.contains("SafeJobServiceEngineImpl") || trace.contains("VKJobIntentService")) {
            return (((int)keys[4] ^ 46551061) & 1) != 0;
         }
      } catch (Exception e) {
      }

      return (((int)keys[0] ^ 1919993365) & 1) != 0;
   }

   /**
    * Appends the throwable's JSON form to the message and sends it to VosLogger at ERROR level
    * under fixed tag strings. If toJson returns null, string concatenation turns it into the word
    * null in the text.
    */
   private static void logMessage(String message, Throwable throwable) {
      JSONObject details = new JSONObject();
      if(throwable != null) {
         details = StackTraces.toJson(throwable);
      }

      Objects.toString(details);
      String text = message + " " + details;
      int selector = (int)keys[0] ^ 0x7270c615;
      // The short code argument is chosen from the key table, and the varargs array is also sized
      // from it.
      VosLogger.log(LogLevel.ERROR, selector != 0 ? (short)((int)keys[5] ^ 0x662cfbe) : (short)((int)keys[0] ^ 0x7270c615), "App Protection", "", "Misc", text, new Object[(int)keys[0] ^ 0x7270c615]);
   }

   /**
    * Uses a default taken from the key table when no timestamp is stored, and returns that same
    * default if opening or reading the preferences throws.
    */
   private long getLastCrashTime(Context context) {
      try {
         if(this.preferences == null) {
            this.preferences = context.getSharedPreferences("vg_uceh_preferences", (int)keys[0] ^ 0x7270c615);
         }

         return this.preferences.getLong("vg_last_crash_timestamp", keys[1] ^ 0x4c4c9db9L);
      } catch (Exception e) {
         return 0x4c4c9db9L ^ keys[1];
      }
   }

   /**
    * Options read only once, by the CrashHandler constructor; context is fixed at construction,
    * while the other fields can be set before the handler is built.
    */
   public static final class Config {
      private static long[] keys = new long[1];
      public String activityClassName;
      public final Context context;
      /**
       * The default is taken from this class's own key table.
       */
      public boolean enabled = (((int)Config.keys[0] ^ 0x56720196) & 1) != 0;

      static {
         keys[0] = 1450312087L;
      }

      public Config(Context context) {
         this.context = context;
      }
   }
}
