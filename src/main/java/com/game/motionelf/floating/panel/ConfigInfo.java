/*
 * Plain mutable holder for one saved config: its file, position index, display name, remark and
 * cfg name, with getters and setters and no validation.
 */
package com.game.motionelf.floating.panel;

import java.io.File;

public class ConfigInfo {
    /**
     * Stays null until setFile is called; the other fields start at 0 or an empty string, so their
     * getters return null only if a setter was given null.
     */
    private File file = null;
    private int index = 0;
    private String name = "";
    private String remark = "";

    private String cfgName = "";

    public void setIndex(int newIndex) {
        this.index = newIndex;
    }

    public int getIndex() {
        return this.index;
    }

    public void setFile(File newFile) {
        this.file = newFile;
    }

    public void setName(String newName) {
        this.name = newName;
    }

    public String getName() {
        return this.name;
    }

    public void setRemark(String newRemark) {
        this.remark = newRemark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setCfgName(String newCfgName) {
        this.cfgName = newCfgName;
    }

    public File getFile() {
        return this.file;
    }

    public String getCfgName() {
        return this.cfgName;
    }
}
