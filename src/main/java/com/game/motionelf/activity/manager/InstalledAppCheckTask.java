/*
 * Checks whether one fixed package is installed; if it is, the package is launched, otherwise a
 * toast is shown and the sync activity's web view opens a fixed download page.
 */
package com.game.motionelf.activity.manager;

import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.tormeren.appmanage.AppUtils;

import java.util.List;

class InstalledAppCheckTask implements Runnable {
    InstalledAppCheckTask(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;
    @Override
    public void run() {
        boolean installed = false;
        try {
            // Flag 0 asks for no extra package details, because only package names are compared.
            List<PackageInfo> installedList = activity.getPackageManager().getInstalledPackages(0);
            if (installedList != null && installedList.size() > 0) {
                for (int i = 0; i < installedList.size(); i++) {
                    PackageInfo packageInfo = installedList.get(i);
                    // The OR with the previous value keeps installed true once any entry matches,
                    // even though the loop goes on through the rest of the list.
                    installed = (packageInfo != null && packageInfo.packageName != null &&
                            packageInfo.packageName.equals("no.nordicsemi.android.nrftoolbox")) || installed;
                }
            }
        } catch (Exception e) {
        }

        // If listing the packages throws, installed stays false and the download branch runs.
        if (installed) {
            AppUtils.launchApp(activity, "no.nordicsemi.android.nrftoolbox");
        } else {
            Toast.makeText(activity, "您还没有安装，请先下载", Toast.LENGTH_LONG).show();
            activity.webView.loadUrl("http://www.vendor.example/download/");
        }
    }
}
