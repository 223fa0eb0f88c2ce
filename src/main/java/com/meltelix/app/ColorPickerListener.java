package com.meltelix.app;

/**
 * Receives a committed color, a live color change, or a touched index.
 */
public interface ColorPickerListener {
    void onColorPicked(int color, boolean ok);
    void onColorTouched(int color);
    void onColorIdxTouched(int idx);
}
