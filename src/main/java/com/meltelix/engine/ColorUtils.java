package com.meltelix.engine;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Scratch buffer shared by the HSV helpers. Each call refills all three entries before reading
     * them.
     */
    private static float[]  _hsv    = new float[3];

    /**
     * Given a color, change its lum proportionally
     */
    public static int changeLum(int color, float p){
        Color.colorToHSV(color, _hsv);
        _hsv[2] *= p;
        if(_hsv[2] > 1.0f) _hsv[2] = 1.0f;
        return Color.HSVToColor(_hsv);
    }
    /**
     * set lum to the given value
     */
    public static int setLum(int color, float lum){
        Color.colorToHSV(color, _hsv);
        _hsv[2] = lum;
        return Color.HSVToColor(_hsv);
    }

    /**
     * Same scaling as changeLum, plus a hue rotation of 180 degrees; hue 270 becomes 90.
     */
    public static int flipHueChangeLum(int color, float p){
        Color.colorToHSV(color, _hsv);
        _hsv[2] *= p;
        if(_hsv[2] > 1.0f) _hsv[2] = 1.0f;
        _hsv[0] += 180f;
        _hsv[0] %= 360f;
        return Color.HSVToColor(_hsv);
    }

    /**
     * A single random offset is added to all three channels, so hue is roughly kept while
     * brightness shifts. Alpha is kept and each channel is clamped to 0..255.
     */
    public static int lumJitter(int color, float p){
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int rnd = (int) SRand.rand0(255 * p);
        r += rnd; if(r<0)r=0;if(r>255)r=255;
        g += rnd; if(g<0)g=0;if(g>255)g=255;
        b += rnd; if(b<0)b=0;if(b>255)b=255;
        return Color.argb(a, r, g, b);
    }

    /**
     * Each channel gets its own random offset, so hue can drift as well.
     */
    public static int generalJitter(int color, float p){
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r += (int) SRand.rand0(p * 255); if(r<0)r=0;if(r>255)r=255;
        g += (int) SRand.rand0(p * 255); if(g<0)g=0;if(g>255)g=255;
        b += (int) SRand.rand0(p * 255); if(b<0)b=0;if(b>255)b=255;
        return Color.argb(a, r, g, b);
    }

    // proportional shifts to hue of a color
    public static int hueJitter(int color, float p){
        int a = Color.alpha(color);
        Color.colorToHSV(color, _hsv);
        float r = SRand.rand0(p * 360);
        _hsv[0] += r;
        if(_hsv[0]<0 ) _hsv[0] += 360f;
        if(_hsv[0]>360) _hsv[0] -= 360f;
        return Color.HSVToColor(a, _hsv);
    }

    /**
     * Adds n to every channel with clamping; a negative n darkens.
     */
    public static int getHilite(int color, int n){
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r += n; if(r<0)r=0;if(r>255)r=255;
        g += n; if(g<0)g=0;if(g>255)g=255;
        b += n; if(b<0)b=0;if(b>255)b=255;
        return Color.argb(a, r, g, b);
    }

    /**
     * given two starting colors in HSV and a proportion, return the blend
     * saturation and value are blended linearly, hue is moved along the shorter arc
     * input proportion  0 < p < 1
     */
    public static float[] proportionalHSVBlend(float[] a, float[] b, float p, boolean bCorrectForSaturation){
        float[] output = new float[3];
        // Blend using saturation and value as primary
        output[1] = (a[1]*(1.0f-p)) + (b[1]*p);
        output[2] = (a[2]*(1.0f-p)) + (b[2]*p);
        // hue step, optionally scaled by saturation
        float d = p * 10;
        if(bCorrectForSaturation) d *= (2 - a[1]) * 10;
        // cap at physical color wheel dist between these colors, the short way round
        float arc = Math.min(Math.abs(a[0]-b[0]), 360f-Math.abs(a[0]-b[0]));
        if(d > arc) d = arc;

        // blend along least distance
        if(a[0] > b[0]){
            if((a[0] - b[0])<180) output[0] = a[0] - d;
            else{
                output[0] = a[0] + d;
            }
        }else{
            if((b[0] - a[0])<180) output[0] = a[0] + d;
            else{
                output[0] = a[0] - d;
            }
        }
        // The cap keeps d at 180 or below, so one wrap is enough.
        if(output[0] <  0.0f ) output[0] += 360f;      // wrap
        if(output[0] >= 360f ) output[0] -= 360f;      // wrap
        return output;
    }

    /**
     * The +0.5 rounds to nearest: 255 and 0 at p=0.5 give 128.
     */
    public static int proportionalRGBBlend(int a, int b, float p){
        int aa = Color.alpha(a);
        int ar = Color.red(a);
        int ag = Color.green(a);
        int ab = Color.blue(a);
        int ba = Color.alpha(b);
        int br = Color.red(b);
        int bg = Color.green(b);
        int bb = Color.blue(b);
        int alpha = (int)((aa * (1.0f - p)) + (ba * p) + 0.5f);
        int r = (int)((ar * (1.0f - p)) + (br * p) + 0.5f);
        int g = (int)((ag * (1.0f - p)) + (bg * p) + 0.5f);
        int bl = (int)((ab * (1.0f - p)) + (bb * p) + 0.5f);
        return Color.argb(alpha, r, g, bl);
    }

    // This blends the source colors but uses the given alpha for the result
    public static int proportionalRGBBlendFixedAlpha(int a, int b, float p, float alpha){
        int ar = Color.red(a);
        int ag = Color.green(a);
        int ab = Color.blue(a);
        int br = Color.red(b);
        int bg = Color.green(b);
        int bb = Color.blue(b);
        int r = (int)((ar * (1.0f - p)) + (br * p) + 0.5f);
        int g = (int)((ag * (1.0f - p)) + (bg * p) + 0.5f);
        int bl = (int)((ab * (1.0f - p)) + (bb * p) + 0.5f);
        return Color.argb((int) alpha, r, g, bl);
    }

    /**
     * Things stored from Android Bitmap are pre-multiplied alpha
     * undo that to get more accurate color values
     */
    public static int unPreMultiply(int a){
        int alpha = Color.alpha(a);
        int red =   Color.red(a);
        int green = Color.green(a);
        int blue =  Color.blue(a);

        if (alpha == 0xfe) {
            return Color.argb(alpha,
                    red + 1,
                    green + 1,
                    blue + 1);
        } else {
            float al = alpha / 255.0f;
            red = (int)Math.min(255, (red / al) + 0.5f);
            green = (int)Math.min(255, (green / al) + 0.5f);
            blue = (int)Math.min(255, (blue / al) + 0.5f);
        }
        return Color.argb(alpha, red, green, blue);
    }

    // one way to reduce a  four pixel RGB block to a single pixel value with some luminance
    public static int averageRGB(int x, int y, int z, int q, float brighten){
        int a = (int)((Color.alpha(x) + Color.alpha(y) + Color.alpha(z) + Color.alpha(q))/4f);
        int r = (int)Math.min(255, brighten*((Color.red(x) + Color.red(y) + Color.red(z) + Color.red(q))/4f) +0.5f);
        int g = (int)Math.min(255, brighten*((Color.green(x) + Color.green(y) + Color.green(z) + Color.green(q))/4f) +0.5f);
        int b = (int)Math.min(255, brighten*((Color.blue(x) + Color.blue(y) + Color.blue(z) + Color.blue(q))/4f) +0.5f);
        return Color.argb(a,r,g,b);
    }

}
