// Stand-in for the Facebook Audience Network SDK: never fills an ad.
package com.facebook.ads;

/** Why an ad request failed; the stand-in only ever reports "no fill". */
public class AdError {
    private final String message;

    /**
     * Only a message is kept, with no error code.
     */
    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
