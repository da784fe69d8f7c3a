package com.game.motionelf.floating;

/**
 * Config lookup levels of FloatingCfgManager.findLocalCfg.
 */
public class CfgConstants {
    // the x9 key config, <pkg>.x9.cfg
    public static int x9Level = 1;
}
