/*
 * Hosts the color selection screen. A ColorPicker and a PaletteView both report to this activity
 * through ColorPickerListener, and each choice is forwarded to the shared Controller taken from
 * the State singleton. Touches update the current color and redraw the views. A tap on the
 * picker's center or the select menu item commits the color and closes the screen, and other menu
 * items switch the gradient scale mode. Start and stop are reported to UsageTracker, and help is
 * shown as a dialog fragment.
 */
package com.meltelix.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brirevel.spaint.R;
import com.meltelix.engine.ColorParams;

public class ColorActivity  extends Activity 
		implements ColorPickerListener {
	
    static public int  RESULT_SELECTCOLOR = 1;
    
    /**
     * Fetched from State in onCreate; every listener callback and menu action goes through it, so
     * none may run before onCreate.
     */
    Controller _controller = null;
    
    
    @Override
    public void onStart() {
        super.onStart();
        UsageTracker.enterActivity(this);
    }
    
    @Override
    public void onStop() { 
        super.onStop();
        UsageTracker.leaveActivity(this);
    }

    /**
     * The picker is seeded with the current topic color after its listener is set, and alpha mode
     * adds its transparency arc. The palette uses this activity as its listener too. The home
     * button is enabled so the action bar icon closes the screen via onOptionsItemSelected.
     */
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         setContentView(R.layout.color_layout);
         
         _controller = State.inst().get_controller();
         
         ColorPicker cp = (ColorPicker)findViewById(R.id.colorpicker);
         cp.setListener(this);
         cp.setAlphaMode(true);
         cp.setColor(State.inst().get_colorParams().getTopicColor());

         
         PaletteView pv = (PaletteView)findViewById(R.id.stored_color_grid);
         pv.setListener(this);
         
         getActionBar().setHomeButtonEnabled(true);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.xml.color_menu, menu);
      return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Every choice, home included, is logged by its title before the switch handles it.
       UsageTracker.sendEvent("colors", "menuchoice", item.getTitle().toString()); 
      
       switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
       	case R.id.help: {
       	    startHelpActivity();
       	    break;
       	}
        // Reads the picker's color, alpha included, and commits it the same way a tap on the
        // picker's center does.
        case R.id.selectcolor: {
            ColorPicker cp = (ColorPicker)findViewById(R.id.colorpicker);
            int c = cp.getColor();
            _controller.doSetColor(c);
            finish();
            break;
       	}
        case R.id.colorsweep_first2:
            // Menu items map to the scale modes in the order listed. Each mode changes how the
            // palette and preview draw, so all three views are redrawn.
            _controller.doSetColorScaleMode(ColorParams.GRAD_MODE_FREE_2);
            invalidateAll();
            break;
        case R.id.colorsweep_first3:
            _controller.doSetColorScaleMode(ColorParams.GRAD_MODE_FREE_3);
            invalidateAll();
            break;
        case R.id.colorsweep_first5:
            _controller.doSetColorScaleMode(ColorParams.GRAD_MODE_FREE_5);
            invalidateAll();
            break;
        case R.id.colorsweep_alpha:
            _controller.doSetColorScaleMode(ColorParams.GRAD_MODE_ALPHA);
            invalidateAll();
            break;
        case R.id.colorsweep_brightness:
            _controller.doSetColorScaleMode(ColorParams.GRAD_MODE_SHADE_TINT);
            invalidateAll();
            break;
        case R.id.colorsweep_hilo:
            _controller.doSetColorScaleMode(ColorParams.GRAD_MODE_HILO);
            invalidateAll();
            break;
        }
         // Returns true for all items, so unrecognised ids are also reported as handled.
         return true;
   }
    /**
     * Removes any help dialog already shown under the same tag so only one is open, and adds the
     * transaction to the back stack so the back button dismisses it.
     */
    private void startHelpActivity() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("help_dlg");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        HelpDialogFragment df = new HelpDialogFragment();
        df.setHint(HelpDialogFragment.TOPIC_COLORS);
        df.show(ft, "help_dlg");                    
    }

    // --- ColorPickerListener
    private void invalidateAll() {
        ColorPicker cp = (ColorPicker)findViewById(R.id.colorpicker);
        cp.invalidate();

        PaletteView pv = (PaletteView)findViewById(R.id.stored_color_grid);
        pv.invalidate();
        
        GradientView gmp = (GradientView)findViewById(R.id.grad_mode_preview);
        gmp.invalidate();
    }
    
    /**
     * Runs when the picker's center disc is tapped: the color is stored and the screen closes. The
     * ok flag is not read.
     */
    public void onColorPicked(int color, boolean ok) {
        _controller.doSetColor(color);
        finish();
    }
    /**
     * Runs on every touch or drag step; stores the color without closing, so the palette and
     * preview follow it live.
     */
    public void onColorTouched(int color) {
        _controller.doSetColor(color);
        invalidateAll();
    }
    /**
     * An index touch changes the topic color in the controller, so the picker, which keeps its own
     * HSV copy, is reseeded from the color params before redrawing.
     */
    public void onColorIdxTouched(int idx) {
        _controller.doSetColorIdx(idx);
        ColorPicker cp = (ColorPicker)findViewById(R.id.colorpicker);
        cp.setColor(State.inst().get_colorParams().getTopicColor());
        invalidateAll();
    }
	
}
