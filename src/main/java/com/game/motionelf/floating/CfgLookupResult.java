package com.game.motionelf.floating;

import java.io.File;

/**
 * Result of FloatingCfgManager.resolveGameCfg: the config file found (null while none is usable),
 * whether the game was already checked, and the test config copied from the assets.
 */
public class CfgLookupResult {
    public File file = null;
    public boolean alreadyChecked = false;
    public File copied = null;
}
