/*
 * Loads a per-package key-mapping cfg file into a list of FloatingSettings entries and into static
 * FloatingMessages options. loadConfig finds the file through getConfigFile and clears earlier
 * state. It then reads GB2312 lines and routes each one by column count: 5 or 6 columns go to
 * parseLine, 8 or 9 to parseKeyLine, and 2 to a numbered option. A constructor must run before
 * getConfigFile can use its internal fallback, because that directory is kept in a static field
 * set there.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.os.Environment;

import com.android.motionelf.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ConfigReader {
    public ArrayList entries = new ArrayList();
    public Context context;
    /**
     * Set when parseKeyLine accepts a 241 or 243 line; loadConfig clears it first and checks it
     * when deciding whether to add the default entry.
     */
    boolean hasCustomEntry;
    private final static String externalConfigDir = Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf" + "/cfg/";
    /**
     * Static and reassigned by each constructor, so every getConfigFile call uses the files
     * directory of the most recently constructed reader.
     */
    private static String configDir;

    public ConfigReader(Context context) {
        this.context = context;
        this.configDir = this.context.getFilesDir().getAbsolutePath() + "/cfg/";
    }

    /**
     * Tries filename plus ".x9.cfg" in the external directory first, then in the internal one; for
     * "com.foo" the external "com.foo.x9.cfg" wins if present. Returns null when neither file
     * exists or when building the path throws.
     */
    public static File getConfigFile(String filename) {
        File file;

        try {
            file = new File(externalConfigDir + filename + ".x9.cfg");
            if (!file.exists()) {
                file = new File(configDir + filename + ".x9.cfg");
                if (!file.exists()) {
                    file = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            file = null;
        }

        return file;
    }

    /**
     * Parse one key line of a cfg file.
     *
     * @param columns line column data, array size is 5/6
     * @return new button counts
     */
    public int parseLine(String[] columns, int buttons) {
        // A non-numeric column throws NumberFormatException, which loadConfig's catch turns into a
        // false result.
        int type = Integer.valueOf(columns[0]);
        float centerX = Float.valueOf(columns[1]);
        float centerY = Float.valueOf(columns[2]);
        // Column 3 packs two values: the low 8 bits give subType, and bit 0x100 clears enabled. So
        // "257" yields subType 1 with enabled false, and "12" yields subType 12 with enabled true.
        int subType = Integer.valueOf(columns[3]) & 0xFF;
        boolean enabled = ((Integer.valueOf(columns[3]) & 0x100) == 0) ? true : false;
        float alpha = 1.0F;
        int key = Integer.valueOf(columns[4]);
        String label = null;
        // The sixth column becomes the label only when it is not numeric; a numeric sixth column
        // leaves label null.
        if (columns.length == 6 && !FloatingConfig.isNumeric(columns[5])) {
            label = columns[5];
        }

        byte x = (byte) ((int) (centerX * 256.0F * FloatingConfig.scaleFactor));
        byte y = (byte) ((int) (centerY * 256.0F * FloatingConfig.scaleFactor));

        if (type == 12) {
            // Stays set until clearConfig runs, so one type-12 line anywhere in the file
            // suppresses the default entry in loadConfig.
            FloatingMessages.hasMouseKey = true;
        }

        type |= 0x40;

        // subTypes above 28 add no entry, and since no branch below matches them, they add no
        // count either.
        if (subType <= 28) {
            addEntry(centerX, centerY, type, subType, key, label, enabled, alpha);
        }

        // Counted subTypes are 1 to 4, 11 to 14, 20 to 24 and 27. For example, subType 12 turns
        // buttons 3 into 4, while subType 5 adds an entry but returns 3.
        if (subType == 1) {
            buttons ++;

        } else if (subType == 2) {
            buttons ++;
        } else if (subType == 4) {
            buttons ++;
        } else if (subType == 3) {
            buttons ++;

        } else if (subType >= 11 && subType <= 14) {
            buttons ++;

        } else if (subType == 27) {
            buttons ++;

        } else if (subType == 21) {
            buttons ++;

        } else if (subType == 20) {
            buttons ++;

        } else if (subType == 22) {
            buttons ++;

        } else if (subType == 23) {
            buttons ++;

        } else if (subType == 24) {
            buttons ++;
        }

        return buttons;
    }

    public void clearConfig() {
        entries.clear();
        FloatingMessages.controlMode = 0;
        FloatingMessages.optionEnabled = false;
        FloatingMessages.hasMouseKey = false;
        FloatingMessages.optionState = 0;
        FloatingMessages.tipText = "";
    }

    /**
     * Fields do not follow the parameter names: type goes to x, subType to y, the centres to
     * scaleX and scaleY, and key to type.
     */
    public void addEntry(float centerX, float centerY, int type, int subType, int key, String label, boolean enabled, float alpha) {
        FloatingSettings entry = new FloatingSettings();
        entry.x = type;
        entry.y = subType;
        entry.scaleX = centerX;
        entry.scaleY = centerY;
        entry.type = key;
        entry.label = label;
        entry.enabled = enabled;
        entry.alpha = alpha;
        this.entries.add(entry);
    }

    /**
     * Parse one custom key line of a cfg file.
     *
     * @param columns line column data, array size is 8/9
     */
    public void parseKeyLine(String[] columns) {
        float centerX = Float.valueOf(columns[1]);
        float centerY = Float.valueOf(columns[2]);
        float alpha = Float.valueOf(columns[3]);
        String label = null;
        if (columns.length == 9) {
            label = columns[8];
        }

        byte x = (byte) ((int) (centerX * 256.0F));
        byte y = (byte) ((int) (centerY * 256.0F));
        byte mAlpha = (byte) ((int) (alpha * 256.0F));

        // Column 0 chooses the entry: 240 or 242 add type 16, 241 or 243 add type 17 and set
        // hasCustomEntry, and any other value adds nothing. Columns 4 to 7 are not read.
        if (Integer.valueOf(columns[0]) != 240 && Integer.valueOf(columns[0]) != 242) {
            if (Integer.valueOf(columns[0]) == 241 || Integer.valueOf(columns[0]) == 243) {
                hasCustomEntry = true;
                addEntry(centerX, centerY, 17, 0, 0, label, true, alpha);
            }
        } else {
            addEntry(centerX, centerY, 16, 0, 0, label, true, alpha);
        }
    }

    /**
     * Clear the configuration.
     */
    public void reset() {
        clearConfig();
    }


    public boolean loadConfig(String pkgName) {
        boolean ok = false;
        // clearConfig still runs when no file is found, so a missing file leaves an empty
        // configuration and a false result.
        File cfgFile = getConfigFile(pkgName);
        hasCustomEntry = false;

        try {
            clearConfig();
	
            if (cfgFile != null) {
                FileInputStream in = new FileInputStream(cfgFile);
                InputStreamReader isr = new InputStreamReader(in, "GB2312");
                BufferedReader reader = new BufferedReader(isr);
                String line;

                int count = 0;
                // Stops at an empty line, end of file, or maxConfigLines counted buttons; other lines
                // do not raise the count.
                while (count < AppConfig.maxConfigLines && (line = reader.readLine()) != null && !line.equals("")) {
                    line = line.replace("\r\n", "");
                    String[] data = line.split(",");
                    if (data != null && (data.length == 5 || data.length == 6)) {
                        count = parseLine(data, count);
                    }

                    if (data != null && (data.length == 8 || data.length == 9)) {
                        parseKeyLine(data);
                    }

                    // The first column is the option key: 230 sets controlMode (cut to a byte),
                    // 231 and 232 become on/off values for any non-zero number, and 233 sets the
                    // tip text.
                    if (data != null && data.length == 2 ) {
                        if (Integer.valueOf(data[0]) == 230) {
                            FloatingMessages.controlMode = (byte)Integer.valueOf(data[1]).intValue();
                        }

                        if (Integer.valueOf(data[0]) == 231) {
                            if (Integer.valueOf(data[1]) == 0) {
                                FloatingMessages.optionEnabled = false;
                            } else {
                                FloatingMessages.optionEnabled = true;
                            }
                        }

                        if (Integer.valueOf(data[0]) == 232) {
                            if (Integer.valueOf(data[1]) == 0) {
                                FloatingMessages.optionState = 0;
                            } else {
                                FloatingMessages.optionState = 1;
                            }
                        }

                        if (Integer.valueOf(data[0]) == 233) {
                            FloatingMessages.tipText = data[1];
                            FloatingMessages.tipText = FloatingMessages.tipText.replace("\\n", "\n");
                        }
                    }
                }

                reader.close();

                // Applies only when no type-12 line was seen, controlMode stayed 0 and no 241/243
                // line appeared. In that case a 243 line adds a type-17 entry at (0,0) with alpha
                // 0 and the fixed label, which also sets hasCustomEntry.
                if (!FloatingMessages.hasMouseKey && FloatingMessages.controlMode == 0 && !hasCustomEntry) {
                    String[] data = new String[9];
                    data[0] = String.valueOf(243);
                    data[1] = "0";
                    data[2] = "0";
                    data[3] = "0";
                    data[4] = "10";
                    data[5] = "0";
                    data[6] = "0";
                    data[7] = "0";
                    data[8] = "移动鼠标";
                    parseKeyLine(data);
                }

                // Reached only if the whole file parsed; an exception above leaves ok false but
                // keeps the entries already added.
                ok = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ok;
    }
}
