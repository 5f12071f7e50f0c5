/*
 * Accepts names that don't start with a dot and whose English-lowercased form isn't in the set, so
 * the set must hold lowercase names.
 */
package app.playlist;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Locale;

public class ExcludingNameFilter implements FilenameFilter {

    public final HashSet excluded;

    public ExcludingNameFilter(HashSet excluded) {
        this.excluded = excluded;
    }

    @Override
    public boolean accept(File dir, String name) {
        return !name.startsWith(".") && !excluded
                .contains(name.toLowerCase(Locale.ENGLISH));
    }
}
