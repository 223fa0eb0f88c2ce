package com.meltelix.filedialog;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevel.spaint.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The app's own activity for picking a path on the device's file system. Extras in: START_PATH,
 * FORMAT_FILTER, SELECTION_MODE, FILE_NAME_DEFAULT and FILE_TYPE. RESULT_OK carries RESULT_PATH,
 * RESULT_DIR_PATH, FILE_TYPE unchanged and the file's Uri as data.
 */
public class FileDialog extends ListActivity
{
	public static final String START_PATH = "START_PATH";
	public static final String FORMAT_FILTER = "FORMAT_FILTER";
	public static final String SELECTION_MODE = "SELECTION_MODE";
	public static final String FILE_NAME_DEFAULT = "FILE_NAME_DEFAULT";
	public static final String FILE_TYPE = "FILE_TYPE";
	public static final String RESULT_PATH = "RESULT_PATH";
	public static final String RESULT_DIR_PATH = "RESULT_DIR_PATH";
	public static final int MODE_CREATE = 0;
	public static final int MODE_OPEN = 1;
	private static final String ROOT = "/";
	private static final String ITEM_KEY = "key";
	private static final String ITEM_IMAGE = "image";

	private String[] _formatFilter;
	private int _selectionMode;
	private File _currentDir;
	/** The listed rows in order; the ".." row holds the parent folder. */
	private ArrayList<File> _files = new ArrayList<File>();
	private EditText _fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);

		Intent i = getIntent();
		_formatFilter = i.getStringArrayExtra(FORMAT_FILTER);
		_selectionMode = i.getIntExtra(SELECTION_MODE, MODE_OPEN);

		_fileName = (EditText) findViewById(R.id.fdEditTextFile);
		Button select = (Button) findViewById(R.id.fdButtonSelect);
		if (_selectionMode == MODE_CREATE)
		{
			_fileName.setText(i.getStringExtra(FILE_NAME_DEFAULT));
		}
		else
		{
			// Open mode: a tap on a file returns it, so there is no name field or Save button.
			_fileName.setVisibility(View.GONE);
			select.setVisibility(View.GONE);
		}

		select.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String name = _fileName.getText().toString();
				if (name.isEmpty())
					_fileName.setError(getText(R.string.file_name));
				else
					returnFile(new File(_currentDir, name));
			}
		});

		findViewById(R.id.fdButtonCancel).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// A start folder that can't be listed falls back to the root.
		String start = i.getStringExtra(START_PATH);
		if (start == null || !openDir(new File(start)))
			openDir(new File(ROOT));
	}

	/**
	 * Lists dir: "..", then folders, then files whose extension is in the filter, each sorted by
	 * name. Returns false after a toast if dir can't be read, leaving the current folder shown.
	 */
	private boolean openDir(File dir)
	{
		File[] list = dir.listFiles();
		if (list == null)
		{
			Toast.makeText(this, getString(R.string.cant_read_folder, dir.getName()), Toast.LENGTH_SHORT).show();
			return false;
		}
		Arrays.sort(list);
		_currentDir = dir;
		_files.clear();
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		if (dir.getParentFile() != null)
			addRow(rows, dir.getParentFile(), "..");
		for (File f : list)
			if (f.isDirectory())
				addRow(rows, f, f.getName());
		for (File f : list)
			if (!f.isDirectory() && matchesFilter(f.getName()))
				addRow(rows, f, f.getName());

		((TextView) findViewById(R.id.path)).setText(getString(R.string.location, dir.getPath()));
		setListAdapter(new SimpleAdapter(this, rows, R.layout.file_dialog_row,
				new String[] { ITEM_KEY, ITEM_IMAGE }, new int[] { R.id.fdrowtext, R.id.fdrowimage }));
		return true;
	}

	private void addRow(ArrayList<HashMap<String, Object>> rows, File f, String text)
	{
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put(ITEM_KEY, text);
		row.put(ITEM_IMAGE, f.isDirectory() ? android.R.drawable.ic_menu_more : android.R.drawable.ic_menu_gallery);
		rows.add(row);
		_files.add(f);
	}

	/**
	 * With no filter every file matches; otherwise the extension after the last dot must equal
	 * one of the filter's entries, ignoring case.
	 */
	private boolean matchesFilter(String name)
	{
		if (_formatFilter == null)
			return true;
		int dot = name.lastIndexOf('.');
		for (String f : _formatFilter)
			if (dot >= 0 && f.equalsIgnoreCase(name.substring(dot + 1)))
				return true;
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		File f = _files.get(position);
		if (f.isDirectory())
			openDir(f);
		else if (_selectionMode == MODE_OPEN)
			returnFile(f);
	}

	private void returnFile(File f)
	{
		Intent data = new Intent();
		data.putExtra(RESULT_PATH, f.getPath());
		data.putExtra(RESULT_DIR_PATH, f.getParent());
		data.putExtra(FILE_TYPE, getIntent().getStringExtra(FILE_TYPE));
		data.setData(Uri.fromFile(f));
		setResult(RESULT_OK, data);
		finish();
	}
}
