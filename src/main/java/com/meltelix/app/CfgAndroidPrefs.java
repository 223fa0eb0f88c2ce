/*
 * Adapts Android SharedPreferences to the engine's SConfig interface. Typed getters and setters
 * read and write the wrapped preferences, and the unlock state comes from three boolean keys. Each
 * getter falls back to its default value and deletes the entry when a read or parse throws, so a
 * bad stored value is discarded and not hit again on the next read. Setters commit synchronously
 * and only log failures. Promo-code entry and setUnlocked write one of the flags that isUnlocked
 * reads.
 */
package com.meltelix.app;

import android.content.SharedPreferences;
import android.util.Log;

import com.meltelix.engine.SConfig;

import java.util.Calendar;
import java.util.Map;

public class CfgAndroidPrefs implements SConfig, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * enterPromoCode compares entered text against these codes case-insensitively.
     */
    private final static String PROMO_CODE_OVERRIDE = "unlockthis";
    private final static String PROMO_CODE_APPOTD = "appoftheday";
    private final static String PROMO_CODE_APPGRATUITA = "appgratuita";
    /**
     * The boolean preference keys that isUnlocked checks; setUnlocked writes only
     * UNLOCK_APPGRATUITA_KEY.
     */
    private final static String UNLOCK_APPOTD_KEY = "appotd";
    private final static String UNLOCK_APPGRATUITA_KEY = "appgrat";
    private final static String UNLOCK_APPG_KEY = "appg";
    /**
     * The wrapped preferences; every read and write goes through this instance.
     */
    private SharedPreferences _prefs;
    
    /**
     * Registers itself for change callbacks, then logs every stored key and value under the tag
     * sp.
     */
    public CfgAndroidPrefs(SharedPreferences prefs) {
        _prefs = prefs;
        _prefs.registerOnSharedPreferenceChangeListener(this);
        Map<String,?> keys = prefs.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){
             Log.i("sp", "Pref: " + entry.getKey() + ": " + entry.getValue());
        }
    }
    
    // SConfig Interface
    
    public boolean isFreeVersion() { return true; }
    
    /**
     * Unlocked if any one of the three flags is true; a missing flag counts as false.
     */
    public boolean isUnlocked() { 
        return getBool(UNLOCK_APPG_KEY, false) || 
                getBool(UNLOCK_APPOTD_KEY, false) ||
                getBool(UNLOCK_APPGRATUITA_KEY, false);
    }
    
    public void setUnlocked() {
        setBool(UNLOCK_APPGRATUITA_KEY, true);        
    }
    
    /**
     * isFreeVersion always returns true, so this reduces to isUnlocked().
     */
    public boolean isPremiumFunctionalityEnabled() {
        return !isFreeVersion() || isUnlocked();
    }
    
    /**
     * promocode must not be null. The override code unlocks with no time limit and sets ok without
     * returning, so the later checks still run but cannot match because the codes differ. The
     * other two codes unlock only while the current time is before their fixed cutoff; after it
     * they fall through and return false. Any other code returns false and changes nothing.
     */
    public boolean enterPromoCode(String promocode) {
        boolean ok = false;
        if (promocode.equalsIgnoreCase(PROMO_CODE_OVERRIDE)) {
            setUnlocked();
            ok = true;
        }

        if (promocode.equalsIgnoreCase(PROMO_CODE_APPOTD)) {
            // t is now; e starts as now and then has its date, hour and minute replaced, so its
            // seconds and milliseconds stay those of the current time.
            Calendar t = Calendar.getInstance();
            Calendar e = Calendar.getInstance();
            e.set(2013, Calendar.NOVEMBER, 8, 12, 0);
            if (t.before(e)) {
                setUnlocked();
                return true;
            }
        }
        if (promocode.equalsIgnoreCase(PROMO_CODE_APPGRATUITA)) {
            Calendar t = Calendar.getInstance();
            Calendar e = Calendar.getInstance();
            e.set(2014, Calendar.MARCH, 8, 12, 0);
            if (t.before(e)) {
                setUnlocked();
                return true;
            }
        }
        return ok;
    }    

    /**
     * commit() writes synchronously; an exception is logged with the key in the tag and otherwise
     * swallowed, so callers cannot tell that a write failed.
     */
    public void setInt(String key, int val) {
        try {
            SharedPreferences.Editor e = _prefs.edit();
            e.putInt(key, val);
            e.commit();    
        } catch (Exception e) {
            Log.e("Unable to set pref "+key, e.getMessage());
        }
    }

    /**
     * getInt throws if the key holds another type, for example a string; the entry is then
     * removed, so the next call returns the default without the error.
     */
    public int getInt(String key, int defaultval) {
        try {
            return _prefs.getInt(key, defaultval);
        } catch (Exception e) {
            Log.e("sp", "error reading pref "+key, e);
            // remove the entry
            SharedPreferences.Editor editor = _prefs.edit();
            editor.remove(key);
            editor.commit();            
        }
        return defaultval;
    }
    
    /**
     * Reads an int stored as text. A missing key yields the default's own string, which parses
     * back to the default. Stored text such as "abc" makes parseInt throw, so the entry is removed
     * and defaultval is returned.
     */
    public int getStringAsInt(String key, int defaultval) {
        try {
            return Integer.parseInt(_prefs.getString(key, Integer.toString(defaultval)));
        } catch (Exception e) {
            Log.e("sp", "error reading pref "+key, e);
            // remove the entry
            SharedPreferences.Editor editor = _prefs.edit();
            editor.remove(key);
            editor.commit();            
        }
        return defaultval;
    }
    
    /**
     * Same as getStringAsInt but parsed with Float.parseFloat; unparsable text is deleted and
     * defaultval returned.
     */
    public float getStringAsFloat(String key, float defaultval) {
        try {
            return Float.parseFloat(_prefs.getString(key, Float.toString(defaultval)));
        } catch (Exception e) {
            Log.e("sp", "error reading pref "+key, e);
            // remove the entry
            SharedPreferences.Editor editor = _prefs.edit();
            editor.remove(key);
            editor.commit();            
        }
        return defaultval;
    }
    
    /**
     * Falls back to defaultval and deletes the key when the stored value is not a string.
     */
    public String getString(String key, String defaultval) {
        try {
            return _prefs.getString(key, defaultval);
        } catch (Exception e) {
            Log.e("sp", "error reading pref "+key, e);
            // remove the entry
            SharedPreferences.Editor editor = _prefs.edit();
            editor.remove(key);
            editor.commit();            
        }
        return defaultval;
    }
    
    /**
     * A non-boolean value stored under key is deleted and defaultval returned, so isUnlocked
     * treats a bad flag as its default false.
     */
    public boolean getBool(String key, boolean defaultval) {
        try {
            return _prefs.getBoolean(key, defaultval);
        } catch (Exception e) {
            Log.e("sp", "error reading pref "+key, e);
            // remove the entry
            SharedPreferences.Editor editor = _prefs.edit();
            editor.remove(key);
            editor.commit();            
        }
        return defaultval;
    }
    
    /**
     * Needed for the registration in the constructor; nothing is cached, so every getter already
     * reads current values.
     */
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    }
    
    /**
     * Same commit-and-log pattern as setInt; setUnlocked persists the unlock flag through this.
     */
    public void setBool(String key, boolean val) {
        try {
            SharedPreferences.Editor e = _prefs.edit();
            e.putBoolean(key, val);
            e.commit();    
        } catch (Exception e) {
            Log.e("Unable to set pref "+key, e.getMessage());
        }
    }
    
    public void setString(String key, String val) {
        try {
            SharedPreferences.Editor e = _prefs.edit();
            e.putString(key, val);
            e.commit();    
        } catch (Exception e) {
            Log.e("Unable to set pref "+key, e.getMessage());
        }
    }
    
    public void setFloat(String key, float val) {
        try {
            SharedPreferences.Editor e = _prefs.edit();
            e.putFloat(key, val);
            e.commit();    
        } catch (Exception e) {
            Log.e("Unable to set pref "+key, e.getMessage());
        }
    }

}
