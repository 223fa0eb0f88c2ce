/*
 * Draws and hit-tests a radial menu made of concentric rings, each cut into weighted wedges that
 * carry a caption, an optional icon and a command id. The caller adds rings with addLayer and
 * wedges with addItem, then calls setRadius to size everything from the outer radius and the ring
 * count. For input it calls onMouseOver with the pointer and the disc centre; this turns the point
 * into a ring index and a wedge index. draw highlights that wedge, and getSelectedCommand returns
 * its id. All geometry is recomputed from _radius, _innerRadius, _captionRadius and the ring list
 * on each call, so adding rings after setRadius changes ring widths but not the text size or
 * stroke widths.
 */
package com.meltelix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.meltelix.engine.BitmapCache;
import com.meltelix.engine.GeomUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuDisc
{

    /**
     * Outer edge of the whole disc; the rings fill the band between _innerRadius and this.
     */
    private float _radius;
    private float _innerRadius;
    /**
     * Width of the caption band at the outer edge of each ring, one third of a ring's width.
     */
    private float _captionRadius;

    /**
     * -1 means nothing is selected; set by onMouseOver and reset by clearSelection.
     */
    private int _selectedLayerIdx = -1;
    private int _selectedItemIdx = -1;

    /**
     * Index 0 is the innermost ring, since each ring's inner radius grows with its index.
     */
    private List<Layer> _layers = new ArrayList<Layer>();

    // Rendering
    private Paint _linePaint = new Paint();
    private Paint _faintLinePaint;
    private Paint _arcPaint;
    private Paint _bgPaint;
    private Paint _textPaint;

    /**
     * size is a relative weight: a wedge gets size divided by the sum of its ring's sizes of the
     * ring's sweep. image is drawn only when above 0.
     */
    private class Item
    {
            public String caption;
            public int image;
            public int color;
            public float size;
            public int id; // menu item id
            public Item(String caption, int image, int color, float size, int id)
            {
                    this.caption = caption;
                    this.image = image;
                    this.color = color;
                    this.size = size;
                    this.id = id;
            }
    }

    /**
     * Angles are in degrees and passed straight to Canvas.drawArc, whose angles grow clockwise
     * from the positive x axis.
     */
    private class Layer 
    {
            public int color;
            public float startAngle;
            public float endAngle;
            public List<Item> items;

            public Layer(int col, float start, float end)
            {
                    color = col;
                    startAngle = start;
                    endAngle = end;
                    items = new ArrayList<Item>();
            }
    }

    public MenuDisc(float radius)
    {
            _linePaint.setColor(0xFF222222);
            _linePaint.setStyle(Paint.Style.STROKE);
            _linePaint.setStrokeWidth(2.5f);
            _linePaint.setAntiAlias(true);

            _faintLinePaint = new Paint();
            _faintLinePaint.setColor(0xFFAAAAAA);
            _faintLinePaint.setStyle(Paint.Style.STROKE);
            _faintLinePaint.setStrokeWidth(1);
            _faintLinePaint.setAntiAlias(true);

            _arcPaint = new Paint();
            _arcPaint.setStyle(Paint.Style.STROKE);
            // The ring list is still empty here; setRadius later replaces this width.
            _arcPaint.setStrokeWidth(getLayerRadius());
            _arcPaint.setAntiAlias(true);
            _arcPaint.setFilterBitmap(true);
            _arcPaint.setDither(true);

            _bgPaint = new Paint();
            _bgPaint.setStyle(Paint.Style.STROKE);
            _bgPaint.setColor(0xFF000000);
            _bgPaint.setShadowLayer(18, 0, 0, 0xDD000000);

            _textPaint = new Paint();
            _textPaint.setStyle(Paint.Style.FILL);
            _textPaint.setColor(0xFF000000);
            _textPaint.setTextAlign(Paint.Align.CENTER);
            _textPaint.setAntiAlias(true);
            _textPaint.setSubpixelText(true);

            _textPaint.setTypeface(Typeface.create("sans serif", Typeface.NORMAL));
    }

    // Add a donut ring and set its color
    public void addLayer(int color, float startAngle, float endAngle)
    {
            _layers.add(new Layer(color, startAngle, endAngle));
    }

    // Add a wedge of the given donut ring,  with specific size and icon
    public void addItem(int layer, String caption, int image, int color, float size, int id)
    {
            // Wedges keep insertion order and are laid out from the ring's startAngle in that
            // order. A bad ring index throws IndexOutOfBoundsException.
            _layers.get(layer).items.add(new Item(caption, image, color, size, id));
    }

    /**
     * Only the ring index is range-checked; an out-of-range itemidx makes List.set throw.
     */
    public void setItem(int layer, int itemidx, String caption, int image, int color, float size, int id)
    {
            if (layer >= 0 && layer < _layers.size()) {
                _layers.get(layer).items.set(itemidx, new Item(caption, image, color, size, id));
            }
    }

    public void setRadius(float r)
    {
            _radius = r;
            // The hole grows with the radius but is capped at 100: r=300 gives 20+50=70, and r=600
            // gives min(100,120)=100.
            _innerRadius = Math.min(100, 20 + _radius / 6);
            _captionRadius = getLayerRadius() / 3;

            // The ring fill is a stroke centred on the ring's middle radius, so this width covers
            // the ring less 2 pixels.
            _arcPaint.setStrokeWidth(getLayerRadius() - 2);

            // draw centres this stroke at the middle of the band, so it covers exactly from
            // _innerRadius to _radius.
            _bgPaint.setStrokeWidth(_radius - _innerRadius);


            // Control the text size with captionRadius
            _textPaint.setTextSize(_captionRadius * 0.6f);
    }

    public void onMouseOver(float x, float y, float cx, float cy)
    {
            float r = GeomUtils.getDistance(x, y, cx, cy);
            float theta = GeomUtils.getTheta(cx, cy, x, y);

            // Recomputed on every call; a point beyond the outer radius gives ring -1, and
            // getItemFromTheta then also returns -1.
            _selectedLayerIdx = getLayerFromRadius(r);
            _selectedItemIdx = getItemFromTheta(_selectedLayerIdx, theta);

    }

    // returns a command id or -1 if none
    public int getSelectedCommand()
    {
            int i = -1;

            if (_selectedLayerIdx >= 0 && _selectedItemIdx >= 0) {
                        // If the stored indices no longer resolve to a wedge, the exception is
                        // swallowed and -1 is returned.
                        try {
                                    i = _layers.get(_selectedLayerIdx).items.get(_selectedItemIdx).id;
                        }
                        catch (Exception ex){}
            }
            return i;
    }

    public void clearSelection()
    {
            _selectedLayerIdx = -1;
            _selectedItemIdx = -1;
    }

    public void draw(Canvas c, float x, float y)
    {
            // Draw background
            c.drawCircle(x, y, (_radius - _innerRadius) / 2 + _innerRadius, _bgPaint);

            // Draw each layer

        for (int i=0; i<_layers.size(); i++) {

                    Layer l = _layers.get(i);
                    drawLayer(c, x, y, l, i);
            }

            // Draw layer separator circles
        for (int i=0; i<_layers.size(); i++) {
                c.drawCircle(x, y, getLayerOuterRadius(i), _linePaint);
            }

            // center circle
            c.drawCircle(x, y, _innerRadius, _linePaint);

    }


    private void drawLayer(Canvas c, float x, float y, Layer l, int layeridx)
    {
            // Fill the ring with the layer color
            _arcPaint.setColor(l.color);

            // Paints the whole ring in its own colour first; the wedges are then drawn over it
            // with their own colours.
            c.drawCircle(x, y, getLayerCenterRadius(layeridx), _arcPaint);

            int i;

            // Draw each item in the layer
            for (i=0; i<l.items.size(); i++) {

                    Item item = l.items.get(i);
                    _arcPaint.setColor(item.color);

                    // If selected, highlight it!
                    if (layeridx == _selectedLayerIdx && i == _selectedItemIdx) {
                        // The selection colour replaces the item's colour for this wedge only; the
                        // next wedge sets its own colour again.
                        _arcPaint.setColor(0xFFFFEE99);
                    }

                    c.drawArc(getLayerCenterRect(x, y, layeridx), 
                                    getItemStartAngle(l, i), 
                                    getItemSweepAngle(l, i), false, _arcPaint);

                    // Caption on path
                    Path path = new Path();
                    path.moveTo(0,0);
                    path.addArc(getCaptionTextRect(x, y, layeridx),
                                    getItemStartAngle(l, i), getItemSweepAngle(l, i));
                    // The caption runs along an arc inset 0.7 caption radii from the ring's outer
                    // edge and follows the wedge's span.
                    c.drawTextOnPath(item.caption, path, 0, 0, _textPaint);

                    // Radial line at the start of the wedge
                    GeomUtils.drawRadial(x, y, getItemStartAngle(l, i), 
                                    getLayerInnerRadius(layeridx),
                                    getLayerOuterRadius(layeridx), 
                                    c, _linePaint);



                    // Icon in the middle of the wedge
                    // Get angle for the centerline of the wedge
                    float angle = (getItemStartAngle(l, i) + getItemEndAngle(l, i)) / 2;

                    // Icons sit halfway across the part of the ring inside the caption band. With
                    // a ring width of 115 and a caption radius of about 38.3, r is the ring's
                    // inner radius plus 38.3.
                    float r = getLayerInnerRadius(layeridx) + (getLayerRadius() - _captionRadius) / 2;
                    float ix = GeomUtils.getCircumferenceX(x, y, angle, r);
                    float iy = GeomUtils.getCircumferenceY(x, y, angle, r);

                    if (item.image > 0) {

                            Bitmap bmp = BitmapCache.inst().getBitmap(item.image);
                            // The icon is drawn into a square 2*iconRadius/2.2 wide, about 0.91
                            // icon radii, centred on (ix, iy).
                            float s = 2.2f;

                            c.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), 
                                            new RectF(ix-getIconRadius() / s, iy - getIconRadius() / s, 
                                                            ix + getIconRadius() / s, iy + getIconRadius() / s), _linePaint);
                    }

            }


            // Radials ending the layer
            GeomUtils.drawRadial(x, y, getItemEndAngle(l, l.items.size()-1), 
                            getLayerInnerRadius(layeridx),
                            getLayerOuterRadius(layeridx), 
                            c, _linePaint);	


            // Arc just inside the caption
            c.drawArc(getCaptionArcRect(x, y, layeridx), 
                            l.startAngle, getLayerSweep(l), false, _faintLinePaint);

    }

    private float getLayerRadius()
    {
        // Every ring gets the same width. With radius 300, hole 70 and two rings, each ring is
        // (300-70)/2 = 115 wide.
        return (_radius - _innerRadius) / _layers.size();
    }

    private float getIconRadius()
    {
        // Icon size is what remains of the ring after the caption band and a 5-pixel margin,
        // capped at 60.
        return Math.min(60, (_radius - _innerRadius) / _layers.size() - _captionRadius - 5);
    }

    private float getLayerSweep(Layer l)
    {
            // An end angle below 90 is treated as wrapping past 360: start 300 and end 60 give
            // 360-300+60 = 120 degrees.
            return l.endAngle < 90 ? 
                            360 - l.startAngle + l.endAngle : 
                                            l.endAngle - l.startAngle;
    }

    private float getLayerInnerRadius(int i)
    {
        return _innerRadius + getLayerRadius() * i;
    }
    private float getLayerCenterRadius(int i)
    {
        return _innerRadius + getLayerRadius() * i + getLayerRadius() / 2;
    }
    private float getLayerOuterRadius(int i)
    {
        return _innerRadius + getLayerRadius() * i + getLayerRadius();
    }

    private RectF getCaptionTextRect(float x, float y, int i)
    {
            RectF r = new RectF();
            r.left = x - getLayerOuterRadius(i) + _captionRadius * 0.7f;
            r.right = x + getLayerOuterRadius(i) - _captionRadius * 0.7f;

            r.top = y - getLayerOuterRadius(i) + _captionRadius * 0.7f;
            r.bottom = y + getLayerOuterRadius(i) - _captionRadius * 0.7f;

            return r;
    }
    // Arc just inside the caption ring
    private RectF getCaptionArcRect(float x, float y, int i)
    {
            RectF r = new RectF();
            r.left = x - getLayerOuterRadius(i) + _captionRadius;
            r.right = x + getLayerOuterRadius(i) - _captionRadius;

            r.top = y - getLayerOuterRadius(i) + _captionRadius;
            r.bottom = y + getLayerOuterRadius(i) - _captionRadius;

            return r;
    }

    private RectF getLayerCenterRect(float x, float y, int i)
    {
            RectF r = new RectF();
            r.left = x - getLayerCenterRadius(i);
            r.right = x + getLayerCenterRadius(i);

            r.top = y - getLayerCenterRadius(i);
            r.bottom = y + getLayerCenterRadius(i);

            return r;
    }

    /**
     * The start is the ring start plus the sweep share of all earlier weights. Sizes 1, 2, 1 over
     * a 180-degree ring starting at 0 put item 1 at 45 degrees with a 90-degree sweep.
     */
    private float getItemStartAngle(Layer l, int item)
    {
            float totalWeights = getTotalWeight(l);
            float t = 0;

            for (int i=0; i<item; i++) 
                    t += l.items.get(i).size;

            return l.startAngle + getLayerSweep(l) * t / totalWeights;
    }
    private float getItemEndAngle(Layer l, int item)
    {
            return getItemStartAngle(l, item) + getItemSweepAngle(l, item);
    }

    private float getItemSweepAngle(Layer l, int item)
    {
            float totalWeights = getTotalWeight(l);

            float anglePerItem = ((getLayerSweep(l)) * (l.items.get(item).size / totalWeights));

            return anglePerItem;
    }
    private float getTotalWeight(Layer l)
    {
            float t = 0;
        for (int i=0; i<l.items.size(); i++) 
                    t += l.items.get(i).size;
            return t;
    }

    /**
     * Wedges are tested in layout order and the first span containing theta wins; no match gives
     * -1.
     */
    private int getItemFromTheta(int layeridx, float theta)
    {
        if (layeridx < 0 || layeridx >= _layers.size())
            return -1;

        Layer l = _layers.get(layeridx);

        for (int i=0; i<l.items.size(); i++) {
                    if (GeomUtils.isAngleWithin(getItemStartAngle(l, i),
                                    getItemSweepAngle(l, i), theta)) {
                            return i;
                    }
            }
            return -1;
    }

    // Return layer number, or -1 if outside 
    private int getLayerFromRadius(float r)
    {
            // A point inside the hole selects ring 0. Otherwise the ring is the band offset
            // divided by ring width: with hole 70 and width 115, r=200 gives 130/115 = ring 1. r
            // exactly equal to _radius yields the ring count, which getItemFromTheta rejects with
            // -1.
            return r <= _innerRadius ? 0 : 
                ( r > _radius ? -1 :
                                            (int)((r-_innerRadius) / getLayerRadius()));
    }

}
