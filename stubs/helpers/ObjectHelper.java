package helpers;

import java.util.Objects;

// Stand-in for Guava's Objects/MoreObjects helpers as the Mobile Ads SDK bundles them.
public final class ObjectHelper {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    // Builds "ClassName{name=value, ...}".
    public static final class ToStringBuilder {
        private final StringBuilder sb;
        private boolean first = true;

        public ToStringBuilder(Object self) {
            sb = new StringBuilder(self.getClass().getSimpleName()).append('{');
        }

        /**
         * A null name prints as null here, while Guava throws NullPointerException.
         */
        public ToStringBuilder add(String name, Object value) {
            sb.append(first ? "" : ", ").append(name).append('=').append(value);
            first = false;
            return this;
        }

        @Override
        public String toString() {
            return sb.toString() + '}';
        }
    }
}
