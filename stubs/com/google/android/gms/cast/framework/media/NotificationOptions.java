/*
 * Carries the Builder's notification settings, which the stub stores but never exposes; the skip
 * step defaults to 30000 ms.
 */
package com.google.android.gms.cast.framework.media;

import java.util.List;

/**
 * Stand-in for the Cast framework's NotificationOptions: the actions, skip step and target activity of
 * the framework's media notification (the stand-in posts no notification of its own).
 */
public class NotificationOptions {
    private final List<String> actions;
    private final int[] compatActionIndices;
    private final long skipStepMs;
    private final String targetActivityClassName;

    /**
     * No getters follow, so none of these values can be read back, unlike the real class, which
     * has a getter for each.
     */
    NotificationOptions(List<String> actions, int[] compatActionIndices, long skipStepMs, String targetActivityClassName) {
        this.actions = actions;
        this.compatActionIndices = compatActionIndices;
        this.skipStepMs = skipStepMs;
        this.targetActivityClassName = targetActivityClassName;
    }

    public static final class Builder {
        private List<String> actions;
        private int[] compatActionIndices;
        private long skipStepMs = 30000L;
        private String targetActivityClassName;

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            this.actions = actions;
            this.compatActionIndices = compatActionIndices;
            return this;
        }

        public Builder setSkipStepMs(long skipStepMs) {
            this.skipStepMs = skipStepMs;
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(actions, compatActionIndices, skipStepMs, targetActivityClassName);
        }
    }
}
