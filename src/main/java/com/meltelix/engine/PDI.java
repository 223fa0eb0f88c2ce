/*
 * Maps between stable integer blend-mode indexes, such as those stored in Layer._mode and in brush
 * settings, and Android PorterDuff modes. Any mode or index without a case falls back to SRC_OVER
 * in both directions.
 */
package com.meltelix.engine;

import android.graphics.PorterDuff.Mode;

public class PDI {

    public static final int SRC_OVER = 0;
    public static final int SCREEN = 1;
    public static final int MULTIPLY = 2;
    public static final int DARKEN = 3;
    public static final int LIGHTEN = 4;
    public static final int CLEAR = 5;
    public static final int DST_ATOP = 6;
    public static final int SRC_ATOP = 7;

    /**
     * Modes outside the eight listed all become SRC_OVER, so converting them back gives SRC_OVER
     * rather than the original mode.
     */
    static int PD2I(Mode m) {
        switch (m) {
        case SRC_OVER:
            return SRC_OVER;
        case SCREEN:
            return SCREEN;
        case MULTIPLY:
            return MULTIPLY;
        case DARKEN:
            return DARKEN;
        case LIGHTEN:
            return LIGHTEN;
        case CLEAR:
            return CLEAR;
        case DST_ATOP:
            return DST_ATOP;
        case SRC_ATOP:
            return SRC_ATOP;
        default:
            return SRC_OVER;
        }

    }

    /**
     * Any unknown index, including a negative one, becomes Mode.SRC_OVER.
     */
    static Mode I2PD(int i) {

        switch (i) {
        case SRC_OVER:
            return Mode.SRC_OVER;
        case SCREEN:
            return Mode.SCREEN;
        case MULTIPLY:
            return Mode.MULTIPLY;
        case DARKEN:
            return Mode.DARKEN;
        case LIGHTEN:
            return Mode.LIGHTEN;
        case CLEAR:
            return Mode.CLEAR;
        case DST_ATOP:
            return Mode.DST_ATOP;
        case SRC_ATOP:
            return Mode.SRC_ATOP;
        default:
            return Mode.SRC_OVER;
        }
    }

}
