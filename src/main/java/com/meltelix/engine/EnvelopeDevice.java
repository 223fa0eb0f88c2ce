/*
 * Scales brush size and alpha by how far along the stroke the pen has travelled, using the brush's
 * attack, sustain and release distances. The preference is read once in the constructor. When
 * envelopes are off, or the brush does not enable a factor, that factor stays at 1.
 */
package com.meltelix.engine;

public class EnvelopeDevice {
	
	private static final String PREF_USE_ENVELOPES = "pref_use_envelopes";
	
	SBrush _br;
	SConfig _c;
	
	boolean _isUseEnvelopes;
	
	public EnvelopeDevice(SConfig config, SBrush brush){
		_br = brush;
		_c = config;
		
		// envelopes turned on?
		_isUseEnvelopes = _c.getBool(PREF_USE_ENVELOPES, true);
	}
	
	/**
	 * Attack ramps size from 0.5 up to 1, so with attack 20 a distance of 10 gives 0.75. The
	 * attack test comes first, so it wins over release when the ranges overlap. With release 100
	 * and sustain 80, a distance of 90 gives 0.5, and anything beyond 100 gives 0.
	 */
	public float getSizeFactor(float distance) {
        float out = 1;
        
        if (!_isUseEnvelopes) return out;
    	if (!_br.envelopeAffectsSize) return out;
        
        if (distance<_br.envelopeSizeAttack) {
            out = 0.5f + 0.5f*(distance/_br.envelopeSizeAttack);
        } else if (_br.envelopeEndStroke&&distance>_br.envelopeRelease) {
            out = 0;
        } else if (_br.envelopeEndStroke&&distance>_br.envelopeSizeSustain) {
            out = (_br.envelopeRelease-distance)/(_br.envelopeRelease-_br.envelopeSizeSustain);
        } 
        return out;
        
	}
	
    /**
     * Same shape as the size envelope, except that the attack ramps alpha from 0 rather than from
     * 0.5. With attack 20, a distance of 5 gives 0.25.
     */
    public float getAlphaFactor(float distance) {
        float out = 1;

    	if (!_isUseEnvelopes) return out;
    	if (!_br.envelopeAffectsAlpha) return out;
    	
        if (distance<_br.envelopeAlphaAttack) {
            out = distance/_br.envelopeAlphaAttack;
        } else if (_br.envelopeEndStroke&&distance>_br.envelopeRelease) {
            out = 0;
        } else if (_br.envelopeEndStroke&&distance>_br.envelopeAlphaSustain) {
            out = (_br.envelopeRelease-distance)/(_br.envelopeRelease-_br.envelopeAlphaSustain);
        } 
        return out;
        
	}
	
}
