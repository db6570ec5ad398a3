// Stand-in for ExoPlayer 2.9: keeps player state, decodes nothing.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

import androidx.annotation.Nullable;

/** Estimates the available bandwidth; the app supplies its own implementation. */
public interface BandwidthMeter {
    interface EventListener {
    }

    void addEventListener(Handler eventHandler, EventListener eventListener);

    long getBitrateEstimate();

    @Nullable
    TransferListener getTransferListener();

    void removeEventListener(EventListener eventListener);
}
