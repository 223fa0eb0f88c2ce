package com.meltelix.app;

import com.meltelix.engine.Guide;

/**
 * View-only editor state, with mode values from the constants below.
 */
public class GUIState
{
	public final static int ORIENT_FREE = 0;
	public final static int ORIENT_PORT = 1;
	public final static int ORIENT_LAND = 2;
	
	public final static int SHOWBAR_NONE=0;
	public final static int SHOWBAR_LAYERS=1;
	public final static int SHOWBAR_NAV=2;
	public final static int SHOWBAR_FX=3;
	
    public final static int VIEWMODE_DEFAULT=0;
    public final static int VIEWMODE_MOVE=1;
    public final static int VIEWMODE_ZOOM=2;
	
	private int symmetry;
	private boolean hiding;
	private Guide guide;
	private int showBar;
	private int viewmode;
	private int orientation;
	
	/**
	 * orientation is left at 0 (ORIENT_FREE) and hiding at false.
	 */
	public GUIState()
	{
	    showBar=SHOWBAR_NONE;
	    guide = new Guide();
        guide.setCenter(400, 500);
        guide.setGuide(600,500);
        guide.set_type(Guide.GUIDE_NONE);
        symmetry=0;
        viewmode = VIEWMODE_DEFAULT;
	}
	
	/**
	 * Set view mode (one of VIEWMODE_MOVE,VIEWMODE_ZOOM, or VIEWMODE_DEFAULT).
	 */
	
	public void setViewMode(int m)
	{
	    viewmode = m;
	}
	
	/**
	 * Return view mode (one of VIEWMODE_MOVE,VIEWMODE_ZOOM, or VIEWMODE_DEFAULT).
	 */
	public int getViewMode()
	{
	    return viewmode;
	}
	
	/**
	 * Return true while the overlay cursor and border are to be hidden.
	 */
	
	public boolean isHiding()
	{
		return hiding;
	}
	
	/**
	 * Hide or unhide the overlay cursor.
	 */
	
	public void setHiding(boolean hiding)
	{
		this.hiding = hiding;
	}
	
	/**
	 * @param symmetry the symmetry to set
	 */
	
	public void setSymmetry(int symmetry)
	{
		this.symmetry = symmetry;
	}
	
	/**
	 * @return the orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * @param o the orientation to set
	 */
	
	public void setOrientation(int o) 
	{
		orientation = o;
	}

	/**
	 * @return the symmetry
	 */
	public int getSymmetry() 
	{
		return symmetry;
	}

	/**
	 * @return the guide
	 */
	public Guide getGuide() {
		return guide;
	}
	
	/**
	 * Guide types 1 and 2 win over symmetry. Otherwise a nonzero symmetry reports 3, and if there
	 * is none the stored type is reported.
	 */
	public int getActualGuideType()
	{
		if(guide.get_type()==Guide.GUIDE_CIRCLE || guide.get_type()==Guide.GUIDE_LINE)
			return guide.get_type();
		
		// any active symmetry shows the symmetry guide
		if(symmetry!=0)
			return Guide.GUIDE_POINT;
		
		return guide.get_type();
			
	}

	/**
	 * @param g the guide to set
	 */
	public void setGuide(Guide g) {
		this.guide = g;
	}
	
	/**
	 * @return the showBar
	 */
	public int getShowBar() {
		return showBar;
	}

	/**
	 * @param b the showBar to set
	 */
	public void setShowBar(int b) {
		this.showBar = b;
	}

	
	
}
