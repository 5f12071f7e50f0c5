/*
 * Rejects dot-prefixed names and any name whose lowercase English form appears in the excluded
 * set, so entries must be lowercase.
 */
package app.playlist;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Locale;

public class ExcludingNameFilterAlt implements FilenameFilter {

    public final HashSet excluded;

    public ExcludingNameFilterAlt(HashSet excluded) {
        this.excluded = excluded;
    }

    @Override
    public boolean accept(File dir, String name) {
        return !name.startsWith(".") && !excluded.contains(name.toLowerCase(Locale.ENGLISH));
    }
}
