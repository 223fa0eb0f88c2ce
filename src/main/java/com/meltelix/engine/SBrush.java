/*
 * Holds the tunable settings of one painting brush as public fields with defaults, grouped by the
 * devices that read them: size and alpha, bristles, dabs, the paint well, interference, canvas
 * sampling and the stroke envelope. Several defaults are constants of those device classes.
 * makeCopy builds a second brush by copying public field values through reflection, so primitive
 * settings changed on the copy leave the original alone.
 */
package com.meltelix.engine;

import java.lang.reflect.Field;

public class SBrush {
	public int category;
	public String name;
	public String comment;

	public float posJitter = 0;
	public float hueJitter = 0;
	public float lumJitter = 0;
	public float sizeJitter = 0;
	/**
	 * Stroke multiplies this by the bristle device's default size factor, by 10 when
	 * wideDabInterval is set, and by the mean of the previous and current dab sizes to get the
	 * spacing between dabs.
	 */
	public float dabInterval = 1;
	public boolean wideDabInterval = false;

	public boolean trackAttitude = false;
	public float fixedAttitude = 0;
	/**
	 * When set, Stroke multiplies each dab's alpha by dabInterval*1.5 before capping it at 1.
	 */
	public boolean trackScaleAlpha = true;

	// brush size detail here
	public float alpha = 1;
	public float alphaVariance = 0;
	public float currentSize = 0.5f;
	public float sizeVariance = 0;
	public float maxSize = 150f;
	public boolean pressureAsSize = true;
	public boolean pressureAsAlpha = false;
	public boolean speedAsSize = false;
	public boolean speedAsAlpha = false;

	// bristles details here

	public int bristleCount = 1;
	public int bristleColorMode = BristleDevice.COLORMODE_FLAT;
	public float bristleColorVary = 0;
	public float bristlePositionVary = 0;
	public int bristleMode = BristleDevice.MODE_ROUND;
	public float bristleSizeVary = 0;
	public float bristleSizeFactor = 0.8f;
	public boolean bristleFlip = false;

	// dab details here

	public boolean dabTrackAttitude = false;
	public float dabStretch = 1f;
	public float dabAttitudeJitter = 0;
	public int dabMode = DabDevice.MODE_CIRCLES;
	public int dabDecalId = DabDevice.DECAL_SOFT_CIRCLE;
	public int dabXferMode = PDI.SRC_OVER;
	public boolean dabAntialiased = true;
	public boolean dabTameLines = true;
	public float dabLookbackLength = 20f;
	public float dabBlurRadius = 0;

	// well details here

	public float wellDryout = 0;
	public float wellPickup = 0;
	public float wellResat = 1;
	public int wellMode = WellDevice.MODE_PLAIN; // 2=sampled from the canvas
	public int wellBlendMode = WellDevice.BLEND_SRCOVER;
	
	// interference details here.

	public int interfereMode = InterferenceDevice.MODE_NONE;
	public float interfereDensity = 0.3f;
	public float interfereDistance = 20f;
	public int interfereDelay = 7;

	// sampler details here

	public int sampleMode = SamplerDevice.MODE_THISLAYER; // 0=this layer, 1=tracing layer, 2=full document
	public int samplePattern = SamplerDevice.PATTERN_LOOKAHEAD; // 0=point, 1=four points, 2=in front of brush
	public float sampleParam = 1;

	// stroke envelope details here

	public boolean envelopeAffectsSize = false;
	public float envelopeSizeAttack = 120;
	public float envelopeSizeSustain = 400;

	public boolean envelopeAffectsAlpha = false;
	public float envelopeAlphaAttack = 120;
	public float envelopeAlphaSustain = 400;

	public boolean envelopeEndStroke = false;
	public float envelopeRelease = 900;

	public static final float SIZE_LIMIT = 150;

	// copies every public field into a new brush
	public SBrush makeCopy() {
		SBrush b2 = new SBrush();
		// getFields returns only public fields, including static ones, so a new public field is
		// copied with no change here while non-public fields are never copied.
		Field[] fields = SBrush.class.getFields();

		for (int i = 0; i < fields.length; i++)
		{
			try {
				// Object fields such as name and comment are copied as references, not duplicated.
				fields[i].set(b2, fields[i].get(this));
			} catch (IllegalAccessException e) {

			}		
		}

		return b2;
	}
}
