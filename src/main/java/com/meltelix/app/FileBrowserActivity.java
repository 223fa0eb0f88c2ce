/*
 * Lists the app's saved documents from its private files directory in a grid with thumbnails, and
 * lets the user open, delete, export, share or import images. Most work ends by calling setResult
 * with one of the RESULT_ codes and finishing, so the launching activity decides what happens
 * next. The grid index of the last tapped or long-pressed item is kept in _currentSelection, and
 * each action turns it back into a file name by rebuilding the filtered list with
 * getSPaintFilesList. External pickers (gallery, camera, FileDialog) are launched with
 * startActivityForResult, and onActivityResult routes their answers by request code.
 */
package com.meltelix.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevel.spaint.R;
import com.meltelix.engine.Doc;
import com.meltelix.filedialog.FileDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FileBrowserActivity extends Activity implements OnItemLongClickListener
{
    /**
     * Intent extra keys that doNewDoc uses to return the chosen canvas width and height along with
     * RESULT_NEWDOC.
     */
    public static final String NEWDOC_W = "newdoc_w";
    public static final String NEWDOC_H = "newdoc_h";
    /**
     * Request codes for startActivityForResult; onActivityResult tells replies apart by these
     * values.
     */
    private static final int REQUEST_LOAD_IMAGE = 2;
    private static final int REQUEST_CAPTURE = 3;
    /**
     * Result codes handed back to the launching activity; they start at 2, so none matches
     * Activity.RESULT_CANCELED (0) or RESULT_OK (-1).
     */
    public static final int RESULT_NEWDOC = 2;
    public static final int RESULT_LOADDOC = 3;
    public static final int RESULT_SHAREDOC = 4;
    public static final int RESULT_IMPORTDOC = 5;
    public static final int RESULT_NOTHING = 6;
    public static final String RESULT_PATH = "RESULT_PATH";
    /**
     * Config key under which the last directory used in FileDialog is stored, so the next load or
     * save opens there.
     */
    private static final String PREF_KEY_LASTDIR="lastdir";
    private static final int REQUEST_FILESYSTEM_SAVE = 10;
    private static final int REQUEST_FILESYSTEM_LOAD = 11;
	/**
	 * Grid position of the selected document, set by a tap or a long press; it indexes
	 * getSPaintFilesList, so it only names the right file while that list keeps the order the grid
	 * was built from.
	 */
	int _currentSelection;
    /**
     * Non-null while the contextual action bar is showing; onDestroyActionMode sets it back to
     * null.
     */
    private ActionMode _actionMode;
	
	public void deleteSelectedFile()
	{
	    // Looks up the file name by index in a freshly built list and resolves it inside the app's
	    // private files directory.
	    String filepath = getFileStreamPath(getSPaintFilesList(this)[_currentSelection]).getPath();
        File f = new File(filepath);
        
        if(f.exists())
            f.delete();
        
        // The adapter reads the file list once, in its constructor, so a new adapter is installed
        // to make the deleted item disappear from the grid.
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ImageAdapter(this));
	    
	}
	
	/**
	 * Request import image
	 */
	
    private void importImage()
    {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_LOAD_IMAGE);
    }

    private void captureFromCamera()
    {
        // The camera writes to this fixed file in external storage; onActivityResult rebuilds the
        // same Uri when the camera returns no Intent.
        Uri camUri = Uri.fromFile( new File(Environment.getExternalStorageDirectory(), "cam_cap.jpg"));
       
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, camUri);
        startActivityForResult(i, REQUEST_CAPTURE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The FileDialog reply Intent is passed on unchanged as an import, and its directory is
        // saved under lastdir for the next browse.
        if (requestCode == REQUEST_FILESYSTEM_LOAD && resultCode == Activity.RESULT_OK && data!=null)
        {
            setResult(RESULT_IMPORTDOC, data);
            String s = data.getStringExtra("RESULT_DIR_PATH");
            State.inst().get_cfg().setString(PREF_KEY_LASTDIR, s);
            finish();
        }
        if (requestCode == REQUEST_FILESYSTEM_SAVE && resultCode == Activity.RESULT_OK && data!=null)
        {
            CompressFormat fileType=CompressFormat.PNG;
            // Any FILE_TYPE other than "JPEG" (case ignored) gives PNG; startFSBrowserSave sends
            // cf.toString(), which is "JPEG" or "PNG".
            if(data.getStringExtra("FILE_TYPE").equalsIgnoreCase("JPEG"))
                fileType=CompressFormat.JPEG;
            String path = data.getStringExtra("RESULT_PATH");
            saveSelectedDocToFS(fileType, path);
            String s = data.getStringExtra("RESULT_DIR_PATH");
            State.inst().get_cfg().setString(PREF_KEY_LASTDIR, s);
            finish();
        }
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {

            setResult(RESULT_IMPORTDOC, data);
            finish();
        }

        // Some camera apps return no Intent when EXTRA_OUTPUT was given, so one is built here that
        // points at the known capture file.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && data == null)
        {
            Uri camUri = Uri.fromFile( new File(Environment.getExternalStorageDirectory(), "cam_cap.jpg"));
            data = new Intent();
            data.setData(camUri);
            setResult(RESULT_IMPORTDOC, data);
            finish();
        }
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && data != null) {
            setResult(RESULT_IMPORTDOC, data);
            finish();
        }
    }
    
    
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

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_browser);
        
        // Instantiate an ImageAdapter and set it as the content for the GridView.
        GridView gridview = (GridView) findViewById(R.id.gridview);
        // The ImageAdapter fills the grid from the filtered private file list, with one thumbnail
        // view per document.
        gridview.setAdapter(new ImageAdapter(this));
        
        // Set callback for long clicks.
        gridview.setOnItemLongClickListener(this);
        
        gridview.setOnItemClickListener(new OnItemClickListener()
        {
            public void onItemClick(AdapterView<?>parent, View v, int position, long id)
            {
                // Stores the tapped position before dispatching, because both return paths read
                // _currentSelection.
                _currentSelection=position;
                Intent i = getIntent();
                // A launch with ACTION_GET_CONTENT takes the external path; any other launch
                // returns the document name to the caller.
                if (Intent.ACTION_GET_CONTENT.equals(i.getAction()))
                {
                    returnExternalContent();
                }
                else
                {
                    returnInternalContent();
                }
            }
        });
        
        getActionBar().setHomeButtonEnabled(true);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
	    MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.xml.gallery_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu choice is logged by title before dispatch, and the method returns true even
        // for ids that have no case.
        UsageTracker.sendEvent("files","menuchoice",item.getTitle().toString());
        
        switch(item.getItemId())
        {
            case android.R.id.home:
                setResult(RESULT_NOTHING);
                finish();
                break;
            case R.id.help:
                startHelpActivity();
                break;
            case R.id.newdoc:
                showNewDocDlg();
                break;
            case R.id.openfile:
                startFSBrowserLoad();
                break;
            case R.id.shareIn:
                importImage();
                break;
            case R.id.captureCam:
                captureFromCamera();
                break;
        }
        return true;
    }
    
   
    
    /**
     * Grid adapter that takes a snapshot of the filtered file list when it is created; each
     * getView reads the file's size, date and embedded thumbnail from disk.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private Context _context;
        private String[] _files;
        
        public ImageAdapter(Context c)
        {
            _context = c;
            _files = getSPaintFilesList(_context);
        }
        
        public int getCount()
        {
            return _files.length;
        }
        
        public Object getItem(int position)
        {
            return null;
        }
        
        public long getItemId(int position)
        {
            return 0;
        }

        // create a new View for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v=convertView;
            
            // The stored name is relative, so getFileStreamPath turns it into a path inside the
            // private files directory, which is used for size and date.
            String filepath = _context.getFileStreamPath(_files[position]).getPath();
            String filename = _files[position];
            // Defaults used when the file is gone: filelen -1 shows as "0k", because -1/1024 is 0
            // in integer division, and the date is formatted from time 0.
            long filelen = -1;
            long lastMod  = 0;
            File f = new File(filepath);
            
            if (f.exists())
            {
                filelen = f.length();
                lastMod = f.lastModified();
            }
            
            // Recycled views are reused as they are; a layout is inflated only when the grid
            // supplies no view.
            if (v==null)
            {
                LayoutInflater li = getLayoutInflater();
                v = li.inflate(R.layout.file_browser_item, null);
            }
           
            TextView tv = (TextView)v.findViewById(R.id.fname_text);
            tv.setText(filename);
            tv = (TextView)v.findViewById(R.id.fsize_text);
            // Integer division by 1024 rounds the size down, so 2500 bytes shows as "2k", followed
            // by the date in MM/dd/yy form.
            tv.setText((filelen/1024)+"k "+DateFormat.format("MM/dd/yy", lastMod));
            ImageView iv = (ImageView)v.findViewById(R.id.thumbnail_view);
           
            // The thumbnail is read from the head of the document stream by Persister; any failure
            // shows a short toast naming the file instead of throwing.
            try (FileInputStream fstream = _context.openFileInput(filename))
            {
                DataInputStream istream = new DataInputStream(fstream);
                Bitmap bmp = Persister.loadDocThumbnail(istream);
                iv.setImageBitmap(bmp);
            }
            catch(Exception e)
            {
                Toast.makeText(_context, "Unable to read thumbnail "+filename+": "+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            
            
            return v;
        }
    }

    /**
     * Contextual menu shown after a long press; each action works on the document at
     * _currentSelection.
     */
    private ActionMode.Callback _actionModeCallback = new ActionMode.Callback()
    {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {            
            mode.getMenuInflater().inflate(R.xml.gallery_action_menu, menu);
            return true;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returning false tells the framework the menu needed no change after inflation.
            return false;
        }
    
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {

            boolean handled = true;
            UsageTracker.sendEvent("files","menuchoice",item.getTitle().toString());
            // The list is rebuilt here so every action below can check _currentSelection against
            // the current number of files before touching one.
            final String[] files = getSPaintFilesList(FileBrowserActivity.this);
            switch (item.getItemId())
            {
                case R.id.help:
                    startHelpActivity();
                    break;
                                    
                case R.id.delete:
                    DialogFactory df = new DialogFactory(FileBrowserActivity.this);
                    if (files.length > 0)
                    {
                        if (_currentSelection >= 0 && _currentSelection < files.length)
                        {
                            // A confirmation dialog names the file; its listener calls
                            // deleteSelectedFile, which looks up the index again when it runs.
                            df.showOKCancel("Delete file: " + files[_currentSelection] + "?", new DialogListener()
                            {
                                @Override
                                public void dialogResult(int result, String userInput)
                                {
                                    deleteSelectedFile();
                                }
                            });
                        }
                    }
                    break;
                
                case R.id.saveFileJPG:
                    if (files.length > 0)
                    {
                        if (_currentSelection >= 0 && _currentSelection < files.length)
                        {
                            // Opens FileDialog in create mode; the save itself happens later in
                            // onActivityResult under REQUEST_FILESYSTEM_SAVE.
                            startFSBrowserSave(CompressFormat.JPEG);
                        }
                    }
                    break;
                    
                case R.id.saveFilePNG:
                    if (files.length > 0) {
                        if (_currentSelection >= 0 && _currentSelection < files.length) {
                            startFSBrowserSave(CompressFormat.PNG);
                        }
                    }
                    break;

                case R.id.shareOutSPaintGallery:
                    if (files.length > 0)
                    {
                        if (_currentSelection >= 0 && _currentSelection < files.length)
                        {
                            shareSelectedDocToSPaintGallery();
                        }
                    }
                    break;
                    
                case R.id.shareOutJPG:
                    if (files.length > 0)
                    {
                        if (_currentSelection >= 0 && _currentSelection < files.length)
                        {
                            shareSelectedDoc(CompressFormat.JPEG);
                        }
                    }
                    break;
                    
                case R.id.shareOutPNG:
                    if (files.length > 0)
                    {
                        if (_currentSelection >= 0 && _currentSelection < files.length)
                        {
                            shareSelectedDoc(CompressFormat.PNG);
                        }
                    }
                    break;

                default:
                    handled = false;
                    break;
            }

            return handled;
        }
    
        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // Clearing the field lets the next long press start a new action mode instead of
            // trying to finish one that is already gone.
            _actionMode=null;
        }
    };
    
    public boolean onItemLongClick(AdapterView<?> parent, View v,
            int pos, long id)
    {
        // A second long press on the same item while the action bar is up closes it; a press on
        // any other item selects it and starts action mode.
        if(_actionMode!=null && _currentSelection==pos)
        {
            _actionMode.finish();
            _actionMode=null;
        }
        else
        {
            _currentSelection=pos;
            _actionMode = startActionMode(_actionModeCallback);
            v.setSelected(true);
        }
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
    
    private void returnInternalContent()
    {
        String[] files = getSPaintFilesList(FileBrowserActivity.this);
        if(files.length>0)
            if(_currentSelection>=0 && _currentSelection<files.length)
            {
                Intent i = new Intent();
                // Only the bare file name is returned; the caller has to resolve it against the
                // private files directory. An out-of-range selection returns nothing and leaves
                // the activity open.
                i.putExtra(RESULT_PATH, files[_currentSelection]);
                setResult(RESULT_LOADDOC, i);
                finish();
            }
        
    }

    private void returnExternalContent()
    {
        finish();
    }

    private void showNewDocDlg()
    {
        // Any existing "new_dlg" fragment is removed in the same transaction so only one dialog
        // shows, and the back stack entry lets Back dismiss it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("new_dlg");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        NewDialogFragment df = new NewDialogFragment();
        // The fragment is handed this activity through setCaller.
        df.setCaller(this);
        df.show(ft, "new_dlg");
    }
    
    private void startHelpActivity()
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Uses the same remove-then-show pattern as showNewDocDlg, under the tag "help_dlg", with
        // the help topic set to the file browser.
        Fragment prev = getFragmentManager().findFragmentByTag("help_dlg");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        HelpDialogFragment df = new HelpDialogFragment();
        df.setHint(HelpDialogFragment.TOPIC_FILES);
        df.show(ft, "help_dlg");
    }

    public Bitmap exportDocToBitmap(String filename)
    {
        Doc d;
        
        // Loads the whole document, not just its thumbnail; on failure an error dialog is shown
        // and null is returned, which every caller checks.
        try (FileInputStream fstream = openFileInput(filename))
        {
            DataInputStream istream = new DataInputStream(fstream);
            d = Persister.loadDoc(istream);
            d.set_name(filename);
        }
        catch (Exception e)
        {
            new DialogFactory(this).showError("Unable to share file", e.toString());
            return null;
        }
        
        // The bitmap takes the document's full size, get_cx by get_cy, and the document is drawn
        // onto it at origin 0,0 with Doc.DRAW_FILL.
        Bitmap bitmap = Bitmap.createBitmap(d.get_cx(),d.get_cy(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas();
        c.setBitmap(bitmap);
        d.draw(c, 0, 0, Doc.DRAW_FILL, true);
        return bitmap;
    }
    
    public File saveBitmapToExternalStorage(CompressFormat cf, String docname, Bitmap bmp)
    {
        File path = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES);
        // The extension follows the format, so the document "sketch1" saved as JPEG becomes
        // sketch1.jpg in the public Pictures directory.
        File file = new File(path, docname + ((cf==CompressFormat.JPEG)? ".jpg" : ".png"));
        
        try
        {
            Persister.saveBitmapToFile(bmp, cf, file);
        }
        catch (Exception e)
        {
            new DialogFactory(this).showError("Unable to write bitmap to temp file", e.toString());
            // A null return tells callers that writing failed; the error has already been shown in
            // a dialog.
            file=null;
        }
        return file;
    }
    
    public File saveBitmapToPath(CompressFormat cf, String docname, Bitmap bmp, String exportPath)
    {
        // exportPath is used exactly as FileDialog returned it, so the file name and extension
        // come from the user's choice.
        File file = new File(exportPath);
        try
        {
            Persister.saveBitmapToFile(bmp, cf, file);
        }
        catch (Exception e)
        {
            new DialogFactory(this).showToast("Unable to write bitmap to file "+e.toString());
            file=null;
        }
        return file;
    }

    public void startFSBrowserLoad()
    {
        // Starts in the last directory stored in config, or "/" when none is stored, and only
        // lists png, jpg and jpeg files.
        String startDir = State.inst().get_cfg().getString(PREF_KEY_LASTDIR, "/");
        Intent intent = new Intent(getBaseContext(), FileDialog.class);
        intent.putExtra("START_PATH", startDir);
        intent.putExtra("FORMAT_FILTER", new String[]{"png", "jpg", "jpeg"});
        intent.putExtra("SELECTION_MODE", FileDialog.MODE_OPEN);
        startActivityForResult(intent, REQUEST_FILESYSTEM_LOAD);
    }
    
    public void startFSBrowserSave(CompressFormat cf)
    {
        String startDir = State.inst().get_cfg().getString(PREF_KEY_LASTDIR, "/");
        String filename = getSPaintFilesList(this)[_currentSelection];
        // Proposes the document name plus the chosen extension, e.g. "sketch1" with PNG gives
        // "sketch1.png".
        filename+="."+((cf==CompressFormat.JPEG)? "jpg" : "png");
        
        Intent intent = new Intent(getBaseContext(), FileDialog.class);
        intent.putExtra("START_PATH", startDir);
        intent.putExtra("FILE_NAME_DEFAULT", filename);
        intent.putExtra("FORMAT_FILTER", new String[]{"png", "jpg", "jpeg" });
        intent.putExtra("FILE_TYPE", cf.toString());
        intent.putExtra("SELECTION_MODE", FileDialog.MODE_CREATE);
        startActivityForResult(intent, REQUEST_FILESYSTEM_SAVE);
    }

    /**
     * Runs from onActivityResult once FileDialog has a target path: it renders the selected
     * document, writes it, and shows a toast. Any exception, for example a stale selection index,
     * becomes a toast.
     */
    public void saveSelectedDocToFS(CompressFormat cf, String path)
    {
        try
        {
            String filename = getSPaintFilesList(this)[_currentSelection];
            Bitmap bmp = exportDocToBitmap(filename);
            if (bmp != null)
            {
                File file = saveBitmapToPath(cf, filename, bmp, path);
                if (file != null)
                {
                    new DialogFactory(this).showToast("File saved to " + path);
                }
            }
        }
        catch (Exception e)
        {
            new DialogFactory(this).showToast(e.getMessage());
        }
    }
    
    public void shareSelectedDoc(CompressFormat cf)
    {
        String filename = getSPaintFilesList(this)[_currentSelection];
        Bitmap bmp = exportDocToBitmap(filename);
        
        if (bmp != null)
        {
            File file = saveBitmapToExternalStorage(cf, filename, bmp);

            if (file != null)
            {
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                // The MIME type matches the compression format: image/png by default, image/jpeg
                // for JPEG.
                String formatString = "image/png";
                if (cf == CompressFormat.JPEG)
                {
                    formatString = "image/jpeg";
                }

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType(formatString);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "share"));
            }
        }
    }
    
    public void shareSelectedDocToSPaintGallery()
    {
        // Always exports as JPEG, then builds a message/rfc822 send Intent whose recipient,
        // subject and body come from string resources.
        CompressFormat cf=CompressFormat.JPEG;
        String filename = getSPaintFilesList(this)[_currentSelection];
        Bitmap bmp = exportDocToBitmap(filename);
        
        if (bmp != null)
        {
            File file = saveBitmapToExternalStorage(cf, filename, bmp);

            if (file != null)
            {
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("message/rfc822");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ getResources().getString(R.string.galleryemail) });
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.galleryemailsubject));
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.galleryemailbody));
                startActivity(Intent.createChooser(sendIntent, "share"));
            }
        }
    }
    
    /**
     * Ends the browser with RESULT_NEWDOC and the requested size in the NEWDOC_W and NEWDOC_H
     * extras.
     */
    public void doNewDoc(int w, int h)
    {
        Intent i = new Intent();
        i.putExtra(FileBrowserActivity.NEWDOC_W, w);
        i.putExtra(FileBrowserActivity.NEWDOC_H, h);
        setResult(RESULT_NEWDOC, i);
        finish();
    }
    
    /**
     * Copies fileList() while leaving out "gaClientId" (case ignored) and any name starting with
     * "ABZ-" or "rList-" (case-sensitive). An empty directory gives an empty array, so the grid
     * shows no items.
     */
    private String[] getSPaintFilesList(Context c)
    {
        String[] f0 = c.fileList();
        ArrayList<String> f = new ArrayList<String>();
        int i;
        for (i = 0; i < f0.length; i++)
        {
            if (!"gaClientId".equalsIgnoreCase(f0[i]) && !f0[i].startsWith("ABZ-") && !f0[i].startsWith("rList-"))
            {
                f.add(f0[i]);
            }
        }
        f0 = new String[f.size()];
        for (i = 0; i < f0.length; i++)
        {
            f0[i] = f.get(i);
        }
        return f0;
    }
    
}
