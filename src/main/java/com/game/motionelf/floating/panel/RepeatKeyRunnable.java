/*
 * Background polling loop for the key-config panel. Every 100 ms, until the panel is dismissed, it
 * checks the held flags extraInt1 to extraInt6. For each flag that is set, it increments the
 * shared counter extraInt9 and sends that flag's message. KeyPressTouchListener sets the flags and
 * zeroes the counter on press and release.
 */
package com.game.motionelf.floating.panel;

// While a button is held, repeats its message once the hold has lasted more than five ticks.
class RepeatKeyRunnable implements Runnable {
    final KeyConfigPanel owner;

    RepeatKeyRunnable(KeyConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The loop ends only when dismissed becomes true, checked once per 100 ms pass.
        while (!this.owner.dismissed) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (this.owner.extraInt1 == 1) {
                KeyConfigPanel keyConfigPanel = this.owner;
                // With one button held, the first repeat comes on the sixth pass, about 600 ms
                // after the press, and then one comes every pass. Two flags set at once add 2 per
                // pass to the shared counter.
                keyConfigPanel.extraInt9++;
                if (this.owner.extraInt9 > 5) {
                    this.owner.panelHandler.sendEmptyMessage(0);
                }
            }
            if (this.owner.extraInt2 == 1) {
                KeyConfigPanel keyConfigPanel = this.owner;
                keyConfigPanel.extraInt9++;
                if (this.owner.extraInt9 > 5) {
                    this.owner.panelHandler.sendEmptyMessage(1);
                }
            }
            if (this.owner.extraInt3 == 1) {
                KeyConfigPanel keyConfigPanel = this.owner;
                keyConfigPanel.extraInt9++;
                if (this.owner.extraInt9 > 5) {
                    this.owner.panelHandler.sendEmptyMessage(2);
                }
            }
            if (this.owner.extraInt4 == 1) {
                KeyConfigPanel keyConfigPanel = this.owner;
                keyConfigPanel.extraInt9++;
                if (this.owner.extraInt9 > 5) {
                    this.owner.panelHandler.sendEmptyMessage(3);
                }
            }
            if (this.owner.extraInt5 == 1) {
                KeyConfigPanel keyConfigPanel = this.owner;
                keyConfigPanel.extraInt9++;
                if (this.owner.extraInt9 > 5) {
                    this.owner.panelHandler.sendEmptyMessage(4);
                }
            }
            if (this.owner.extraInt6 == 1) {
                KeyConfigPanel keyConfigPanel = this.owner;
                keyConfigPanel.extraInt9++;
                if (this.owner.extraInt9 > 5) {
                    this.owner.panelHandler.sendEmptyMessage(5);
                }
            }
        }
    }
}
