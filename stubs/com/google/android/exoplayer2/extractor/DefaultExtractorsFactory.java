// Stand-in for ExoPlayer 2.9: keeps player state, decodes nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
