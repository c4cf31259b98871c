/*
 * Adapts a zzef object to the zzil interface by passing each interface call straight to one
 * delegate method and handing back its result unchanged. The bridge keeps no state of its own
 * beyond the delegate and does no checks or conversion. Arguments keep the same order on both
 * sides, so behaviour, threading and failures are whatever the delegate's methods provide.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzhg;
import com.google.android.gms.measurement.internal.zzil;

import java.util.List;
import java.util.Map;

/**
 * Implements zzil by forwarding every call to the wrapped zzef.
 */
public final class AnalyticsBridge implements zzil {

    /**
     * Set once by the constructor and not checked, so a null delegate fails only on the first
     * forwarded call.
     */
    public final zzef delegate;

    public AnalyticsBridge(zzef delegate) {
        this.delegate = delegate;
    }

    @Override
    public int zza(String name) {
        return delegate.zza(name);
    }

    @Override
    public long zzb() {
        return delegate.zzb();
    }

    @Override
    public Object zzg(int key) {
        // Interface and delegate method names do not match: zzg goes to zzi, and the getters below
        // map zzh to zzm in order through zzk to zzp.
        return delegate.zzi(key);
    }

    @Override public String zzh()                                       { return delegate.zzm(); }
    @Override public String zzi()                                       { return delegate.zzn(); }
    @Override public String zzj()                                       { return delegate.zzo(); }
    @Override public String zzk()                                       { return delegate.zzp(); }
    @Override public List   zzm(String pkg, String prop)                { return delegate.zzq(pkg, prop); }
    @Override public Map    zzo(String pkg, String prop, boolean cond)  { return delegate.zzr(pkg, prop, cond); }
    @Override public void   zzp(String event)                           { delegate.zzv(event); }
    @Override public void   zzq(String pkg, String appId, Bundle bundle){ delegate.zzw(pkg, appId, bundle); }
    @Override public void   zzr(String event)                           { delegate.zzx(event); }
    @Override public void   zzs(String event, String target, Bundle b)  { delegate.zzz(event, target, b); }
    @Override public void   zzt(String pkg, String prop, Bundle bundle, long timestamp)
                                                                        { delegate.zzA(pkg, prop, bundle, timestamp); }
    /**
     * zzu and zzx both take a zzhg but reach different delegate methods, zzC and zzP, so they must
     * not be swapped.
     */
    @Override public void   zzu(zzhg observer)                          { delegate.zzC(observer); }
    @Override public void   zzv(Bundle bundle)                          { delegate.zzE(bundle); }
    @Override public void   zzw(zzhf key)                               { delegate.zzK(key); }
    @Override public void   zzx(zzhg observer)                         { delegate.zzP(observer); }
}
