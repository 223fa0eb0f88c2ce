package com.meltelix.engine;

/**
 * Settings store handed to every device. The getters take a fallback value as their second
 * argument.
 */
public interface SConfig {
	
	public int getInt(String s, int default_int);
	
	public boolean getBool(String s, boolean default_bool);
	
	public String getString(String s, String string);
	
	public int getStringAsInt(String ext, int default_int);
	
	public float getStringAsFloat(String string, float default_float);

	public void setInt(String string, int int1);
	
	public void setString(String string, String value);

	public void setBool(String string, boolean bool);
	
	public void setFloat(String string, float float1);

	public boolean isUnlocked();
	
	public void setUnlocked();
	
	public boolean isFreeVersion();
	
	public boolean enterPromoCode(String string);

	public boolean isPremiumFunctionalityEnabled();
}
