/*
 * Decodes Android drawable resources on first request and keeps each resulting Bitmap in a single
 * shared map keyed by resource id, so later requests for that id return the same object. It also
 * keeps a running total of bytes held. useContext must be called before getBitmap can decode
 * anything; until then, ids that are not cached return null. If a resource fails to decode, a
 * fallback drawable is cached under the requested id.
 */
package com.meltelix.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brirevel.spaint.R;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * hold on to application static bitmaps so they don't need to be re-allocated
 * every time they are requested
 */
public class BitmapCache {
    private static BitmapCache _instance = null;

    private Context _context = null;

    /**
     * Sum of getByteCount over every bitmap this cache has decoded, fallbacks included.
     */
    private long _memUsed = 0;

    private Dictionary<Integer, Bitmap> _bmps = new Hashtable<Integer, Bitmap>();

    public static BitmapCache inst() {
        if (_instance == null) {
            _instance = new BitmapCache();
        }
        return _instance;

    }

    private BitmapCache() {
    }

    public void useContext(Context context) {
        this._context = context;
    }

    public Bitmap getBitmap(int id) {

        Bitmap b = _bmps.get(id);
        if(b==null) {
            // With no context nothing is stored, so a call made after useContext still decodes the
            // id.
            if(_context==null)
                b = null;
            else {
                Bitmap bmp = BitmapFactory.decodeResource(_context.getResources(),
                        id);
                if(bmp==null) {
                    Log.e("sp", "unable to decode static bmp " +id);
                    bmp = BitmapFactory.decodeResource(_context.getResources(),
                            R.drawable.icon_layer_invisible);

                }
                // Storing the fallback under the failed id means that id is never decoded again.
                _bmps.put(id, bmp);

                b = bmp;

                _memUsed += bmp.getByteCount();
                Log.i("sp", "allocated static bmp " + id + " " + _memUsed);


            }
        }


        return b;

    }

    public long getMemUsed() {return _memUsed;}





}
