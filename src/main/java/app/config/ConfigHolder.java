package app.config;

import qc.b_2;
import qc.c_2;
import qc.n0_2;
import wc.a_2;

public final class ConfigHolder {

    public static volatile n0_2<ConfigKey, ConfigValue> loader;

    public static final class ConfigLoader extends a_2<ConfigLoader> {
        // the third parameter only selects this constructor and is not used
        public ConfigLoader(c_2 request, b_2 callback, LoaderAccess extra) {
            super(request, callback);
        }
    }
}
