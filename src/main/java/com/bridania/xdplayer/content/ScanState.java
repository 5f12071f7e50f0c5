/*
 * Holds static scan results shared across classes; folders stays null until assigned.
 */
package com.bridania.xdplayer.content;

import java.util.List;

public class ScanState {

    public static int scanCounter;

    public static List<MediaFolder> folders = null;
    public static RecentMediaStorage.DBBean lastBean;
}
