/*
 * Turns raw touch input into brush size, alpha and attitude. It normalises either stylus pressure
 * or finger contact size into 0..1 and maps that between a variance-reduced minimum and the brush
 * maximum. Speed can then shrink the result, down to a floor of 20%. The only state kept between
 * calls is the smoothed finger size used by getSize.
 */
package com.meltelix.engine;

import android.graphics.Color;
import android.util.Log;

public class IntensityDevice {
	
    private SBrush _br;
    private float _pressureMin;
    private float _pressureMax;
    private float _sizeMin;
    private float _sizeMax;
    
    private float _prevSize;
    
    public IntensityDevice(SConfig config, SBrush brush){
    	_br = brush;
        _pressureMin = 0.0f;
        _pressureMax = 1.0f;
        _sizeMin = 0.01f;
        _sizeMax = 0.06f;
        // -1 marks that no finger size has been seen yet, so the first sample seeds the smoothing.
        _prevSize = -1;
    }
    
    /**
     * Treats any positive contact size as a finger, and anything else as a pressure-reporting
     * tool.
     */
    private boolean isFinger(float inputPressure, float inputSize, int toolType){
    	
    	if (inputSize>0) return true;
    	
    	return false;
    }
    
    /**
     * With maxSize 40 and currentSize 0.5, max is 20. With sizeVariance 0.5, min is 10. A
     * normalised pressure of 0.5 then gives 15.
     */
    public float getSize(float inputPressure, float inputSize, float speed, int toolType){
    	
        float max = _br.maxSize*_br.currentSize;
        float min = max - _br.sizeVariance*max;
        
        float s = 0;
    	
        if (!_br.pressureAsSize){
            s = max;
        } else { 
                    
            boolean isFinger = isFinger(inputPressure, inputSize, toolType);
            
            float pressure = 0;        
            
            if (isFinger){
            	if (_prevSize==-1) _prevSize = inputSize;
                
                // smooth finger input
                inputSize = (_prevSize*4.0f+inputSize)/5.0f;
            
                _prevSize = inputSize;
                
                // Finger sizes between 0.01 and 0.06 map to 0..1, so 0.035 becomes 0.5.
                pressure = scaleInput(inputSize, _sizeMin, _sizeMax);
            } else {
                pressure = scaleInput(inputPressure, _pressureMin, _pressureMax);
            }
            
            s = min + (max-min)*pressure;
            
        }

        if (_br.speedAsSize) {
            // At speed 4 the factor is 0.5. From speed 6.4 upward it stays at the 0.2 floor,
            // including an infinite speed.
            float factor = 1.0f-speed/8.0f;
            if (factor<0.2f) factor = 0.2f;
            s *= factor;
        }
        
        // Never returns a size below 2.5, whatever the variance or speed.
        if (s<2.5) s = 2.5f;	
        return s;        
    }
    
    /**
     * The finger path here reads the raw contact size, without the smoothing that getSize applies.
     */
    public float getAlpha(int col, float inputPressure, float inputSize, float speed, int toolType) {
    	
        float max = _br.alpha;
        // The floor is the brush alpha minus alphaVariance times the brush alpha. With alpha 1 and
        // variance 0.4, pressure 0 gives 0.6.
        float min = _br.alpha - _br.alphaVariance*_br.alpha;
        
        int inkAlpha = Color.alpha(col);
        
        float a = 0;
        
        if (!_br.pressureAsAlpha){
        	a = inkAlpha*max/255.0f;
        } else { 
            boolean isFinger = isFinger(inputPressure, inputSize, toolType);
            float pressure = 0;        
            pressure = isFinger?scaleInput(inputSize, _sizeMin, _sizeMax):scaleInput(inputPressure, _pressureMin, _pressureMax);
            a = min + (max-min)*pressure;
        }
        
        if (_br.speedAsAlpha){
            float factor = 1.0f-speed/6.0f;
            if (factor<0.2f) factor = 0.2f;
            a *= factor;
        }
        
        // Divides out the ink's own alpha. Without pressure this cancels the inkAlpha/255 above,
        // leaving max times the speed factor. Fully transparent ink gives 0.
        return inkAlpha == 0 ? 0 : 255.0f*a/inkAlpha;
        
    }
    
    public float getSpeed(float ax, float ay, float bx, float by, long time, long prevTime){
		
    	float d = GeomUtils.getDistance(ax, ay, bx, by);
		// Divides the time difference by 1,000,000. When time equals prevTime, float division
		// yields Infinity, or NaN when d is also 0.
		float dt = (time-prevTime)/1000000f;
		
		Log.i("sp", "speed " + d + " " + dt + " " + d/dt);
		
		return d/dt;
		
    }
    
    /**
     * When attitude tracking is on, the heading is added to the fixed offset.
     */
    public float getAttitude(float heading){
    	if (_br.trackAttitude){
    		return _br.fixedAttitude+heading;
    	} else {
    		return _br.fixedAttitude;
    	}
    }
    
    /**
     * Clamps input to [min,max] and then normalises it, so values outside the range saturate at 0
     * or 1.
     */
    private float scaleInput(float input, float min, float max) {
        float r = max-min;
        if (input<min) input = min;
        if (input>max) input = max;
        return (input-min)/r;
    }
    
}
