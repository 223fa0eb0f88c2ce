/*
 * Main painting screen: it routes toolbar buttons, key presses, layer list callbacks and activity
 * results to a Controller, which it creates in onCreate and registers in the State singleton so
 * other code can reach it. Toolbar handlers log a usage event and then either call the controller
 * directly or show a choice dialog whose selected value is passed on. State is saved to the
 * default shared preferences on pause and whenever instance state is saved, and UsageTracker
 * records entry and exit in onStart and onStop. Child screens are started as activities or shown
 * as tagged dialog fragments, and documents are written to app-private storage by saveDoc.
 */
package com.meltelix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.brirevel.spaint.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.mobeta.android.dslv.DragSortListView;
import com.meltelix.engine.BitmapCache;
import com.meltelix.engine.Doc;
import com.meltelix.engine.Guide;
import com.meltelix.engine.SConfig;
import com.meltelix.engine.SRand;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SPaintActivity extends Activity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, AdListener
{	
	//----------------------------------------------------------------
	//	Consts
	//----------------------------------------------------------------	
	
	public static final String	PREF_RUN_COUNT = "pref_run_count";
	/**
	 * Together with PREF_RUN_COUNT, these are the keys doSplashScreens stores in SConfig to decide
	 * which startup dialog to show.
	 */
	public static final String PREF_LAST_KNOWN_VERSION = "pref_last_known";
	public static final String PREF_USE_ACCORDION_BRUSHEDITOR = "pref_use_accordion_brusheditor";
	/**
	 * Equals 4,200,000 and is passed to doLoadImage as the limit for images received by a share
	 * intent or imported through the file browser.
	 */
	public static final int MAX_IMAGE_SIZE_TO_IMPORT = 1400 * 3000;

    /**
     * Request codes for startActivityForResult. onActivityResult acts only on
     * REQUEST_BROWSE_FILES, so results from the brush and color screens are not handled here.
     */
    public static final int REQUEST_MANAGE_BRUSHES = 10;
    public static final int REQUEST_BROWSE_FILES = 11;
	public static final int REQUEST_MANAGE_COLORS = 12;
    
	//----------------------------------------------------------------
	//	Members
	//----------------------------------------------------------------
	Controller			_controller = null;	
	/**
	 * Created and initialised in onCreate. showAd checks it for null, so a call made before then
	 * does nothing.
	 */
	AdProvider			_adProvider = null;

	//----------------------------------------------------------------
	//	Events
	//----------------------------------------------------------------
	
	public void onJustPaintBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "paintmode");
		_controller.doSetViewMode(GUIState.VIEWMODE_DEFAULT);
	}
	
	public void onMoveBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "move");
        _controller.doSetViewMode(GUIState.VIEWMODE_MOVE);
	}
	
	public void onZoomBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "zoom");
		_controller.doSetViewMode(GUIState.VIEWMODE_ZOOM);
	}
	
	public void onGuideBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "guides");
		// Labels and values are paired by index, so picking "Straight Line" passes
		// Guide.GUIDE_LINE to doSetGuide.
		String[] l = new String[] { "No Guide", "Straight Line", "Circle" };
		int[] vals = new int[] { 
				Guide.GUIDE_NONE, Guide.GUIDE_LINE, Guide.GUIDE_CIRCLE };

		DialogFactory df = new DialogFactory(this);
		df.showListDialog("Snap to Guide:", l, vals, new DialogListener() {					
				@Override
				public void dialogResult(int result, String param) {							
					_controller.doSetGuide(result);
				}
		});
	}
	
	public void onCenterBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "center");
		_controller.doCenterDoc();	
	}
	
	public void onHideNavBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "hidenav");
		_controller.guiShowNoBar();
	}
	
	public void onHideFxBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "hidefx");
		_controller.guiShowNoBar();		
	}
	
	public void onNewLayerBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "newlayer");
		
		_controller.doAddLayer();
	}
	
	public void onHideLayersBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "hidelayers");
		_controller.guiShowNoBar();
	}
	
	public void onLayerpropsBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "layerprops");		
	    FragmentTransaction ft = getFragmentManager().beginTransaction();
	    // Any dialog already under this tag is removed in the same transaction, so only one copy
	    // shows. Adding the transaction to the back stack lets Back dismiss the dialog.
	    Fragment prev = getFragmentManager().findFragmentByTag("lp_dlg");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    // Create and show the dialog.
	    LayerDialogFragment df = new LayerDialogFragment();
	    // The fragment is handed the controller before show, so it can reach the controller once
	    // it is attached.
	    df.setController(_controller);
	    df.show(ft, "lp_dlg");
	}
	
	public void onBackgroundBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "background");
	    FragmentTransaction ft = getFragmentManager().beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("bg_dlg");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    // Create and show the dialog.
	    BackgroundDialogFragment df = new BackgroundDialogFragment();
	    df.show(ft, "bg_dlg");
	}
	
	public void onHelpLayerBtnClicked(View view)
	{
		startHelpActivity(HelpDialogFragment.TOPIC_LAYERS);
	}
	
	public void onHelpFxBtnClicked(View view)
	{
		startHelpActivity(HelpDialogFragment.TOPIC_FX);
	}
	
	public void onHelpNavBtnClicked(View view)
	{
		startHelpActivity(HelpDialogFragment.TOPIC_FX);
	}
	
	public void onDeleteLayerBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "layerdelete");
		DialogFactory df = new DialogFactory(this);
		df.showOKCancel("Delete layer?", new DialogListener() {					
			@Override
			public void dialogResult(int result, String param) {							
				_controller.doDeleteLayer();
			}
		});	
	}
	
	public void onMergeLayerBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "layermerge");
		// The merge dialog appears only when the current layer index is in range and more than one
		// layer exists. With a single layer, nothing happens.
		if (
				State.inst().get_doc().get_currentLayer() <
				State.inst().get_doc().getLayerList().size() &&
				State.inst().get_doc().getLayerList().size() > 1
				)
		{
			DialogFactory df = new DialogFactory(this);
			df.showOKCancel("Merge layer?", new DialogListener() {					
				@Override
				public void dialogResult(int result, String param) {							
					_controller.doMergeLayer();
				}
			});	
		}
	}
	
	/**
	 * Drop callback for the layer list. A drag that ends where it started counts as a tap and
	 * selects that layer; any other drop reorders the layers between the two positions.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
        public void drop(int from, int to) {
			if (from != to)
				_controller.doReorderLayers(from, to);
			else
				_controller.doSelectLayer(from);
        }
	};
	
	@Override
	public void onItemSelected(AdapterView<?> parentView, View view, int pos, long id) {
		// The list position is used directly as the layer index.
		_controller.doSelectLayer(pos);
    }

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// Do nothing.
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int pos, long id) {
		_controller.doSelectLayer(pos);
	}
	
	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		_controller.invalidateAll();
	}
	
	public void onRotateBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "rotatecanvas");
		String[] l = new String[] { "Rotate Clockwise", "Rotate Anticlockwise", "Reflect Vertical", "Reflect Horizontal" };
		// Values are paired by index with the labels: 90 and -90 for the two rotations, and 11 and
		// 10 for the vertical and horizontal reflections. The chosen value goes to doTransformDoc.
		int[] vals = new int[] { 90, -90, 11, 10 };
    	
    	DialogFactory df = new DialogFactory(this);
		df.showListDialog("Rotate Drawing:", l, vals, new DialogListener() {					
				@Override
				public void dialogResult(int result, String param) {							
					_controller.doTransformDoc(result);
				}
		});
	}
	
	public void onMirrorBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "mirror");
		String[] l = new String[] { "No Symmetry", "Mirror Horizontal", "Mirror Vertical", "Mirror Both", "Rotate x2", "Rotate x4", "Rotate x6" };
		// Each value is paired by index with a label and stored as the symmetry mode, and
		// invalidateAll then redraws with it. For example, "Mirror Both" sets 3.
		int[] vals = new int[] { 
				0, 
				2, 1, 3,		
				8, 9, 10};

		DialogFactory df = new DialogFactory(this);
		df.showListDialog("Mirror Drawing:", l, vals, new DialogListener() {					
				@Override
				public void dialogResult(int result, String param) {							
					State.inst().get_gui().setSymmetry(result);
					_controller.invalidateAll();
				}
		});
	}
	
	public void onOrientationBtnClicked(View view)
	{
		UsageTracker.sendEvent("tools", "toolbarused", "orientation");
		String[] l = new String[] { "Free Rotation", "Portrait", "Landscape" };
		int[] vals = new int[] { 
				GUIState.ORIENT_FREE, 
				GUIState.ORIENT_PORT, GUIState.ORIENT_LAND };

		DialogFactory df = new DialogFactory(this);
		df.showListDialog("Orientation:", l, vals, new DialogListener() {					
				@Override
				public void dialogResult(int result, String param) {							
					// The choice is stored in GUI state and applied at once. onCreate applies the
					// stored value again on the next start.
					State.inst().get_gui().setOrientation(result);
					applyOrientation(result);
				}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, so analytics records each period in which the screen is visible.
		UsageTracker.enterActivity(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		UsageTracker.leaveActivity(this);
	}
	
	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		// The random source and bitmap cache are prepared before the controller. The controller is
		// registered in State before the layout is inflated and before doSetupState runs, so any
		// code reaching it through State.inst() finds it.
		SRand.init();
		BitmapCache.inst().useContext(this);
		_controller = new Controller(this);		
		State.inst().set_controller(_controller);
		
		setContentView(R.layout.activity_fullscreen);
				
		SharedPreferences shprefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Restores state from the default shared preferences, the same store that onPause and
		// onSaveInstanceState write to.
		_controller.doSetupState(shprefs);

		_adProvider = new AdProvider(this);
		_adProvider.init();

		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// getActionBar is checked because it can return null.
		if (getActionBar() != null)
			getActionBar().hide();

		// Applies the orientation held in GUI state once the controller has set up state from
		// preferences.
		applyOrientation(State.inst().get_gui().getOrientation());
		
		MyView mv = (MyView)findViewById(R.id.fullscreen_content);
		mv.setController(_controller);
		
		DragSortListView lv = ((DragSortListView)findViewById(R.id.layer_listview));		
		// Dragging reorders layers through onDrop; clicks select a layer through onItemClick.
		lv.setDropListener(onDrop);		
		lv.setOnItemClickListener(this);
		
		// When the activity is launched by a share intent, the shared stream is imported as an
		// image before the first redraw.
		if (Intent.ACTION_SEND.equals(getIntent().getAction()))
		{
			Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);		
			_controller.doLoadImage(uri, MAX_IMAGE_SIZE_TO_IMPORT);
		}
		
		// Redraws everything and restores the toolbar layout, then shows any startup dialogs on
		// top.
		_controller.invalidateAll();
		_controller.guiRestore();		
		
		doSplashScreens();		
	}
	
	//----------------------------------------------------------------
	//	Startup help, new-version and upsell screens
	//----------------------------------------------------------------

	private void doSplashScreens()
	{
		// Nothing is shown when SConfig is missing. The run count is incremented and stored first,
		// so quickstart help appears only on run 1. For example, a stored 0 becomes 1 and shows
		// quickstart; a stored 1 becomes 2 and moves on to the version check.
		SConfig cfg = State.inst().get_cfg();
		if (cfg != null)
		{
			int runCount = cfg.getInt(PREF_RUN_COUNT, 0);
			runCount ++;
			cfg.setInt(PREF_RUN_COUNT, runCount);
			if (runCount == 1)
			{ 
				startHelpActivity(HelpDialogFragment.TOPIC_QUICKSTART);
			}
			else
			{
				// If the package lookup fails, currentVersion stays 0 and the check below never
				// passes, because the stored version defaults to 0.
				int currentVersion = 0;
				try
				{
					PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					currentVersion = pinfo.versionCode;
				}
				catch (Exception ex) { } //Cant find :/
				
				if (cfg.getInt(PREF_LAST_KNOWN_VERSION, 0) < currentVersion)
				{
					// The new version code is stored before the news is shown, so the news appears
					// once per upgrade. For example, a stored 5 with an installed 6 shows the news
					// and stores 6.
					cfg.setInt(PREF_LAST_KNOWN_VERSION, currentVersion);
					startHelpActivity(HelpDialogFragment.TOPIC_NEWS);
				}	
				
				//Occasionally show upsell to non-premium users.
				if (!cfg.isPremiumFunctionalityEnabled() && SRand.getRandomChanceIn(5))
				{
					startHelpActivity(99);
				}
			}
		}	
	}
	
	private void applyOrientation(int orientation)
	{
		// Any value other than portrait or landscape, including free rotation, lets the sensor
		// decide the orientation.
		switch (orientation)
		{
			case GUIState.ORIENT_PORT: //Portrait
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case GUIState.ORIENT_LAND: //Landscape
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			default: //Default is ANY
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// This and onPause write the same state to the same preferences, so state is stored both
		// when the activity pauses and when its instance state is saved.
		super.onSaveInstanceState(outState);
		SharedPreferences shprefs = PreferenceManager.getDefaultSharedPreferences(this);
		_controller.doSaveState(shprefs);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences shprefs = PreferenceManager.getDefaultSharedPreferences(this);
		_controller.doSaveState(shprefs);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back goes to the controller first; if doBack reports that nothing was done, a Quit
		// confirmation appears whose listener finishes the activity. Menu shows the main menu.
		// Both keys are always consumed, and all other keys go to the superclass.
		boolean handled = false;
		
		switch (keyCode) {
		
			case KeyEvent.KEYCODE_BACK:
				handled = true;
				boolean didSomething = _controller.doBack();
				if (!didSomething)
				{
					DialogFactory df = new DialogFactory(this);
					df.showOKCancel("Quit?", new DialogListener() {					
							@Override
							public void dialogResult(int result, String param) {							
								SPaintActivity.this.finish();
							}
					});
				}				
				break;		
				
			case KeyEvent.KEYCODE_MENU:
				handled = true;
				_controller.guiShowMainMenu(true);
				break;
				
		}
		
		if (!handled)
			return super.onKeyUp(keyCode, event);
		else
			return true;
	}	
	
	@Override
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {     
		if (requestCode == REQUEST_BROWSE_FILES)
		{
			if(resultCode == FileBrowserActivity.RESULT_LOADDOC)
			//to load	
			{					
				// The file browser returns the chosen path in the RESULT_PATH extra.
				_controller.doLoad(data.getStringExtra("RESULT_PATH"));							
			}
			if (resultCode == FileBrowserActivity.RESULT_NEWDOC)
			{
				DisplayMetrics m = getResources().getDisplayMetrics();
				// If the new-document extras are absent, the size falls back to the display's
				// pixel width and height.
				int w = data.getIntExtra("newdoc_w", m.widthPixels);
				int h = data.getIntExtra("newdoc_h", m.heightPixels);
				_controller.doNewDoc(w, h);				
			}
			if (resultCode == FileBrowserActivity.RESULT_IMPORTDOC)
			{
				// The imported image arrives as the intent's data URI and uses the same size limit
				// as shared images.
				Uri uri = data.getData();
				_controller.doLoadImage(uri, MAX_IMAGE_SIZE_TO_IMPORT);
			}
		}     		
	}

	//----------------------------------------------------------------
	//	GUI Hooks
	//----------------------------------------------------------------

	public void showLayers(boolean show)
	{
		// The layer bar and layer list are shown or hidden together. Hidden views use GONE, so
		// they take no space.
		findViewById(R.id.layer_bar).setVisibility(!show ? View.GONE : View.VISIBLE);
		
		findViewById(R.id.layer_listview).setVisibility(!show ? View.GONE : View.VISIBLE);		
	}
	
	public void showNav(boolean show)
	{
		findViewById(R.id.nav_bar).setVisibility(!show ? View.GONE : View.VISIBLE);		
	}			

	public void showFX(boolean show)
	{
		findViewById(R.id.fx_bar).setVisibility(!show ? View.GONE : View.VISIBLE);
	}	
		
	public void startColorActivity()
	{
		Intent intent = new Intent(this, ColorActivity.class);
		startActivityForResult(intent, REQUEST_MANAGE_COLORS);
	}

	public void startBrushManager()
	{
		// An ad is requested before the brush and file screens open, but not before the color or
		// settings screens.
		showAd();
		Intent intent = new Intent(this, BrushManagerActivity.class);
		startActivityForResult(intent, REQUEST_MANAGE_BRUSHES);
	}

	public void startFileManager()
	{
		showAd();
		Intent intent = new Intent(this, FileBrowserActivity.class);
		startActivityForResult(intent, REQUEST_BROWSE_FILES);
	}
	
	public void startSettingsActivity()
	{
		Intent i = new Intent(getBaseContext(), SettingsActivity.class);
		startActivity(i);
	}
	
	public void startHelpActivity(int hint_help)
	{
	    FragmentTransaction ft = getFragmentManager().beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("help_dlg");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    // Create and show the dialog.
	    HelpDialogFragment df = new HelpDialogFragment();
	    // Uses the same single-instance tagged dialog pattern as the layer dialog; the topic is
	    // set before show.
	    df.setHint(hint_help);
	    df.show(ft, "help_dlg");
	}
	
	public void startPromoActivity()
	{
	    FragmentTransaction ft = getFragmentManager().beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("promo_dlg");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    // Create and show the dialog.
	    PromoCodeDialogFragment df = new PromoCodeDialogFragment();	
	    df.show(ft, "promo_dlg");
	}	
	
	public void startBrushEditActivity()
	{
		Intent intent = new Intent(this, BrushEditAccordionActivity.class);
		// Request code 0 matches none of the constants, so onActivityResult ignores this screen's
		// result.
		startActivityForResult(intent, 0);
	}
	
	public void showAd()
	{
		if (_adProvider != null)
		{
			_adProvider.showAd();
		}
	}
		
	public void centerDoc()
	{
		MyView v = (MyView)findViewById(R.id.fullscreen_content);
		if (v != null)
			v.centerDoc();
	}
	
	public boolean getMainMenuStatus()
	{
		ControlView cv = (ControlView)findViewById(R.id.control_content);
		return cv.isMainMenuShowing();
	}

	public void showMainMenu(final boolean show)
	{
		ControlView cv = (ControlView)findViewById(R.id.control_content);
		cv.forceShowMainMenu(show);
	}

	public void invalidateControls()
	{
		findViewById(R.id.control_content).invalidate();	
	}
	
	public void startFileManagerWithSave()
	{
		// A clean document opens the browser at once. A dirty one first asks to save under its
		// current name.
		if (State.inst().get_doc().isDirty())
		{
			DialogFactory df = new DialogFactory(this);
			df.showSaveCheck("Save current image?", State.inst().get_doc().get_name(), new DialogListener() {					
					@Override
					public void dialogResult(int result, String param) {
						try {							
							// Result 0 saves under the typed name. Any other result skips saving
							// but still opens the browser. A save that fails shows an error and
							// leaves the document dirty, so the browser stays closed.
							if (result == DialogFactory.DIALOG_OK)
								saveDoc(param);
							if (result != DialogFactory.DIALOG_OK || !State.inst().get_doc().isDirty())
								startFileManager();
						} catch (Exception e) {
							DialogFactory df = new DialogFactory(SPaintActivity.this);
							df.showError("Error saving file", e.getClass().toString() + ": " + e.getMessage());
						}										
					}
			});			
		}
		else
		{
			startFileManager();
		}
	}	

	public void saveDoc()
	{
		// Asks for a file name, defaulting to the document's name, and saves only on OK. Any
		// exception is shown in an error dialog.
		DialogFactory df = new DialogFactory(this);
		df.showSaveCheck("Save image as:", State.inst().get_doc().get_name(), new DialogListener() {					
				@Override
				public void dialogResult(int result, String param) {
					if (result == DialogFactory.DIALOG_OK)
					{
						try {
							saveDoc(param);
						} catch (Exception e) {
							DialogFactory df = new DialogFactory(SPaintActivity.this);
							df.showError("Error saving file", e.getClass().toString() + ": " + e.getMessage());
						}
					}					
				}
		});		
	}
	
	/**
	 * Writes the document with Persister into app-private storage under dname, replacing any file
	 * of that name. Only on success is the document renamed to the last path segment of dname and
	 * marked clean. Exceptions during writing are shown and swallowed, so callers detect failure
	 * through the dirty flag; an IOException from closing the streams still propagates.
	 */
	public void saveDoc(String dname) throws IOException
	{				
		Log.i("sp", "saving to " + dname);
		Doc d = State.inst().get_doc();
		FileOutputStream fstream = null;	
		DataOutputStream ostream = null;
		try
		{
			fstream = openFileOutput(dname, MODE_PRIVATE);
			ostream = new DataOutputStream(fstream);
			Persister.saveDoc(ostream, d);

			ostream.flush();
			fstream.flush();
			
			d.set_name(Uri.parse(dname).getLastPathSegment());			
			d.setDirty(false);
		}
		catch (Exception ex)
		{						
			DialogFactory df = new DialogFactory(this);
			df.showError("Error in save", ex.getMessage());			
		}		
		finally
		{
			if (ostream != null)
				ostream.close();
			if (fstream != null)
				fstream.close();
		}		
	}

	//----------------------------------------------------------------
	//	Ad Listener
	//----------------------------------------------------------------

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	/**
	 * This callback and the other AdListener callbacks take no action on ad events.
	 */
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
	}
}
