package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.jf0;

/** Generates query info for the given ad format and request and reports it to the callback. */
public final class zza implements Runnable {
    public final Context zza;
    public final AdFormat zzb;
    public final AdRequest zzc;
    public final QueryInfoGenerationCallback zzd;

    /**
     * Arguments are stored unchecked; a null context, format or callback surfaces only when run
     * executes.
     */
    public zza(Context context, AdFormat adFormat, AdRequest adRequest, QueryInfoGenerationCallback callback) {
        this.zza = context;
        this.zzb = adFormat;
        this.zzc = adRequest;
        this.zzd = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A null request is allowed: jf0 then receives null, so zza() is only ever called on a
        // non-null request.
        new jf0(zza, zzb, zzc == null ? null : zzc.zza()).b(zzd);
    }
}
