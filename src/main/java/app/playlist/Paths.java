/*
 * Holds the location of the favorites file, named favorite, inside the directory
 * FileNameUtils.getAppDir returns.
 */
package app.playlist;

import app.util.FileNameUtils;

public class Paths {
    public static final String favoritePath = FileNameUtils.getAppDir() + "/favorite";
}
