/*
 * Screen that lists the brushes of one category at a time, taken from the shared BrushParams in
 * State. Tapping a row makes that brush current and closes the screen. Long-pressing a row records
 * its index and opens a contextual action bar: copy, edit, delete, quick-slot assignment and help.
 * These actions work on the brush at that remembered index in the current category. Category
 * buttons and every change to the brush list install a new BrushAdapter, which reads _brushCat
 * live, so the list reflects the category field and the stored brushes at that moment.
 */
package com.meltelix.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevel.spaint.R;
import com.meltelix.engine.BrushParams;
import com.meltelix.engine.SBrush;

public class BrushManagerActivity extends Activity implements AdapterView.OnItemLongClickListener
{
    public static int RESULT_SELECTBRUSH = 1;
    /**
     * The open contextual bar, or null; each path that closes it clears this field, and
     * onDestroyActionMode clears it when the system closes it.
     */
    private ActionMode _actionMode; 
    
    private ActionMode.Callback _actionModeCallback = new ActionMode.Callback() 
    {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
			MenuInflater inflater = mode.getMenuInflater();
	        inflater.inflate(R.xml.brushmanager_action_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
			boolean ok = true;
			
			UsageTracker.sendEvent("brushes","menuchoice", item.getTitle().toString());	

			// Looks up the brush from the index saved by onItemLongClick in the current _brushCat;
			// a null result makes every brush action do nothing.
			SBrush br = State.inst().get_bparams().getBrushAt(_currentListItemIdx, _brushCat);			
			switch (item.getItemId()) 
			{
				case R.id.help: 
					startHelpActivity(HelpDialogFragment.TOPIC_BRUSHES);
					break;

				case R.id.copybrush: 
				{
					if (br != null)
					{
						// Copy and edit need premium functionality; without it, help opens with
						// hint 99 and the bar stays open.
						if (!State.inst().get_cfg().isPremiumFunctionalityEnabled())
						{
							startHelpActivity(99);							
							return true;
						}
						
						DialogFactory df = new DialogFactory(BrushManagerActivity.this);
						// The dialog is asynchronous. copyBrush and the bar's close run only in
						// this callback, and copyBrush reads _currentListItemIdx again at that
						// moment.
						df.showOKCancelEdit("Enter a name for the new brush", "Copy of " + br.name, new DialogListener() 
						{
							@Override
							public void dialogResult(int result, String s)
							{
								copyBrush(s);
								if (_actionMode != null)
								{
									_actionMode.finish();
									_actionMode = null;
								}
							}
							
						});									
					}
					
					break;
				}
				case R.id.editbrush: 
				{
					if (br != null)
					{
						if (!State.inst().get_cfg().isPremiumFunctionalityEnabled())
						{
							startHelpActivity( 99);							
							return true;
						}
						
						// The editor works on the current brush, so this name is made current
						// first; onActivityResult rebuilds the list when the editor returns.
						State.inst().get_bparams().setCurrentBrush(br.name);
						
						Intent intent;
						
						boolean alternateUI = State.inst().get_cfg().getBool("pref_use_accordion_brusheditor", true);   
						
						intent = new Intent(BrushManagerActivity.this, BrushEditAccordionActivity.class);
						
						startActivityForResult(intent,BrushEditAccordionActivity.REQUEST_EDIT_BRUSH);
						if (_actionMode != null) 
						{
			            	_actionMode.finish();
			            	_actionMode = null;
			            }		
					}
					break;
				}
				case R.id.delete:
				{
					if (br != null)
					{
						// Whichever branch runs, the bar is closed afterwards.
						if (br.category != BrushParams.BRUSHCAT_USER) //only user brushes can be deleted
						{
							DialogFactory df = new DialogFactory(BrushManagerActivity.this);
							df.showAlert("Can't delete built-in brushes.");
							
						}
						else 
						{
							State.inst().get_bparams().removeBrush(br.name);
							ListView lv = (ListView)findViewById(R.id.listview);
							// A fresh adapter makes the list re-read BrushParams, so the removed
							// brush disappears.
							lv.setAdapter(new BrushAdapter(BrushManagerActivity.this));
						}
						
						if (_actionMode != null) 
						{
			            	_actionMode.finish();
			            	_actionMode = null;
			            }		
					}
					break;
				}
				case R.id.quicklist_1:
					if (br != null)
					{
						// Quick slots are zero-based here (0 to 4) and shown one-based in the row
						// notes; the bar is left open after assigning.
						State.inst().get_bparams().setQuickbrush(br.name, 0);
						invalidateList();
					}
					break;
				case R.id.quicklist_2:
					if (br != null)
					{
						State.inst().get_bparams().setQuickbrush(br.name, 1);
						invalidateList();
					}
					break;
				case R.id.quicklist_3:
					if (br != null)
					{
						State.inst().get_bparams().setQuickbrush(br.name, 2);
						invalidateList();
					}
					break;
				case R.id.quicklist_4:
					if (br != null)
					{
						State.inst().get_bparams().setQuickbrush(br.name, 3);
						invalidateList();
					}
					break;
				case R.id.quicklist_5:
					if (br != null)
					{
						State.inst().get_bparams().setQuickbrush(br.name, 4);
						invalidateList();
					}
					break;
				
				// Unhandled items return false, so the system may treat them as not consumed.
				default: ok = false;
			}
			return ok;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{
			_actionMode = null; 			
		}
	};

	/* menu functions for the onscreen buttons */	
	public void onBrushcatBrushesClicked(View v)
	{
		
		changeCategory(BrushParams.BRUSHCAT_BRUSHES);
	}

	public void onBrushcatPensClicked(View v)
	{
		changeCategory(BrushParams.BRUSHCAT_PENS);
	}		

	public void onBrushcatOddClicked(View v)
	{
		changeCategory(BrushParams.BRUSHCAT_ODD);
	}		

	public void onBrushcatUserClicked(View v)
	{
		changeCategory(BrushParams.BRUSHCAT_USER);
	}		

	public void onBrushcatShadersClicked(View v)
	{
		changeCategory(BrushParams.BRUSHCAT_SHADERS);
	}		
	
	@Override
	public void onStart()
	{
		super.onStart();
		UsageTracker.enterActivity(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		UsageTracker.leaveActivity(this);
	}	
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brush_manager);
        
        try
        {
	        ListView lv = (ListView)findViewById(R.id.listview);
	    	lv.setAdapter(new BrushAdapter(this));
	    	lv.setOnItemLongClickListener(this);	    	
	    	
	    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    	{
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
				{
					// position indexes the current category's list, the same list BrushAdapter
					// shows, so the tapped row and the looked-up brush match.
					SBrush br = State.inst().get_bparams().getBrushAt(position, _brushCat);					
					if (br != null)
					{
						UsageTracker.sendEvent("brushes","selected", br.name);	            		
						State.inst().get_bparams().setCurrentBrush(br.name);
					}
					// Runs even when no brush is found, so any tap closes the screen.
					finish();
				}});
        
        }
        catch (Exception e)
        {
        	// Any failure while wiring the list is logged; the screen still opens without those
        	// listeners.
        	Log.e("sp", "Error setting up brush mgr " + e.getMessage());
        }
    	// Makes the action bar icon send android.R.id.home, which onOptionsItemSelected handles by
    	// finishing.
    	getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {    	
        getMenuInflater().inflate(R.xml.brushmanager_menu, menu);
        return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Runs for any result, including a cancelled edit. It rebuilds the list and scrolls to the
    	// index getIdxOfCurrentBrush reports.
    	ListView lv = (ListView)findViewById(R.id.listview);
    	lv.setAdapter(new BrushAdapter(this));
		lv.setSelection(State.inst().get_bparams().getIdxOfCurrentBrush());
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {    	
    	switch (item.getItemId())
    	{
    		case android.R.id.home: finish(); break;
    		case R.id.help: startHelpActivity(HelpDialogFragment.TOPIC_BRUSHES); break;
    	}
    	return true;
    }
    
    /**
     * A new adapter is needed so the rows' quick-slot notes show the new assignment.
     */
    private void invalidateList()
    {
    	ListView lv = (ListView)findViewById(R.id.listview);
    	lv.setAdapter(new BrushAdapter(this));		
    	lv.invalidate();
    }
    
    private void changeCategory(int newCat)
    {
        // Set before the adapter is built, because the adapter reads _brushCat on every call; the
        // list then scrolls back to the top.
        _brushCat = newCat;
        ListView lv = (ListView)findViewById(R.id.listview);
    	lv.setAdapter(new BrushAdapter(this));
		lv.setSelection(0);	
		lv.invalidate();
    }
    
    private void startHelpActivity(int hint)
    {
		FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Removing any existing "help_dlg" fragment in the same transaction leaves one help dialog
        // on screen; the back-stack entry lets Back undo it.
        Fragment prev = getFragmentManager().findFragmentByTag("help_dlg");
        if (prev != null)
        {
            ft.remove(prev);
        }

        ft.addToBackStack(null);        
        
        // Create and show the dialog.
        HelpDialogFragment df = new HelpDialogFragment();
        df.setHint( hint );
        df.show(ft, "help_dlg");

    }    
    
    /**
     * Needs the remembered index to still find a brush in the current category. The copy is
     * renamed with the user's text and filed under the user category.
     */
    private void copyBrush(String sName)
    {
		SBrush br = State.inst().get_bparams().getBrushAt(_currentListItemIdx, _brushCat);		
		SBrush b2 = br.makeCopy();
		b2.name = sName;
		b2.category = BrushParams.BRUSHCAT_USER;
		State.inst().get_bparams().addUserBrush(b2);
		changeCategory(BrushParams.BRUSHCAT_USER);   //force the current category to be the user one (and hence new brush to be displayed)
    }
    
    /**
     * If a bar is already open and the long-pressed brush's name is the same String object as the
     * current brush's name, the bar is closed instead. In every other case, pos is recorded and a
     * new bar starts.
     */
    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id)
	{
    	// Start the CAB using the ActionMode.Callback defined above
    	if (_actionMode != null)
    	{
    		SBrush br = State.inst().get_bparams().getBrushAt(pos, _brushCat);
    		if (br == null) return true; //shouldn't happen
    		if (br.name == State.inst().get_bparams().getCurrentBrushName())
    		{
    			_actionMode.finish();
    			_actionMode = null;
    			return true;
    		}
    	}
    	_currentListItemIdx = pos;
        _actionMode = startActionMode(_actionModeCallback);
        
        // Highlights the pressed row while the bar is open.
        v.setSelected(true);
        return true;
	}    
    
    /**
     * Row index from the last long press; the action callback and copyBrush both read it.
     */
    private int _currentListItemIdx;
    /**
     * Category currently listed; the screen opens on the brushes category.
     */
    private int _brushCat=BrushParams.BRUSHCAT_BRUSHES; 
    
	/**
	 * Holds no copy of the list or the category. Each call asks BrushParams for the list of the
	 * enclosing activity's current _brushCat.
	 */
	public class BrushAdapter extends BaseAdapter
	{
		private BrushParams _bp;
	    public BrushAdapter(Context c)
	    {
	        _bp = State.inst().get_bparams();
	    }		
	    
	    public int getCount()
	    {
	        return _bp.getBrushListByCategory(_brushCat).size();
	    }

	    public Object getItem(int position)
	    {
	        return _bp.getBrushListByCategory(_brushCat).get(position);
	    }

	    public long getItemId(int position)
	    {
	        // Every row reports id 0; the click handlers use position only.
	        return 0;
	    }

	    //NOTE: This view is reused - you have to re-initialise it every time! (otherwise things scroll inappropriately)
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	    	View v = convertView;
	    	SBrush brush = _bp.getBrushAt(position, _brushCat);
	    	String s = "";
	    	if (brush.category != BrushParams.BRUSHCAT_USER) s += "(built-in) ";
	    	// Notes text: "(built-in) " for brushes outside the user category, plus the one-based
	    	// slot, so slot index 2 shows " Quick-slot 3".
	    	if (_bp.getQuickslotForBrush(brush.name) != -1) s += " Quick-slot " + (_bp.getQuickslotForBrush(brush.name)+1);
	    	
	        if (v == null) 
	        {
	            LayoutInflater inflater = getLayoutInflater();
	            v = inflater.inflate(R.layout.brush_manager_item, null);
	        }
	    	
			TextView tv = (TextView)v.findViewById(R.id.brushname_text);
		    tv.setText(brush.name);
		    
		    TextView tn = (TextView)v.findViewById(R.id.brushnotes_text);
		    tn.setText(s);
		    
		    ImageView ib = (ImageView) v.findViewById(R.id.thumbnail2_view);
		    // The thumbnail comes from BrushParams by brush name, over a fixed light blue-grey
		    // background.
		    ib.setImageBitmap(State.inst().get_bparams().getPreview(brush.name));
		    ib.setBackgroundColor(0xffaabbcc);
		    
		    return v;
	    }
	}
}
