/*
 * Key-value settings store: typed getters take a default to fall back on, the string-backed
 * getters read stored text as an int or a float, setters write values back, and the last methods
 * report and change unlock, free-version and premium status.
 */
package com.meltelix.engine;

public interface SConfig {
	
	public int getInt(String key, int defaultval);
	
	public boolean getBool(String key, boolean defaultval);
	
	public String getString(String key, String defaultval);
	
	public int getStringAsInt(String key, int defaultval);
	
	public float getStringAsFloat(String key, float defaultval);

	public void setInt(String key, int val);
	
	public void setString(String key, String val);

	public void setBool(String key, boolean val);
	
	public void setFloat(String key, float val);

	public boolean isUnlocked();
	
	public void setUnlocked();
	
	public boolean isFreeVersion();
	
	public boolean enterPromoCode(String string);

	public boolean isPremiumFunctionalityEnabled();
}
