// Stand-in for ExoPlayer 2.9: keeps player state, decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the state a real player would report and tells listeners about each change, synchronously.
 * Nothing is decoded and the position does not advance, so the player never reaches STATE_ENDED.
 */
public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean released;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    /** Goes through buffering to ready, as a real player does once the source is loaded. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        // Listeners hear both changes before prepare returns; ExoPlayer reports them later.
        setPlaybackState(STATE_BUFFERING);
        setPlaybackState(STATE_READY);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // Only onSeekProcessed is sent; ExoPlayer also reports a seek discontinuity.
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    /** Stops playback; the player can be prepared again. */
    @Override
    public void stop() {
        setPlaybackState(STATE_IDLE);
    }

    /** Frees the player for good: listeners are dropped and later prepare calls are ignored. */
    @Override
    public void release() {
        listeners.clear();
        playbackState = STATE_IDLE;
        released = true;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
