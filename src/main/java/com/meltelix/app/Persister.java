/*
 * Saves and restores app settings and drawings. Brush, palette and GUI settings go to
 * SharedPreferences under fixed string keys, and each load starts from a fresh default object, so
 * a missing key keeps its default. Documents go to a binary stream: the three-character SP1 tag,
 * width and height, a thumbnail, background color and mode, the layer count, then each layer's
 * properties and pixels, with every bitmap stored as a length-prefixed PNG. loadDoc,
 * loadDocThumbnail, loadLayer and loadBitmap must consume fields in exactly the order saveDoc,
 * saveLayer and saveBitmap write them.
 */
package com.meltelix.app;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.meltelix.engine.BrushParams;
import com.meltelix.engine.ColorParams;
import com.meltelix.engine.Doc;
import com.meltelix.engine.DocBg;
import com.meltelix.engine.Layer;
import com.meltelix.engine.MemoryWatcher;
import com.meltelix.engine.SBrush;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class Persister {

    private final static String FORMAT_ID_1 = "SP1";

    /**
     * Per-brush keys are this prefix, then the brush index, then a field name, so field X of brush
     * 3 is stored under "br 3X".
     */
    private final static String BR_PARAM = "br ";

    private final static String BP_COUNT = "bp count";
    private final static String BP_QB = "bp qb";
    private final static String BP_CB = "bp cb";

    private final static String CP_STORED = "cp stored";
    private final static String CP_SWEEPMODE = "cp sm";
    private final static String CP_CURRENT_IDX = "cp idx";

    private final static String GS_SHOWBAR = "gs which bar";
    private final static String GS_ORIENT = "gs wethree";
    private final static String GS_MIRROR = "gs sym";
    private final static String GS_NAV = "gs nav";
    private final static String GS_LAYERS = "gs layers";

    /**
     * With null prefs nothing is written. The count, quick-brush names and current brush name are
     * committed first, then each user brush is committed by its own saveBrush call at indices 0 to
     * count-1, which loadBrushParams reads back.
     */
    static void saveBrushParams(SharedPreferences prefs, BrushParams bp) {

        if (prefs != null) {
            Log.i("sp", "saving bps " + bp.getUserBrushCount());
            SharedPreferences.Editor e = prefs.edit();
            e.putInt(Persister.BP_COUNT, bp.getUserBrushCount());
            for (int i = 0; i < BrushParams.NUM_QUICKBRUSHES; i++)
                e.putString(Persister.BP_QB + Integer.toString(i), bp.getQuickbrushName(i));
            e.putString(Persister.BP_CB, bp.getCurrentBrushName());
            e.commit();

            for (int i = 0; i < bp.getUserBrushCount(); i++) {
                SBrush b = bp.getUserBrushAt(i);
                saveBrush(prefs, b, i);
            }
        }
    }

    /**
     * Reflects over SBrush's public fields and stores each boolean, int, float or String field
     * under its indexed key; fields of other types are not written, and a field that fails is
     * logged and skipped without stopping the rest.
     */
    static void saveBrush(SharedPreferences prefs, SBrush sb, int idx) {
        SharedPreferences.Editor e = prefs.edit();
        Field[] fields = SBrush.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            String s = BR_PARAM + Integer.toString(idx) + fields[i].getName();
            try {
                if (fields[i].getType() == boolean.class) {
                    e.putBoolean(s, (Boolean) fields[i].get(sb));
                }
                if (fields[i].getType() == int.class) {
                    e.putInt(s, (Integer) fields[i].get(sb));
                }
                if (fields[i].getType() == float.class) {
                    e.putFloat(s, (Float) fields[i].get(sb));
                }
                if (fields[i].getType() == String.class) {
                    e.putString(s, (String) fields[i].get(sb));
                }

            } catch (Exception ex) {
                Log.e("sp", "Error saving brush field", ex);
            }
        }
        e.commit();
    }

    /**
     * Any exception while reading is logged, and the BrushParams built up to that point is
     * returned rather than an error. Quick-brush slots whose stored name is empty or missing keep
     * whatever the new BrushParams holds, and the current brush falls back to "Rough Brush".
     */
    static BrushParams loadBrushParams(SharedPreferences prefs) {



        BrushParams bp = new BrushParams();
        try {
            int count = prefs.getInt(BP_COUNT, 0);

            for (int i = 0; i < BrushParams.NUM_QUICKBRUSHES; i++) {
                String brushName = prefs.getString(Persister.BP_QB + Integer.toString(i), "");
                if (!brushName.isEmpty()) {
                    bp.setQuickbrush(brushName, i);
                }
            }
            Log.i("sp", "loading bps " + count);
            if (prefs != null) {
                for (int i = 0; i < count; i++) {

                    SBrush br = loadBrush(prefs, i);
                    bp.addUserBrush(br);
                }
            }
            bp.setCurrentBrush(prefs.getString(BP_CB,"Rough Brush"));
        } catch (Exception e) {
            Log.e("sp", "Error loading brush params " + e.getMessage());
        }
        return bp;
    }

    /**
     * Fills a new SBrush from the indexed keys saveBrush writes; a missing key gives true, 0, 0.0f
     * or the empty string by field type. SIZE_LIMIT is never read back.
     */
    static SBrush loadBrush(SharedPreferences prefs, int idx) {
        SBrush sb = new SBrush();
        Field[] fields = SBrush.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals("SIZE_LIMIT")) {
                continue;
            }
            String s = BR_PARAM + Integer.toString(idx) + fields[i].getName();
            try {
                if (fields[i].getType() == boolean.class) {
                    fields[i].set(sb, prefs.getBoolean(s, true));
                }
                if (fields[i].getType() == int.class) {
                    fields[i].set(sb, prefs.getInt(s, 0));
                }
                if (fields[i].getType() == float.class) {
                    fields[i].set(sb, prefs.getFloat(s, 0.0f));
                }
                if (fields[i].getType() == String.class) {
                    fields[i].set(sb, prefs.getString(s, ""));
                }

            } catch (Exception ex) {
                Log.e("sp", "Error loading brush field", ex);
            }
        }
        // Set after the reflection loop, so the user category replaces any value the loop stored
        // in this field.
        sb.category = BrushParams.BRUSHCAT_USER;
        return sb;
    }

    /**
     * Each palette slot is stored under "cp stored" plus its index (slot 0 is "cp stored0"),
     * together with the sweep mode and the selected index.
     */
    static void saveColorParams(SharedPreferences prefs, ColorParams cp) {
        if (prefs != null) {
            SharedPreferences.Editor e = prefs.edit();
            for (int i = 0; i < ColorParams.STORED_COLORS; i++)
                e.putInt(CP_STORED + i, cp.getColor(i));
            e.putInt(CP_SWEEPMODE, cp.getSweepMode());
            e.putInt(CP_CURRENT_IDX, cp.getCurrentIdx());
            e.commit();
        }
    }

    /**
     * A missing slot keeps the color the new ColorParams already holds, the sweep mode defaults to
     * shade-tint and the index to 0; null prefs returns the default object untouched.
     */
    static ColorParams loadColorParams(SharedPreferences prefs) {
        ColorParams cp = new ColorParams();

        if (prefs != null) {
            for (int i = 0; i < ColorParams.STORED_COLORS; i++) {
                cp.setColor(i, prefs.getInt(CP_STORED + i, cp.getColor(i)));
            }
            cp.setSweepMode(prefs.getInt(CP_SWEEPMODE, ColorParams.GRAD_MODE_SHADE_TINT));
            cp.setCurrentIdx(prefs.getInt(CP_CURRENT_IDX, 0));
        }
        return cp;
    }

    /**
     * Only the bar choice and orientation are persisted; loadGUIState falls back to no bar and
     * free orientation when a key is missing or prefs is null.
     */
    static void saveGUIState(SharedPreferences prefs, GUIState gs) {
        if (prefs != null) {
            SharedPreferences.Editor e = prefs.edit();

            e.putInt(GS_SHOWBAR, gs.getShowBar());
            e.putInt(GS_ORIENT, gs.getOrientation());

            e.commit();
        }
    }

    static GUIState loadGUIState(SharedPreferences prefs) {
        GUIState gs = new GUIState();

        if (prefs != null) {
            gs.setShowBar(prefs.getInt(GS_SHOWBAR, GUIState.SHOWBAR_NONE));
            gs.setOrientation(prefs.getInt(GS_ORIENT, GUIState.ORIENT_FREE));
        }
        return gs;
    }

    /**
     * The tag is written as three Java chars of two bytes each, so a file opens with six bytes
     * that both loaders compare against SP1. The stream is flushed but left open for the caller to
     * close.
     */
    static void saveDoc(DataOutputStream stream, Doc doc) throws IOException {
        stream.writeChar(FORMAT_ID_1.charAt(0));
        stream.writeChar(FORMAT_ID_1.charAt(1));
        stream.writeChar(FORMAT_ID_1.charAt(2));

        stream.writeInt(doc.get_cx());
        stream.writeInt(doc.get_cy());

        // The thumbnail sits right after the size so that loadDocThumbnail can stop reading there.
        saveBitmap(stream, doc.getThumbnail());

        stream.writeInt(doc.get_bg().get_color());
        stream.writeInt(doc.get_bg().get_mode());

        stream.writeInt(doc.getLayerList().size());

        for (int i = 0; i < doc.getLayerList().size(); i++) {
            saveLayer(stream, doc.getLayerAt(i));
        }

        stream.flush();
    }

    /**
     * Rebuilds a Doc by reading in saveDoc's order. A wrong tag raises IOException before anything
     * is allocated, and the thumbnail is read and discarded.
     */
    static Doc loadDoc(DataInputStream stream) throws IOException,
            ClassNotFoundException, SPaintMemoryException {

        char[] intro = new char[3];

        intro[0] = stream.readChar();
        intro[1] = stream.readChar();
        intro[2] = stream.readChar();

        String formatID = new String(intro);

        if (!formatID.equals(FORMAT_ID_1))
            throw new IOException("Invalid format type " + formatID);

        int cx = stream.readInt();
        int cy = stream.readInt();

        // skip the thumbnail
        loadBitmap(stream);

        int bgColor = stream.readInt();
        int bgMode = stream.readInt();

        DocBg bg = new DocBg();
        bg.set_color(bgColor);
        bg.set_mode(bgMode);

        Doc doc = new Doc(cx, cy, bg, State.inst().get_cfg());

        int numLayers = stream.readInt();

        // Don't bother creating more layers than we actually have room for:

        int maxLayers = MemoryWatcher.inst().howManyBitmapsLeft(cx, cy) - 4;
        // Four bitmaps of this size are held back from the count: if 10 fit, maxLayers is 6, and a
        // file with 7 layers throws SPaintMemoryException before any layer is read.
        if (maxLayers<numLayers)
            throw new SPaintMemoryException("Memory low during doc load: "+maxLayers+" layers could be allocated, "+numLayers+" layers required.");

        for (int i = 0; i < numLayers; i++) {
            Layer layer = loadLayer(stream, cx, cy);
            doc.addLayer(layer);
        }

        // Loaded layers were appended, so deleting index 0 removes only the layer that precedes
        // them and leaves the file's layers in their saved order.
        doc.deleteLayer(0);// this one was implicitly created during init

        return doc;
    }

    /**
     * Reads only the tag, the size and the thumbnail, and leaves the stream positioned at the
     * background fields.
     */
    static Bitmap loadDocThumbnail(DataInputStream stream)
            throws IOException, ClassNotFoundException {
        char[] intro = new char[3];

        intro[0] = stream.readChar();
        intro[1] = stream.readChar();
        intro[2] = stream.readChar();

        String formatID = new String(intro);

        if (!formatID.equals(FORMAT_ID_1))
            throw new IOException("Invalid format type " + formatID);

        // skip the document size
        stream.readInt();
        stream.readInt();

        return loadBitmap(stream);
    }

    /**
     * The order of these writes is the file format; loadLayer reads the same fields in the same
     * order.
     */
    static void saveLayer(DataOutputStream stream, Layer layer)
            throws IOException {
        stream.writeInt(layer.get_alpha());
        stream.writeBoolean(layer.is_useBlendColor());
        stream.writeInt(layer.get_blendColor());
        stream.writeInt(layer.get_multColor());
        stream.writeInt(layer.get_mode());
        stream.writeBoolean(layer.is_visible());
        saveBitmap(stream, layer.get_Bitmap());
    }

    /**
     * The new Layer is sized to the document, then its bitmap is replaced by the decoded one,
     * which is null if the PNG bytes do not decode.
     */
    static Layer loadLayer(DataInputStream stream, int cx, int cy)
            throws IOException, ClassNotFoundException {
        Layer layer = new Layer(cx, cy);
        layer.set_alpha(stream.readInt());
        layer.set_useBlendColor(stream.readBoolean());
        layer.set_blendColor(stream.readInt());
        layer.set_multColor(stream.readInt());
        layer.set_mode(stream.readInt());
        layer.set_visible(stream.readBoolean());
        layer.set_Bitmap(loadBitmap(stream));
        return layer;
    }

    /**
     * The int length prefix tells loadBitmap exactly how many bytes belong to this image.
     */
    static void saveBitmap(DataOutputStream stream, Bitmap bmp)
            throws IOException {
        // serialize the bitmap as length-prefixed PNG data
        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bstream);
        byte[] bytes = bstream.toByteArray();

        stream.writeInt(bytes.length);
        stream.write(bytes);
    }

    /**
     * A negative length raises IOException, and bytes that fail to decode give null rather than an
     * exception.
     */
    static Bitmap loadBitmap(DataInputStream stream) throws IOException,
            ClassNotFoundException {
        int len = stream.readInt();
        if (len < 0)
            throw new IOException("Invalid bitmap length " + len);
        byte[] bytes = readBytes(stream, len);

        // decoded bitmaps are immutable; return a mutable ARGB copy
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if(bmp!=null) {
            Bitmap mutableCopy = bmp.copy(Bitmap.Config.ARGB_8888, true);
            // The decoded original is recycled once copied, so only the mutable copy keeps pixel
            // memory.
            bmp.recycle();
            return mutableCopy;
        }
        return null;
    }

    /**
     * Reads exactly len bytes through a buffer of at most 64 KiB, looping because read may return
     * fewer bytes than asked: 150000 bytes arrive in reads of at most 65536, 65536 and 18928. The
     * output grows only as data arrives, so a length longer than the stream ends in EOFException
     * instead of an up-front array of the full claimed size.
     */
    private static byte[] readBytes(DataInputStream stream, int len) throws IOException {
        int chunk = Math.min(len, 65536);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remaining = len;
        while (remaining > 0) {
            int n = stream.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0)
                throw new EOFException();
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Quality 80 applies to lossy formats, and PNG ignores it; the finally block closes the
     * streams even when compress throws.
     */
    public static void saveBitmapToFile(Bitmap bmp, Bitmap.CompressFormat cf, File f) throws FileNotFoundException, IOException {
        FileOutputStream out = new FileOutputStream(f);
        BufferedOutputStream os = new BufferedOutputStream(out);
        try {
            bmp.compress(cf, 80, os);
            os.flush();
        } finally {
            os.close();
            out.flush();
            out.close();
        }
    }

    /**
     * Returns the bitmap exactly as BitmapFactory decodes it, null for an unreadable file, without
     * the mutable ARGB_8888 copy that loadBitmap makes.
     */
    public static Bitmap loadBitmapFromFile(File f) throws FileNotFoundException, IOException  {
        return BitmapFactory.decodeFile(f.getPath());
    }

}
