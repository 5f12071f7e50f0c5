/*
 * The Builder's three values go into the options as they stand; build() fills in no defaults and
 * checks nothing.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * Stand-in for the Cast framework's CastOptions: the receiver application to launch and the media
 * options.
 */
public class CastOptions {
    private final String receiverApplicationId;
    private final CastMediaOptions castMediaOptions;
    /**
     * No getter reads this back, so the stub never resumes a saved session, unlike the real
     * CastOptions, which offers getResumeSavedSession for the framework to use.
     */
    private final boolean resumeSavedSession;

    CastOptions(String receiverApplicationId, CastMediaOptions castMediaOptions, boolean resumeSavedSession) {
        this.receiverApplicationId = receiverApplicationId;
        this.castMediaOptions = castMediaOptions;
        this.resumeSavedSession = resumeSavedSession;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public CastMediaOptions getCastMediaOptions() {
        return castMediaOptions;
    }

    public static final class Builder {
        private String receiverApplicationId;
        private CastMediaOptions castMediaOptions;
        private boolean resumeSavedSession;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            this.castMediaOptions = castMediaOptions;
            return this;
        }

        public Builder setResumeSavedSession(boolean resumeSavedSession) {
            this.resumeSavedSession = resumeSavedSession;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId, castMediaOptions, resumeSavedSession);
        }
    }
}
