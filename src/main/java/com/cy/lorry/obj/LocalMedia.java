/*
 * Mutable pair of a local and a remote path, with a check for whether either one is set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String localPath;
    private String remotePath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    /**
     * Either side being non-null and non-empty is enough: local "" with remote "a" gives true,
     * both null gives false, and a single space counts as a path.
     */
    public boolean hasPath() {
        return (localPath != null && localPath.length() > 0)
                || (remotePath != null && remotePath.length() > 0);
    }
}
