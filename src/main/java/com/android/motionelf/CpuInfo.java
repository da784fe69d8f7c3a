package com.android.motionelf;

import android.os.Build;

public class CpuInfo {
    /**
     * True on x86 devices (PC emulators), which take the motionelf_server_40_x86 daemon build.
     */
    public static boolean isX86() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0) {
            return abis[0].startsWith("x86");
        }
        return Build.CPU_ABI != null && Build.CPU_ABI.startsWith("x86");
    }
}
