/*
 * Attaches a stored recent-playback record to a scanned file: run searches the shared ScanState
 * folder list for a file whose path equals the record's path, stores the record on it and applies
 * its saved position.
 */
package com.bridania.xdplayer.content;

import java.util.List;

public class DbBeanApplier implements Runnable {
    public final RecentMediaStorage.DBBean bean;

    @Override
    public final void run() {
        RecentMediaStorage.DBBean b = this.bean;
        List<MediaFolder> folders = ScanState.folders;
        // A null folder list, null folders and null file lists are skipped, so nothing happens
        // before a scan has filled the list.
        if (folders != null) {
            for (MediaFolder folder : folders) {
                if (folder != null) {
                    List<MediaFileInfo> list = folder.files;
                    if (list != null) {
                        for (MediaFileInfo fileInfo : list) {
                            if (b.path.equals(fileInfo.path)) {
                                fileInfo.recentInfo = b;
                                fileInfo.setPosition(b.position);
                                // Returning stops at the first match, so later files with the same
                                // path keep their old state.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public DbBeanApplier(RecentMediaStorage.DBBean dBBean) {
        this.bean = dBBean;
    }
}
