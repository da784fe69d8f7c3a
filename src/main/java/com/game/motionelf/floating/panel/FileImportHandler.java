/*
 * what=1 asks FloatingConfig.ensureForbiddenConfig for a file. If it returns one, the file is
 * copied to storage, the panel is refreshed and the owner announces the save. what=2 closes the
 * secondary panel. Other codes do nothing.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.floating.FloatingConfig;

import java.io.File;

class FileImportHandler extends Handler {

    final X9KeyConfigOverlay owner;

    FileImportHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                File savedFile = FloatingConfig.ensureForbiddenConfig(owner.context);
                // A null return skips all three follow-up steps.
                if (savedFile != null) {
                    this.owner.copyCfgToStorage(savedFile);
                    this.owner.refreshPanel();
                    this.owner.notifyCfgSaved();
                }
                break;
            case 2:
                this.owner.dismissSecondaryPanel();
                break;
        }
    }
}
