/*
 * Checks whether one fixed package is installed. If it is, the app is launched; if not, a toast
 * asks the user to download it and the web view opens a download page. The toast and the page load
 * are UI calls, so this must run on the UI thread.
 */
package com.game.motionelf.activity.manager;

import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.tormeren.appmanage.AppUtils;

import java.util.List;

/**
 * @ClassName CheckInstalledRunnable
 */
class CheckInstalledRunnable implements Runnable {

    final ActivityX5WebView activity;

    CheckInstalledRunnable(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void run() {
        boolean isFound = false;
        try {
            List<PackageInfo> installedPackages = this.activity.getPackageManager().getInstalledPackages(0);
            if ((installedPackages != null) && (installedPackages.size() > 0))
            {
                for (int i = 0;i < installedPackages.size(); i++) {
                    PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
                    // The flag only ever changes from false to true, so a match anywhere in the
                    // list is kept even though the loop does not stop there.
                    isFound = isFound || ((packageInfo != null) && (packageInfo.packageName != null) && (packageInfo.packageName.equals("no.nordicsemi.android.nrftoolbox")));
                }
            }
        } catch (Exception ignoreException) {

        }
        // If listing packages throws, the exception is dropped and isFound keeps its current
        // value, normally false, so the download branch runs.
        if (isFound)
            AppUtils.launchApp(this.activity, "no.nordicsemi.android.nrftoolbox");
        else {
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.activity, "您还没有安装，请先下载", 1).show();
            this.activity.webView.loadUrl("http://www.novapad.example/download/");
        }
    }
}
