// Stand-in for com.google.android.play.core.install.model.InstallStatus (Play In-App Update).
package com.google.android.play.core.install.model;

public interface InstallStatus {
    int INSTALLED = 4;
    int DOWNLOADED = 11;
}
