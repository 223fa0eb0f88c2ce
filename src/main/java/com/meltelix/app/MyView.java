package com.meltelix.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.brirevel.spaint.R;
import com.meltelix.engine.BitmapCache;
import com.meltelix.engine.GeomUtils;
import com.meltelix.engine.Guide;
import com.meltelix.engine.StrokeBattery;

/**
 * Canvas view that paints the current document, draws the symmetry guide markers and routes each
 * touch to one of four handlers: guide drag, pan/pinch, vertical-drag zoom or painting. Pan and
 * zoom are kept as a base translation plus a zoom offset, and all reads go through the snapped
 * getters.
 */
public class MyView extends View {
	StrokeBattery _strokeBattery;  // the current stroke you are painting
	VelocityTracker _tracker;  // for velocity
	Controller _controller;  // controller, for certain callbacks

	// variables for pan and zoom
    private float _scaleFactor = 1.f;
    private boolean _currentlyReallyZooming = false;	// so we can ignore the pan that happens along with the zoom.
    /**
     * Set when a touch gains a second pointer. It stays set if the count drops back to 1, so the
     * stroke is not ended on ACTION_UP. It is cleared on the next ACTION_DOWN.
     */
    private boolean _haveNavigatedDuringThisTouch = false;	// so we know if we should cancel the current brush stroke. 
	private Paint _guidePaint = new Paint();  // a Paint that we'll use all over the place.
	
	// for guides
	private int _mode = MODE_NONE;
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG_CENTER = 1;
	private static final int MODE_DRAG_GUIDE = 2;
	private static final int MODE_NAVIGATE = 3;

	/**
	 * Larger than the drawn marker (radius 20, outline 22), so a touch up to 28 doc units from a
	 * marker's center still grabs it.
	 */
	private static final float MARKER_HIT_RADIUS = 28.f;
	private static final float MARKER_RADIUS = 20.f;
	
	private float _startX = 0.f;
	private float _startY = 0.f;
	
	private float _zoomOffsetX = 0.f;
	private float _zoomOffsetY = 0.f;
	
	private float _translateX = 0.f;
	private float _translateY = 0.f;
	private float _previousTranslateX = 0.f;
	private float _previousTranslateY = 0.f;
	private float _prevZoomY = 0.f;
	
    private CustomGestureDetector _detector = new CustomGestureDetector(this.getContext(), new ScaleListener());
	
	private static final String PREF_PEN_SNAP_ZOOM = "pref_pen_snap_zoom";
	private static final String PREF_PEN_SNAP_PAN = "pref_pen_snap_pan";
	private static final String PREF_PEN_SEPARATE_PAN_ZOOM = "pref_pen_separate_pan_zoom";
	private static final String PREF_PEN_IGNORE_SMALL_ZOOM = "pref_pen_ignore_small_zoom";
	private static final String PREF_PEN_FINGER_PAN = "pref_pen_finger_pan";

	public MyView(Context context) {
		super(context);
	} 

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setController(Controller controller)
	{
		_controller = controller;
	}
	
	/**
	 * Requires setController() to have been called before the view is first laid out, since
	 * _controller is used unchecked here.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		_controller.doCenterDoc();		
	}
	
	/**
	 * Center the doc in the window and reset the pan and zoom.
	 */
	public void centerDoc()
	{
		
		int cx=0;
		int cy=0;
		
		if (State.inst().get_doc() != null)
		{
			cx = State.inst().get_doc().get_cx();
			cy = State.inst().get_doc().get_cy();
		}
		
		// Integer centering offset, e.g. view 1080 wide and doc 1000 wide gives (1080-1000)/2 =
		// 40. With no doc, cx is 0 and the doc origin lands at the middle of the view.
		int centerX = (this.getWidth()-cx)/2;
		int centerY = (this.getHeight()-cy)/2;
		
		_startX = centerX;
		_startY = centerY;
		_translateX = centerX;
		_translateY = centerY;	
		_previousTranslateX = centerX;
		_previousTranslateY = centerY;
		_zoomOffsetX = 0.f;
		_zoomOffsetY = 0.f;	
		_scaleFactor = 1.f;
	
		invalidate();
		
		
	}

	
	@Override
    protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xff000000);	// just to get the border to be black over the original white rectangle.
		canvas.save();
        canvas.scale(getSnappedScale(), getSnappedScale());
        // snapped stuff
        
        canvas.translate(getSnappedX() / getSnappedScale(), getSnappedY() / getSnappedScale());
        super.onDraw(canvas);
		
		// the painting
		if (isInEditMode() == false)	// when running in the layout editor, skip this
		{
			// Only reached outside the layout editor, where State holds a doc.
			State.inst().get_doc().draw(canvas, 0, 0, 0, true);
	        
	        
	        // guides
	        Guide g = State.inst().get_gui().getGuide();
	        
	        if (g != null && State.inst().get_gui().getActualGuideType() != Guide.GUIDE_NONE)
	        {
	        	drawGuides(g, canvas);
	        }
			
		}
        
        
        
        canvas.restore();
        
    }
	
	

	/**
	 * _guidePaint is shared and keeps its settings between draws. Each block therefore sets style,
	 * color and alpha again before drawing.
	 */
	private void drawGuides(Guide g, Canvas canvas) {
		Rect rct = new Rect();
		Rect destrct = new Rect();
		
		// the 'center' of the symmetry
		Bitmap bmp = BitmapCache.inst().getBitmap(R.drawable.ic_move);
		_guidePaint.setStyle(Paint.Style.FILL);
		_guidePaint.setColor(Color.WHITE);
		_guidePaint.setStrokeWidth(2.0f);
		_guidePaint.setAntiAlias(true);
		_guidePaint.setAlpha(180);
		canvas.drawCircle(g.getCenterX(), g.getCenterY(), MARKER_RADIUS+2, _guidePaint);
		_guidePaint.setStyle(Paint.Style.STROKE);
		_guidePaint.setColor(Color.GRAY);
		_guidePaint.setAlpha(255);
		canvas.drawCircle(g.getCenterX(), g.getCenterY(), MARKER_RADIUS+2, _guidePaint);
		
		rct.set(0,0,bmp.getWidth(),bmp.getHeight());
		destrct.set((int)(g.getCenterX()-MARKER_RADIUS), (int)(g.getCenterY()-MARKER_RADIUS), (int)(g.getCenterX()+MARKER_RADIUS), (int)(g.getCenterY()+MARKER_RADIUS));
		canvas.drawBitmap(bmp, rct, destrct, _guidePaint);

		// the hide button
		_guidePaint.setStyle(Paint.Style.FILL);
		_guidePaint.setColor(Color.WHITE);
		_guidePaint.setStrokeWidth(2.0f);
		_guidePaint.setAntiAlias(true);
		_guidePaint.setAlpha(180);
		canvas.drawCircle(g.getHideButtonX(), g.getHideButtonY(), MARKER_RADIUS+2, _guidePaint);
		_guidePaint.setStyle(Paint.Style.STROKE);
		_guidePaint.setColor(Color.GRAY);
		_guidePaint.setAlpha(255);
		canvas.drawCircle(g.getHideButtonX(), g.getHideButtonY(), MARKER_RADIUS+2, _guidePaint);
		_guidePaint.setColor(Color.RED);
		canvas.drawLine(g.getHideButtonX()-(MARKER_RADIUS*.6f), g.getHideButtonY()-(MARKER_RADIUS*.6f),g.getHideButtonX()+(MARKER_RADIUS*.6f), g.getHideButtonY()+(MARKER_RADIUS*.6f), _guidePaint);
		canvas.drawLine(g.getHideButtonX()+(MARKER_RADIUS*.6f), g.getHideButtonY()-(MARKER_RADIUS*.6f),g.getHideButtonX()-(MARKER_RADIUS*.6f), g.getHideButtonY()+(MARKER_RADIUS*.6f), _guidePaint);
		
		// the guide point
		if (State.inst().get_gui().getActualGuideType() != Guide.GUIDE_POINT)
		{
			_guidePaint.setStyle(Paint.Style.FILL);
			_guidePaint.setColor(Color.WHITE);
			_guidePaint.setStrokeWidth(2.0f);
			_guidePaint.setAntiAlias(true);
			_guidePaint.setAlpha(180);
			canvas.drawCircle(g.getGuideX(), g.getGuideY(), MARKER_RADIUS+2, _guidePaint);
			_guidePaint.setStyle(Paint.Style.STROKE);
			_guidePaint.setColor(Color.GRAY);
			_guidePaint.setAlpha(255);
			canvas.drawCircle(g.getGuideX(), g.getGuideY(), MARKER_RADIUS+2, _guidePaint);
			_guidePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(g.getGuideX(), g.getGuideY(), MARKER_RADIUS/3, _guidePaint);
		}

		// the guide itself
		_guidePaint.setStyle(Paint.Style.STROKE);
		_guidePaint.setColor(Color.GRAY);
		_guidePaint.setAlpha(180);
		
		
		// Only types 1 and 2 draw a shape. Any other type draws markers only.
		switch (g.get_type())
		{
		case Guide.GUIDE_CIRCLE:
		{
			canvas.drawCircle(g.getCenterX(), g.getCenterY(), g.getCircleRadius(), _guidePaint);
			break;
		}
		case Guide.GUIDE_LINE:
		{
			canvas.drawLine(g.getCenterX(), g.getCenterY(), g.getGuideX(), g.getGuideY(), _guidePaint);
			break;
		}
		}

	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		

		// special case for the guide
		Guide g = State.inst().get_gui().getGuide();
        // Once a guide drag has started, every event goes to the guide handler even after the
        // finger leaves the marker radius. This keeps a fast drag from falling through to
        // painting. The drag ends when handleGuideTouch resets _mode on UP.
        if (g != null && State.inst().get_gui().getActualGuideType() != Guide.GUIDE_NONE)
        {
        	// go ahead and compute this, so we don't thrash decoding this all over the place
        	float x = screenXtoDocX(event.getX());
        	float y = screenYtoDocY(event.getY());
        	if (GeomUtils.getDistance(x, y, g.getCenterX(), g.getCenterY()) < MARKER_HIT_RADIUS ||
        			GeomUtils.getDistance(x, y, g.getGuideX(), g.getGuideY()) < MARKER_HIT_RADIUS ||
        			GeomUtils.getDistance(x, y, g.getHideButtonX(), g.getHideButtonY()) < MARKER_HIT_RADIUS ||
        			_mode == MODE_DRAG_CENTER ||
        			_mode == MODE_DRAG_GUIDE)
        	{
        		return handleGuideTouch(event);
        	}
        }

		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			_haveNavigatedDuringThisTouch = false;
		}
		
		boolean bIsFinger = false;
		
		// Only pointer 0's tool type decides finger vs. stylus.
		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
		{
			bIsFinger = true;
		}
		
		
		boolean bSingleFingerDrag = State.inst().get_cfg().getBool(PREF_PEN_FINGER_PAN, false);
		

		boolean bReturnVal = false;
		
		if (State.inst().get_gui().getViewMode() == GUIState.VIEWMODE_MOVE)
		{
			bReturnVal = handleNavigationTouch(event, true);
		}
		else if (State.inst().get_gui().getViewMode() == GUIState.VIEWMODE_ZOOM)
		{
			bReturnVal = handleZoomTouch(event);
			
		}
		
		else if (bSingleFingerDrag && bIsFinger)
		{
			// when the 'finger does pan' mode is enabled, single-finger drags that use FINGERS are treated as PAN, even though single finger is DRAW by default.
			if (event.getPointerCount() > 1)	
			{
				// Multi-finger touches in this mode may zoom but not pan.
				bReturnVal = handleNavigationTouch(event, false);
			}
			else
			{
				bReturnVal = handleNavigationTouch(event, true);
			}
		}

		else if (event.getPointerCount() > 1)
		{
			_haveNavigatedDuringThisTouch = true; // set it always, in case the pointer count goes back to 1, we still don't want to paint.
			bReturnVal = handleNavigationTouch(event, true);
		}
		
		else
		{
			// everything else is a drawing operation
			bReturnVal = handlePaintingTouch(event);
		}
		
		return bReturnVal;
    }


	private boolean handleGuideTouch(MotionEvent event)
	{
		float x = screenXtoDocX(event.getX());
    	float y = screenYtoDocY(event.getY());
		
		Guide g = State.inst().get_gui().getGuide();
		if (g != null)
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			{
		    	//the 'target' is 20px... but if we're in this behavior, we want to intercept all the hits, so use a very generous distance instead.
		    	if (GeomUtils.getDistance(x, y, g.getCenterX(), g.getCenterY()) < MARKER_HIT_RADIUS)
		    	{
		    		_mode = MODE_DRAG_CENTER;
		    	}
				if (GeomUtils.getDistance(x, y, g.getGuideX(), g.getGuideY()) < MARKER_HIT_RADIUS)
		    	{
		    		_mode = MODE_DRAG_GUIDE;
		    	}
				if (GeomUtils.getDistance(x, y, g.getHideButtonX(), g.getHideButtonY()) < MARKER_HIT_RADIUS)
		    	{
		    		_controller.doSetGuide(Guide.GUIDE_NONE);
		    		State.inst().get_gui().setSymmetry(0);
		    	}
				break; 
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				_mode = MODE_NONE;
				break;
			}				
			case MotionEvent.ACTION_MOVE:
			{
		    	if (_mode == MODE_DRAG_CENTER)
		    	{
		    		g.setCenter(x, y);
		    		this.invalidate();
		    	}
		    	if (_mode == MODE_DRAG_GUIDE)
		    	{
		    		g.setGuide(x, y);
		    		this.invalidate();
		    	}
				break;
			}
			}
		}
		// Always consumes the event, even when there is no guide.
		return true;
	}
	

	private boolean handleNavigationTouch(MotionEvent event, boolean allowPan)
	{
		// PAN AND ZOOM THROUGH MOTION
		_mode = MODE_NAVIGATE;
		
		// Pointer 0's position drives the pan.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			// Rebase on every down so that translate = current position - start = previous
			// translation + finger delta. Without this, the view would jump when a pointer is
			// added.
			_startX = event.getX()-_previousTranslateX;
			_startY = event.getY()-_previousTranslateY;
			_zoomOffsetX = 0.f;
			_zoomOffsetY = 0.f;

			
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		{
			// Folds the zoom offset and any pan snap into the base translation. The zoom offset is
			// then zeroed so it is not counted twice.
			_previousTranslateX = getSnappedX();
			_previousTranslateY = getSnappedY();
			_translateX = getSnappedX();
			_translateY = getSnappedY();
			_zoomOffsetX = 0.f;
			_zoomOffsetY = 0.f;
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			// It's possible for single - touch PAN events to sneak in here.  This is when we're in 'draw with finger' mode, and you're in a two-finger action - the first finger is draw, the second is drag.
			
			// only pan during the zoom part if the SEP_PAN_ZOOM behavior is OFF. 
			if (allowPan && (!State.inst().get_cfg().getBool(PREF_PEN_SEPARATE_PAN_ZOOM, false) || _currentlyReallyZooming == false))
			{
				_translateX = event.getX()-_startX;
				_translateY = event.getY()-_startY;
				float snapScale = getSnappedScale();
				// Clamp the pan to ±doc size × scale, e.g. a 1000×800 doc at scale 2 allows x in
				// [-2000, 2000] and y in [-1600, 1600].
				if (_translateX > State.inst().get_doc().get_cx()*snapScale) _translateX = State.inst().get_doc().get_cx()*snapScale;
				if (_translateY > State.inst().get_doc().get_cy()*snapScale) _translateY = State.inst().get_doc().get_cy()*snapScale;
				if (_translateX< -State.inst().get_doc().get_cx()*snapScale) _translateX = -State.inst().get_doc().get_cx()*snapScale;
				if (_translateY < -State.inst().get_doc().get_cy()*snapScale) _translateY = -State.inst().get_doc().get_cy()*snapScale;
			}
			
			
			break;
		}
		}
		
		try
		{	
			_detector.onTouchEvent(event);
		}
		catch (Exception e)
		{
			// errors from the gesture detector (e.g. pointerIndex out of range) are ignored.
			
		}

		this.invalidate();
		return true;
		
	}
	
	private boolean handleZoomTouch(MotionEvent event)
	{
		// ZOOM THROUGH VERTICAL MOTION
		_mode = MODE_NAVIGATE;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		{

			_prevZoomY= event.getY();

			
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		{

			break;
		}
		case MotionEvent.ACTION_MOVE:
		{

			float prevScaleFactor = getSnappedScale();
			// Each move zooms by the Y change since the last event, e.g. 50 px down gives ×(1 -
			// 50/1000) = ×0.95 while the current Y is positive.
			float d = event.getY() - _prevZoomY;
			_prevZoomY = event.getY();
			
			if (_prevZoomY > 0) _scaleFactor *= 1.f - d/1000.f;
			else _scaleFactor *= 1.f + d/1000.f;
			// Scale is always kept in [0.25, 5].
			_scaleFactor = Math.max(MIN_ZOOM, Math.min(_scaleFactor, MAX_ZOOM));
			
			// compensate for the zoom so that the doc stays visually centered.
			adjustTranslationForZoom(getSnappedScale(), prevScaleFactor, this.getWidth()/2, this.getHeight()/2);

			
			break;
		}
		}
		
		invalidate();
		return true;
		
	}


	private boolean handlePaintingTouch(MotionEvent event)
	{
		boolean bReturnVal = true;
		
		
		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_DOWN)
		{
			// Clears MODE_NAVIGATE left from an earlier pan or zoom. Until a new down arrives,
			// moves are ignored rather than painted.
			_mode = MODE_NONE;
			
			
			float transformedX = screenXtoDocX(event.getX());
	    	float transformedY = screenYtoDocY(event.getY());
	    	
			_strokeBattery = new StrokeBattery(State.inst().get_bparams().getCurrentBrush(), State.inst().get_cfg(), State.inst().get_colorParams(), State.inst().get_doc(), State.inst().get_gui().getSymmetry(), State.inst().get_gui().getGuide());
	    	_tracker = VelocityTracker.obtain();
	    	
	    	_controller.guiHide();
	    	
	    	_strokeBattery.beginStroke(transformedX, transformedY, event.getPressure(), event.getSize(), event.getToolType(0));
	    	
	    	bReturnVal = true;
		}

    	else if (action == MotionEvent.ACTION_MOVE)
    	{
    		
    		////////////////////////////////////////
			// Drawing
	    	//  note that we deal with HISTORICAL events here too...
			if (_mode == MODE_NAVIGATE)
			{
				bReturnVal = true;
			}
			else
			{
		    	
		    	float velocity = 0.f;
		    	// The tracker is only fed when the brush uses speed. The velocity is in pixels per
		    	// millisecond and is computed once per event, then shared by all of its historical
		    	// samples.
		    	if (_tracker != null && (State.inst().get_bparams().getCurrentBrush().speedAsSize || State.inst().get_bparams().getCurrentBrush().speedAsAlpha))
		    	{
			    	_tracker.addMovement(event);
			    	_tracker.computeCurrentVelocity(1);
			    	float xv = _tracker.getXVelocity();
			    	float yv = _tracker.getYVelocity();
			    	velocity = (float)Math.sqrt(xv*xv + yv*yv);
		    	}
		    	
		    	
	
		    	// if the device remembers older events, we'll go ahead and use that, to make the painting more precise.
		    	int historySize = event.getHistorySize();
		    	// Historical samples are fed oldest first, before the current point, so
		    	// strokeSegment receives points in time order.
		    	for (int i=0;i<historySize;i++)
		    	{
		    		float transformedX = screenXtoDocX(event.getHistoricalX(i));
			    	float transformedY = screenYtoDocY(event.getHistoricalY(i));
		    		if (_strokeBattery != null) _strokeBattery.strokeSegment(transformedX, transformedY, event.getHistoricalPressure(i), event.getHistoricalSize(i), event.getToolType(0), velocity, false);
		    	}
		    	
		    	// and then do it again for the current event.
		    	float transformedX = screenXtoDocX(event.getX());
		    	float transformedY = screenYtoDocY(event.getY());
		    	if (_strokeBattery != null) _strokeBattery.strokeSegment(transformedX, transformedY, event.getPressure(), event.getSize(), event.getToolType(0), velocity, false);
		    
		    	invalidate();
		    	bReturnVal = true;
		    } 
    	}	    	
    	else if (action == MotionEvent.ACTION_UP)
    	{
    		if (_strokeBattery != null && _haveNavigatedDuringThisTouch == false)
    		{
    			_strokeBattery.endStroke();
    		}
    		
    		_strokeBattery = null;
	    	if (_tracker != null) _tracker.recycle();
	    	_tracker = null;
	    	
	    	
	    	// push a new snapshot into the undo buffer.
	    	Bitmap bmp = State.inst().get_doc().getCurrentLayer().get_Bitmap();
	    	State.inst().get_undo().pushSnapshot(bmp, State.inst().get_doc().get_currentLayer());
	    	this._controller.invalidateAll();
	    	
	    	// if we're in 'hide the UI' mode, then auto show it when the touch ends. 
	    	_controller.guiRestore();
	    	
	    	bReturnVal = true;
    	}
    	else
    	{
    		// Cancel and pointer up/down actions are not handled here.
    		bReturnVal = super.onTouchEvent(event);
    	}
		
		
		
		return bReturnVal;
	}

	
	//////////////////////////
	// things for pan/ZOOM

	private static float MIN_ZOOM = .25f;
	private static float MAX_ZOOM = 5.f;
	private static float SCALE_SNAP = .04f;
	private static int PAN_SNAP = 25;
	
    private float getSnappedX()
    {
    	// X offset that centers the doc, e.g. view 1080 wide, doc 1000, scale 1 gives 40. With pan
    	// snap on, any offset within 25 px of it is pulled to it.
    	int snapX = (int)(this.getWidth()/2-State.inst().get_doc().get_cx()*getSnappedScale()/2);
    	float transX = _translateX + _zoomOffsetX;
    	if (State.inst().get_cfg().getBool(PREF_PEN_SNAP_PAN, false))
    	{
    		if (Math.abs(transX-snapX) < PAN_SNAP)
    		{
    			transX = snapX;
    		}
    	}
    	return transX;
    }

    private float getSnappedY()
    {
    	int snapY = (int)(this.getHeight()/2-State.inst().get_doc().get_cy()*getSnappedScale()/2);
    	float transY = _translateY + _zoomOffsetY;
    	if (State.inst().get_cfg().getBool(PREF_PEN_SNAP_PAN, false))
    	{
    		if (Math.abs(transY-snapY) < PAN_SNAP)
    		{
    			transY = snapY;
    		}
    	}
    	return transY;
    }

    private float getSnappedScale()
    {
    	// With zoom snap on, a scale within 0.04 of 1 reads as exactly 1, e.g. 0.97 becomes 1 and
    	// 1.05 stays 1.05.
    	if (!State.inst().get_cfg().getBool(PREF_PEN_SNAP_ZOOM, false) || (!(Math.abs(1.f - _scaleFactor) < SCALE_SNAP)))
		{
    		return _scaleFactor;
		}
		else
		{
			return 1.f;
		}
    }

	
	
	
	private class ScaleListener extends CustomGestureDetector.SimpleOnCustomGestureListener
	{
		@Override
		public boolean onScaleBegin(CustomGestureDetector detector)
		{
			_currentlyReallyZooming = false;
			return true;
		}
		@Override
		public void onScaleEnd(CustomGestureDetector detector)
        {
			_currentlyReallyZooming = false;
        }
		
		
		@Override
		public boolean onScale(CustomGestureDetector detector)
		{
			
			boolean isValid = false;
			// A single event must change scale by more than 10% before zooming starts. Until
			// onScaleEnd or the next onScaleBegin, later smaller steps are then also applied.
			if (detector.getScaleFactor() > 1.1f || detector.getScaleFactor() < .9f)
			{
				_currentlyReallyZooming = true;
			}
			
			// With the ignore-small-zoom pref on, steps within 2% of 1 are dropped even during a
			// real zoom.
			if (_currentlyReallyZooming && !(State.inst().get_cfg().getBool(PREF_PEN_IGNORE_SMALL_ZOOM, false) && detector.getScaleFactor() > .98f && detector.getScaleFactor() < 1.02f))
			{
			
				float prevScaleFactor = getSnappedScale();
				_scaleFactor *= detector.getScaleFactor();
				
				_scaleFactor = Math.max(MIN_ZOOM, Math.min(_scaleFactor, MAX_ZOOM));
				
				adjustTranslationForZoom(getSnappedScale(), prevScaleFactor, detector.getFocusX(), detector.getFocusY());
				
				isValid = true;
			}
			
			return isValid;
			
			
	
		}
	}
	
	
	/**
	 * Moves the pan by -docPoint × scaleDelta so that the doc point under (xscreen, yscreen) stays
	 * roughly in place. For example, a focus at doc x 200 with scale 1 → 1.1 shifts x by -20. Doc
	 * width and height must be non-zero.
	 */
	private void adjustTranslationForZoom(float newScale, float oldScale, float xscreen, float yscreen)
	{
		float scaleDelta = newScale-oldScale;
		
		// 1. compute xcenter and ycenter in DOC coordinates
		float xcenter = this.screenXtoDocX(xscreen);
		float ycenter = this.screenYtoDocY(yscreen);
		
		// 2. figure out the proportions of those centers relative to the size (e.g. if the center is 200,100, on a 1000x1000 doc, you have 20%,10%)
		float xprop = xcenter/State.inst().get_doc().get_cx();
		float yprop = ycenter/State.inst().get_doc().get_cy();
		
		// 3. based on those proportions (and our knowledge of how the document is currently transformed), compute how many pixels we'll need to adjust the current pan by. 
		//    reverse it (-1)
		float xadjust = -State.inst().get_doc().get_cx() * scaleDelta * xprop;
		float yadjust = -State.inst().get_doc().get_cy() * scaleDelta * yprop;
		
		_zoomOffsetX += xadjust;
		_zoomOffsetY += yadjust;	
		
	}



	//////////////////
	// coord xforms
	
	public float screenXtoDocX(float x)
	{
		// Inverse of docXtoScreenX. Both use the snapped pan and scale that onDraw uses, so
		// touches map to the pixels as drawn.
		return (x - getSnappedX())/getSnappedScale();
	}
	
	public float screenYtoDocY(float y)
	{
		return (y - getSnappedY())/getSnappedScale();
	}
	
	public float docXtoScreenX(float x)
	{
		return x * getSnappedScale() + getSnappedX();
	}
	
	public float docYtoScreenY(float y)
	{
		return y * getSnappedScale() + getSnappedY();
	}
	
}
