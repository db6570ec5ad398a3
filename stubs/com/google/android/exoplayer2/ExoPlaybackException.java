// Stand-in for ExoPlayer 2.9: keeps player state, decodes nothing.
package com.google.android.exoplayer2;

/** An error a real player reports through onPlayerError; the stand-in never raises one. */
public class ExoPlaybackException extends Exception {
}
