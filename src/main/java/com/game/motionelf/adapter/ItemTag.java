package com.game.motionelf.adapter;

/**
 * Tag of a tile whose click hands a value back to its owner.
 */
public class ItemTag {

    private Object data;

    public ItemTag(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
