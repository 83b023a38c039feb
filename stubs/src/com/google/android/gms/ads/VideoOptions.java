// Stand-in for Google Mobile Ads (an ad service), not served whole here: see README, "Stand-ins".
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        // No video ad ever plays, so its sound is never heard.
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
