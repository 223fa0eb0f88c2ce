/*
 * Keeps a palette of 15 colors, one of which, chosen by _currentIdx, is the topic color, and
 * builds gradient stops from the active gradient mode: either the leading palette entries or
 * shades derived from the topic color. getGradValues feeds the fan, interval and sweep methods, so
 * every gradient output follows the current mode and topic. A sweep position picks _currentColor
 * by interpolating along those stops. Changing the mode or the topic color resets the stored sweep
 * position to -1.
 */
package com.meltelix.engine;

import android.graphics.Color;

public class ColorParams {
    public static final int STORED_COLORS   = 15;
    public static final float INVALID_GRAD_POSITION = -1.0f;
    public static final int GRAD_MODE_FREE_2    = 0;
    public static final int GRAD_MODE_FREE_3    = 1;
    public static final int GRAD_MODE_FREE_5    = 2;
    public static final int GRAD_MODE_ALPHA     = 3;
    public static final int GRAD_MODE_SHADE_TINT = 4;
    public static final int GRAD_MODE_HILO      = 5;



    private int[]   _storedColors;      // stored current color choices - indexable
    private int     _currentIdx;
    private int     _currentColor;
    private int     _gradMode;
    private float   _gradPosition;      // stored sweep position
    private float[] _topicHSV;

    public ColorParams(){
        // build default color library
        _storedColors = new int[STORED_COLORS];
        float[] hsv = new float[3];
        // Hue steps by 60 degrees while saturation and value cycle; for example, i=11 gives hue
        // 300, saturation 0.1 and value 5/6. Indices 0 to 10 are overwritten just below, so only
        // 11 to 14 keep these generated colors.
        for (int i=0; i<STORED_COLORS; i++){
            hsv[0] = (i *60) % 360;
            hsv[1] = (i % 10)/10f;
            hsv[2] = (i %  6)/ 6f;
            _storedColors[i] = Color.HSVToColor(hsv);
        }
        _storedColors[0] = 0xff88bb44;
        _storedColors[1] = 0xffff0044;
        _storedColors[2] = 0xff0044ff;
        _storedColors[3] = 0xffff4400;
        _storedColors[4] = 0xffffffff;
        _storedColors[5] = 0x00ff0000;
        _storedColors[6] = 0xff44aa00;
        _storedColors[7] = 0xff4400aa;
        _storedColors[8] = 0xffaa0044;
        _storedColors[9] = 0xff4400aa;
        _storedColors[10] = 0xffaa0044;

        _gradMode       = GRAD_MODE_FREE_5;
        _gradPosition   = INVALID_GRAD_POSITION;
        _currentIdx     = 0;
        _currentColor   = getTopicColor();
        _topicHSV       = new float[3];
        Color.colorToHSV(getTopicColor(), _topicHSV);
    }

    /**
     * Repeats the first and last stops, so n stops become n+2; five stops c0..c4 become
     * c0,c0,c1,c2,c3,c4,c4, matching the 0 and 1 ends added by getGradFanIntervals.
     */
    public int[] getGradFanValues(){
        int[] actuals = getGradValues();
        int[] fan = new int[actuals.length+2];
        fan[0] = actuals[0];
        fan[actuals.length+1] = actuals[actuals.length-1];
        for(int i=0;i<actuals.length;i++) fan[i+1] = actuals[i];
        return fan;
    }

    /**
     * Spreads the stops evenly over start..end, with extra positions at 0 and 1; for start 0.2,
     * end 0.8 and five stops this gives 0, 0.2, 0.35, 0.5, 0.65, 0.8, 1.
     */
    public float[] getGradFanIntervals(float start, float end){
        float interval = end - start;
        int len = getGradValues().length;
        float[] v = new float[len+2];
        for(int i=0;i<len;i++){
            v[i+1] = (i)/((float)(len-1)) * interval + start;
        }
        v[0] = 0.0f;
        v[len+1] = 1.0f;
        return v;
    }

    public float[] getGradIntervals(float start, float end){
        float interval = end - start;
        // Every mode yields at least two stops, so len-1 is never zero.
        int len = getGradValues().length;
        float[] v = new float[len];
        for(int i=0;i<len;i++){
            v[i] = (i)/((float)(len-1)) * interval + start;
        }
        return v;
    }

    /**
     * Returns a new array on each call, with 2, 3, 5, 5, 5 or 4 stops by mode.
     */
    public int[] getGradValues(){
        int[] v;
        switch(_gradMode){
            case GRAD_MODE_FREE_2:
                v = new int[2];
                for(int i=0;i<2;i++) v[i] = _storedColors[i];
                break;
            case GRAD_MODE_FREE_3:
                v = new int[3];
                for(int i=0;i<3;i++) v[i] = _storedColors[i];  // short run of gel colors
                break;
            case GRAD_MODE_FREE_5:
                v = new int[5];
                for(int i=0;i<5;i++) v[i] = _storedColors[i];  // short run of gel colors
                break;
            case GRAD_MODE_ALPHA:
                v    = new int[]{
                        getTopicColor(),
                        getTopicColor() & 0xb0ffffff,
                        getTopicColor() & 0x80ffffff,
                        getTopicColor() & 0x40ffffff,
                        getTopicColor() & 0x00ffffff,
                };
                break;
            case GRAD_MODE_SHADE_TINT:
                v    = new int[]{
                        0xffffffff,
                        ColorUtils.proportionalRGBBlend(getTopicColor(), 0xffffffff, 0.5f),
                        getTopicColor(),
                        ColorUtils.proportionalRGBBlend(getTopicColor(), 0xff000000, 0.5f),
                        0xff000000
                };
                break;
            case GRAD_MODE_HILO:
                v    = new int[]{
                        0xffffffff,
                        getTopicColor(),
                        getDarkerTopic(),
                        getLowLightTopic()
                };
                break;
            default:
                v = new int[2];
                v[0] = 0xffffffff;
                v[1] = 0xff000000;
        }
        return v;
    }

    public int[] getStoredColors() {
        return _storedColors;
    }

    // Sweep support
    public int getCurrentColor() { return _currentColor; }
    /**
     * Writes into the palette slot at _currentIdx, so topic-derived gradients change as well; the
     * sweep position is cleared because the stops have moved.
     */
    public void setCurrentColor(int c){
        setTopicColor(c);
        Color.colorToHSV(c, _topicHSV);
        _currentColor = c;
        _gradPosition = INVALID_GRAD_POSITION;
    }

    /**
     * Set a new color sweep position and take the current color from the sweep
     */
    public void setSweepPosition(float p){
        // Stored without clamping; getSweepColorAt treats p at or below 0, or at or above 1, as
        // the end stops.
        _gradPosition = p;
        _currentColor = getSweepColorAt(p);
    }

    public void setSweepMode(int i){
        // An out-of-range mode is ignored and no state changes.
        if((i<0) || (i>GRAD_MODE_HILO)) return;
        _gradMode = i;
        _gradPosition = INVALID_GRAD_POSITION;
        _currentColor = getTopicColor();
    }

    public float getLastSweepPosition(){
        return _gradPosition;
    }

    public void setColor(int i, int c){
        if((i>=0)&&(i<STORED_COLORS)) _storedColors[i] = c;
    }

    public int getColor(int i){
        // Out-of-range indices return opaque green, whereas getStoredColor clamps the index
        // instead.
        if((i>=0)&&(i<STORED_COLORS)) return _storedColors[i];
        return 0xff00ff00;
    }

    // return the sweep color at position p between 0 and 1
    public int getSweepColorAt(float p){
        // For example, with five stops and p=0.6, idxA is (int)2.4=2, pA is 0.5 and pp is 0.4, so
        // the result is 60% of stop 2 plus 40% of stop 3. Each channel is truncated, not rounded.
        int[] actuals = getGradValues();
        int len = actuals.length;
        if(p<=0) return actuals[0];
        if(p>=1.0f) return actuals[len-1];
        int idxA = (int)(((len-1))*p);
        int idxB = idxA + 1;
        if(idxB >= len) return actuals[len-1];     // highly unlikely rounding condition
        float pA = idxA * 1.0f /(len - 1.0f);
        float pp = (p - pA   ) * (len - 1.0f);
        int ca = actuals[idxA];
        int cb = actuals[idxB];
        int r = (int)((Color.red(cb) * pp) + (Color.red(ca) * (1.0f - pp)));
        int g = (int)((Color.green(cb) * pp) + (Color.green(ca) * (1.0f - pp)));
        int b = (int)((Color.blue(cb) * pp) + (Color.blue(ca) * (1.0f - pp)));
        int a = (int)((Color.alpha(cb) * pp) + (Color.alpha(ca) * (1.0f - pp)));
        return Color.argb(a,r,g,b);
    }

    private int getDarkerTopic(){
        return(ColorUtils.changeLum(getTopicColor(), 0.3f));
    }

    private int getLowLightTopic(){
        return(ColorUtils.flipHueChangeLum(getTopicColor(), 0.5f));
    }

    /**
     * Reads the palette on each call, so setColor on the current index changes the topic color but
     * leaves _currentColor as it was.
     */
    public int getTopicColor(){
        return(_storedColors[_currentIdx]);
    }

    public void setTopicColor(int c){
        _storedColors[_currentIdx] = c;
    }

    public void setCurrentIdx(int i){
        // Clamps the index rather than rejecting it, and leaves the sweep position as it was.
        if(i<0) i = 0;
        if(i>=STORED_COLORS) i = STORED_COLORS-1;
        _currentIdx = i;
        _currentColor = getTopicColor();
    }

    public int getCurrentIdx() { return(_currentIdx); }

    public int getSweepMode() { return(_gradMode); }

    public int getStoredColor(int i){
        if(i<0) i = 0;
        if(i>=STORED_COLORS) i = STORED_COLORS-1;
        return(_storedColors[i]);
    }

    public void setStoredColor(int i, int c){
        if(i<0) i = 0;
        if(i>=STORED_COLORS) i = STORED_COLORS-1;
        _storedColors[i] = c;
    }

}
