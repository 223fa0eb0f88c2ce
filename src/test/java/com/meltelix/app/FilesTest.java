/*
 * Covers saving, the file browser, the file dialog, new documents, import, export and share, from
 * the drawing screen through the activities it starts for a result. Robolectric only records those
 * starts: run() builds the recorded activity, and handBack() delivers its result code and intent
 * to the caller, rebuilding each step of the round trip by hand. Dialogs are reached as the latest
 * shown dialog and worked by pressing their buttons; action-mode menus are reached through the
 * private _actionMode field. Documents live in app-private storage, while exported and imported
 * images go through a TemporaryFolder that the "lastdir" setting points the file dialog at. The
 * last three tests check Persister, the browser's file filter and FileDialog on their own.
 */
package com.meltelix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevel.spaint.R;
import com.meltelix.engine.Doc;
import com.meltelix.engine.DocBg;
import com.meltelix.engine.Layer;
import com.meltelix.filedialog.FileDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Issue 6: saving, the file browser, the file dialog, new documents, import, export and share.
 */
public class FilesTest extends AppTestBase {
	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// ---- helpers: dialogs, started activities, menus

	private static AlertDialog dialog() {
		// Returns the most recently shown dialog, so after a button opens another dialog this
		// helper returns the new one.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog d, int which) {
		// The looper is drained after the click, so the button's handler and anything it posts
		// have run before the caller checks.
		d.getButton(which).performClick();
		idle();
	}

	/**
	 * Depth-first search that can return v itself; it returns the first match or null, which lets
	 * tests find a dialog's name field without knowing its id.
	 */
	private static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v))
			return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Runs the activity that `from` started for a result, as Android would. */
	private static <T extends Activity> T run(Activity from, Class<T> cls) {
		// Pops the queued start-for-result intent; the class check fails early if a different
		// screen was opened.
		Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, i).setup().visible().get();
		idle();
		return a;
	}

	/** Hands a finished activity's result to the activity that started it. */
	private static void handBack(Activity to, Activity child) {
		// The child must already have finished; receiveResult hands the child's own intent, result
		// code and result intent to the caller's onActivityResult.
		assertTrue(child.isFinishing());
		shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	private static void menu(Activity a, int id) {
		// Runs the options item as if the user chose it; the assertion fails if the item is
		// missing or went unhandled.
		assertTrue(a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
		idle();
	}

	/** Files on the drawing screen; an unsaved document is answered with Don't Save. */
	private FileBrowserActivity files() {
		State.inst().get_controller().guiShowFiles();
		idle();
		// With unsaved changes, Files first asks about saving; the negative button is Don't Save.
		if (doc().isDirty())
			press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		return run(activity, FileBrowserActivity.class);
	}

	private static Bitmap decode(File f) throws IOException {
		try (FileInputStream in = new FileInputStream(f)) {
			// The stream is closed even if decoding throws.
			return BitmapFactory.decodeStream(in);
		}
	}

	private static int position(FileBrowserActivity b, String name) {
		GridView g = b.findViewById(R.id.gridview);
		// Searches only the grid's attached child views and returns -1 if the name is not among
		// them.
		for (int i = 0; i < g.getChildCount(); i++)
			if (name.equals(((TextView) g.getChildAt(i).findViewById(R.id.fname_text)).getText().toString()))
				return i;
		return -1;
	}

	private static void longPress(FileBrowserActivity b, String name) {
		GridView g = b.findViewById(R.id.gridview);
		int pos = position(b, name);
		// The listener is called directly, with the position also passed as the id.
		g.getOnItemLongClickListener().onItemLongClick(g, g.getChildAt(pos), pos, pos);
		// a long press on the item the open mode already holds closes it; the user presses again
		if (ReflectionHelpers.getField(b, "_actionMode") == null)
			g.getOnItemLongClickListener().onItemLongClick(g, g.getChildAt(pos), pos, pos);
	}

	private static void action(FileBrowserActivity b, int id) {
		ActionMode mode = ReflectionHelpers.getField(b, "_actionMode");
		// The assertion fails if the action mode's menu lacks the item or did not handle it.
		assertTrue(mode.getMenu().performIdentifierAction(id, 0));
		idle();
	}

	private static ArrayList<String> rows(FileDialog fd) {
		ArrayList<String> r = new ArrayList<String>();
		ListView lv = fd.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.fdrowtext)).getText().toString());
		return r;
	}

	private static void tapRow(FileDialog fd, String text) {
		ListView lv = fd.getListView();
		// indexOf gives -1 for a missing row, and the click then goes to an invalid position.
		int pos = rows(fd).indexOf(text);
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	private static File image(File f, int w, int h, CompressFormat cf) throws IOException {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A solid colour lets a test check decoded content by reading a single pixel.
		b.eraseColor(Color.BLUE);
		Persister.saveBitmapToFile(b, cf, f);
		return f;
	}

	private static Doc doc() {
		return State.inst().get_doc();
	}

	// ---- jobs

	@Test
	public void job1SaveAsksNameRefusesEmptyAndWritesDoc() {
		startApp();
		// Adding a layer makes the document dirty, so saving has something to write.
		State.inst().get_controller().doAddLayer();
		State.inst().get_controller().doSave();
		idle();
		AlertDialog d = dialog();
		EditText name = find(d.getWindow().getDecorView(), EditText.class);
		name.setText("");
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Please enter a name for the picture.", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// An empty name gives a toast, keeps the dialog open and writes no file.
		assertEquals(0, activity.fileList().length);
		name.setText("sketch");
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertFalse(d.isShowing());
		// The document is stored in private storage under the name exactly as typed.
		assertTrue(activity.getFileStreamPath("sketch").length() > 0);
		assertFalse(doc().isDirty());
		assertEquals("sketch", doc().get_name());
	}

	@Test
	public void job2FilesWithUnsavedChangesAsksThenOpensBrowser() {
		startApp();
		State.inst().get_controller().doAddLayer();
		// a save that fails shows its error and keeps the browser closed
		State.inst().get_controller().guiShowFiles();
		idle();
		// A name with a slash makes the save fail: an error dialog appears, the browser is not
		// started and the document stays dirty.
		find(dialog().getWindow().getDecorView(), EditText.class).setText("no/name");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Error in save", shadowOf(dialog()).getTitle().toString());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(doc().isDirty());

		State.inst().get_controller().guiShowFiles();
		idle();
		// Don't Save opens the browser straight away and leaves the document dirty.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(FileBrowserActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertTrue(doc().isDirty());

		State.inst().get_controller().guiShowFiles();
		idle();
		AlertDialog d = dialog();
		find(d.getWindow().getDecorView(), EditText.class).setText("kept");
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.getFileStreamPath("kept").isFile());
		assertFalse(doc().isDirty());
		// The save succeeded, so the browser start follows it; run() pops that start and checks
		// its class.
		run(activity, FileBrowserActivity.class);
	}

	@Test
	public void job3BrowserShowsDocsAndTapLoadsOne() throws Exception {
		startApp();
		Controller c = State.inst().get_controller();
		c.doAddLayer();
		c.doSetLayerProperties(3, true, 0xff102030, 0xff808080);
		c.doSetBg(DocBg.BG_PAPER, 0xffeeddcc);
		// Layer 1's pixel is set directly, so the reload can show bitmap contents are stored.
		doc().getLayerAt(1).get_Bitmap().setPixel(2, 3, Color.RED);
		activity.saveDoc("alpha");
		c.doNewDoc(120, 90);
		// Starting a 120x90 document and saving it as beta leaves two documents for the browser.
		activity.saveDoc("beta");

		FileBrowserActivity b = files();
		GridView g = b.findViewById(R.id.gridview);
		assertEquals(2, g.getAdapter().getCount());
		View item = g.getChildAt(position(b, "alpha"));
		long len = b.getFileStreamPath("alpha").length();
		// Size is shown in whole kilobytes by integer division, e.g. 5300 bytes shows as 5k,
		// followed by three two-digit fields joined by slashes.
		assertTrue(((TextView) item.findViewById(R.id.fsize_text)).getText().toString()
				.matches(len / 1024 + "k \\d\\d/\\d\\d/\\d\\d"));
		Bitmap thumb = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.thumbnail_view)).getDrawable()).getBitmap();
		DisplayMetrics m = b.getResources().getDisplayMetrics();
		// Thumbnails are a sixth of the screen width, e.g. 80 px on a 480 px screen.
		assertEquals(m.widthPixels / 6, thumb.getWidth());
		// binding a cell reads its thumbnail and closes the file again
		int fds = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 40; i++)
			g.getAdapter().getView(0, null, g);
		assertTrue(new File("/proc/self/fd").list().length - fds < 10);

		int pos = position(b, "alpha");
		// Tapping a document loads it and finishes the browser; once the result is handed back,
		// the layers, their mode and pixels, and the background are restored.
		g.performItemClick(item, pos, pos);
		handBack(activity, b);
		assertEquals("alpha", doc().get_name());
		assertEquals(m.widthPixels, doc().get_cx());
		assertEquals(2, doc().getLayerList().size());
		assertEquals(3, doc().getLayerAt(0).get_mode());
		assertEquals(Color.RED, doc().getLayerAt(1).get_Bitmap().getPixel(2, 3));
		assertEquals(DocBg.BG_PAPER, doc().get_bg().get_mode());
		assertEquals(0xffeeddcc, doc().get_bg().get_color());
		// A freshly loaded document is not dirty.
		assertFalse(doc().isDirty());
	}

	@Test
	public void job4NewDialogShowsSizesClampsAndMakesDoc() {
		startApp();
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		FileBrowserActivity b = files();
		menu(b, R.id.newdoc);
		// The New dialog is held by the DialogFragment tagged new_dlg.
		AlertDialog d = (AlertDialog) ((DialogFragment) b.getFragmentManager().findFragmentByTag("new_dlg")).getDialog();
		assertEquals("Screen Size: " + m.widthPixels + "x" + m.heightPixels,
				((TextView) d.findViewById(R.id.txt_notes)).getText().toString());
		EditText w = d.findViewById(R.id.txt_width), h = d.findViewById(R.id.txt_height);
		assertEquals("" + m.widthPixels, w.getText().toString());
		w.setText("6000");
		h.setText("300");
		press(d, AlertDialog.BUTTON_POSITIVE);
		handBack(activity, b);
		// A width of 6000 is clamped to 5000, and a height of 300 passes unchanged.
		assertEquals(5000, doc().get_cx());
		assertEquals(300, doc().get_cy());

		// the next dialog shows the last size; "screen size" fills the fields; bad input creates nothing
		b = files();
		menu(b, R.id.newdoc);
		d = (AlertDialog) ((DialogFragment) b.getFragmentManager().findFragmentByTag("new_dlg")).getDialog();
		w = d.findViewById(R.id.txt_width);
		h = d.findViewById(R.id.txt_height);
		// The fields now show the last size used rather than the screen size.
		assertEquals("5000", w.getText().toString());
		assertEquals("300", h.getText().toString());
		((CheckBox) d.findViewById(R.id.cb_screen)).performClick();
		assertEquals("" + m.widthPixels, w.getText().toString());
		assertEquals("" + m.heightPixels, h.getText().toString());
		w.setText("wide");
		press(d, AlertDialog.BUTTON_POSITIVE);
		// A non-numeric width keeps the browser open, and no new document is made.
		assertFalse(b.isFinishing());
		assertEquals(5000, doc().get_cx());
	}

	@Test
	public void job5DeleteAndSaveAsGoThroughDialogs() throws Exception {
		startApp();
		activity.saveDoc("one");
		activity.saveDoc("two");
		File out = tmp.newFolder("out");
		// The file dialog starts in the temporary root, where the out folder sits.
		State.inst().get_cfg().setString("lastdir", tmp.getRoot().getPath());
		FileBrowserActivity b = files();

		longPress(b, "one");
		action(b, R.id.delete);
		assertEquals("Delete file: one?", shadowOf(dialog()).getMessage().toString());
		// Delete asks first: the negative button keeps the file, and because the action mode is
		// still open, Delete can be chosen again.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(b.getFileStreamPath("one").exists());
		action(b, R.id.delete);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(b.getFileStreamPath("one").exists());
		GridView g = b.findViewById(R.id.gridview);
		assertEquals(1, g.getAdapter().getCount());

		longPress(b, "two");
		action(b, R.id.saveFileJPG);
		FileDialog fd = run(b, FileDialog.class);
		EditText name = fd.findViewById(R.id.fdEditTextFile);
		// The proposed name is the document name plus the export extension.
		assertEquals("two.jpg", name.getText().toString());
		tapRow(fd, "out");
		name.setText("");
		fd.findViewById(R.id.fdButtonSelect).performClick();
		// An empty name is refused and the dialog stays open.
		assertFalse(fd.isFinishing());
		name.setText("two.jpg");
		fd.findViewById(R.id.fdButtonSelect).performClick();
		handBack(b, fd);
		Bitmap jpg = decode(new File(out, "two.jpg"));
		assertEquals(doc().get_cx(), jpg.getWidth());
		// After the JPEG is written, the chosen folder becomes lastdir and the browser finishes.
		assertEquals(out.getPath(), State.inst().get_cfg().getString("lastdir", null));
		assertTrue(b.isFinishing());
	}

	@Test
	public void job5ShareSendsChooserWithExportedFile() throws Exception {
		startApp();
		activity.saveDoc("pic");
		FileBrowserActivity b = files();
		longPress(b, "pic");
		action(b, R.id.shareOutPNG);
		// Share wraps an ACTION_SEND intent in a chooser; the sent stream is the exported PNG,
		// named after the document.
		Intent chooser = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("pic.png", png.getName());
		assertEquals(doc().get_cx(), decode(png).getWidth());

		action(b, R.id.shareOutJPG);
		send = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());

		action(b, R.id.shareOutSPaintGallery);
		send = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The gallery share is an e-mail intent with fixed recipient, subject and body, and it
		// attaches the JPEG export.
		assertEquals("message/rfc822", send.getType());
		assertArrayEquals(new String[] { "gallery@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(b.getString(R.string.galleryemailsubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(b.getString(R.string.galleryemailbody), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getName().equals("pic.jpg"));
	}

	@Test
	public void job6OpenFileThroughFileDialogMakesNewDoc() throws Exception {
		startApp();
		// A 64x48 image is written into the folder that the file dialog opens on.
		image(tmp.newFile("photo.png"), 64, 48, CompressFormat.PNG);
		State.inst().get_cfg().setString("lastdir", tmp.getRoot().getPath());
		FileBrowserActivity b = files();
		menu(b, R.id.openfile);
		FileDialog fd = run(b, FileDialog.class);
		tapRow(fd, "photo.png");
		// The dialog's result goes to the browser and the browser's result goes to the drawing
		// screen. The new document takes the file name without its extension and is dirty because
		// it has not been saved.
		handBack(b, fd);
		handBack(activity, b);
		assertEquals(64, doc().get_cx());
		assertEquals(48, doc().get_cy());
		assertEquals("photo", doc().get_name());
		assertEquals(Color.BLUE, doc().getCurrentLayer().get_Bitmap().getPixel(5, 5));
		assertTrue(doc().isDirty());
	}

	@Test
	public void job6GalleryAndCameraResultsMakeNewDocs() throws Exception {
		startApp();
		FileBrowserActivity b = files();
		menu(b, R.id.shareIn);
		Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri content = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(CompressFormat.PNG, 100, png);
		// The shadow resolver serves the PNG bytes for this content Uri, and the document takes
		// its name from the Uri's last segment, "7".
		shadowOf(activity.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));
		handBack(activity, b);
		assertEquals(30, doc().get_cx());
		assertEquals("7", doc().get_name());

		// camera without data: the fixed capture file; with data: its Uri
		for (boolean withData : new boolean[] { false, true }) {
			b = files();
			menu(b, R.id.captureCam);
			Intent cam = shadowOf(b).getNextStartedActivityForResult().intent;
			Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			image(new File(out.getPath()), withData ? 50 : 40, 30, CompressFormat.JPEG);
			shadowOf(b).receiveResult(cam, Activity.RESULT_OK, withData ? new Intent().setData(out) : null);
			handBack(activity, b);
			assertEquals(withData ? 50 : 40, doc().get_cx());
			assertEquals("cam_cap", doc().get_name());
		}
	}

	@Test
	public void job6SentImageIsImportedAndBigOneShrunk() throws Exception {
		File big = image(tmp.newFile("big.jpg"), 3000, 2000, CompressFormat.JPEG);
		Intent send = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), SPaintActivity.class)
				.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(big));
		// The drawing screen is started straight from an ACTION_SEND intent instead of the
		// launcher.
		activity = Robolectric.buildActivity(SPaintActivity.class, send).setup().get();
		idle();
		assertEquals("Reduced input file size.", ShadowToast.getTextOfLatestToast());
		int w = doc().get_cx(), h = doc().get_cy();
		// The toast shows the 3000x2000 image was reduced: its area ends between 99% and 100% of
		// MAX_IMAGE_SIZE_TO_IMPORT, and its 1.5 side ratio is kept.
		assertTrue(w * h <= SPaintActivity.MAX_IMAGE_SIZE_TO_IMPORT && w * h > SPaintActivity.MAX_IMAGE_SIZE_TO_IMPORT * 0.99);
		assertEquals(1.5, w / (double) h, 0.01);
		assertEquals("big", doc().get_name());
	}

	@Test
	public void job7NonDocumentShowsErrorAndLeavesBlankDoc() throws Exception {
		startApp();
		// A plain text file in private storage is the only grid item; loading it fails with an
		// error dialog and leaves a blank single-layer document the width of the screen.
		FileOutputStream o = activity.openFileOutput("notes.txt", Activity.MODE_PRIVATE);
		o.write("just text".getBytes());
		o.close();
		FileBrowserActivity b = files();
		GridView g = b.findViewById(R.id.gridview);
		g.performItemClick(g.getChildAt(0), 0, 0);
		handBack(activity, b);
		assertEquals("Error in load", shadowOf(dialog()).getTitle().toString());
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		assertEquals(m.widthPixels, doc().get_cx());
		assertEquals(1, doc().getLayerList().size());
		assertEquals("", doc().get_name());
	}

	// ---- rules

	@Test
	public void persisterRoundTripRejectsWrongTagAndReadsThumbnail() throws Exception {
		DocBg bg = new DocBg();
		Doc d = new Doc(60, 42, bg, null);
		bg.set_color(0xff336699);
		bg.set_mode(DocBg.BG_CANVAS);
		// addLayer(1) adds a second layer; index 0 is treated as the top layer and index 1 as the
		// lower one.
		d.addLayer(1);
		Layer top = d.getLayerAt(0), low = d.getLayerAt(1);
		top.set_alpha(128);
		top.set_useBlendColor(true);
		top.set_blendColor(0xff010203);
		top.set_multColor(0xff405060);
		top.set_mode(5);
		top.get_Bitmap().setPixel(1, 1, Color.GREEN);
		low.set_visible(false);
		low.get_Bitmap().setPixel(59, 41, Color.RED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Persister.saveDoc(new DataOutputStream(bytes), d);

		Doc r = Persister.loadDoc(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(60, r.get_cx());
		assertEquals(42, r.get_cy());
		assertEquals(0xff336699, r.get_bg().get_color());
		assertEquals(DocBg.BG_CANVAS, r.get_bg().get_mode());
		assertEquals(2, r.getLayerList().size());
		Layer rt = r.getLayerAt(0), rl = r.getLayerAt(1);
		assertEquals(128, rt.get_alpha());
		assertTrue(rt.is_useBlendColor());
		assertEquals(0xff010203, rt.get_blendColor());
		assertEquals(0xff405060, rt.get_multColor());
		assertEquals(5, rt.get_mode());
		assertTrue(rt.is_visible());
		assertEquals(Color.GREEN, rt.get_Bitmap().getPixel(1, 1));
		assertFalse(rl.is_visible());
		assertEquals(Color.RED, rl.get_Bitmap().getPixel(59, 41));
		// A pixel that was never set comes back fully clear.
		assertEquals(0, rl.get_Bitmap().getPixel(1, 1));

		Bitmap thumb = Persister.loadDocThumbnail(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		// The thumbnail is a sixth of the 60x42 document on each side: 10x7.
		assertEquals(10, thumb.getWidth());
		assertEquals(7, thumb.getHeight());

		byte[] wrong = bytes.toByteArray();
		// Changing a header byte makes both full and thumbnail loads throw; fail() raises an
		// AssertionError, which the IOException catch does not swallow.
		wrong[1] = 'X';
		for (boolean full : new boolean[] { true, false })
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(wrong));
				if (full)
					Persister.loadDoc(in);
				else
					Persister.loadDocThumbnail(in);
				fail();
			} catch (IOException e) {
				assertTrue(e.getMessage().startsWith("Invalid format type"));
			}
	}

	@Test
	public void browserListsOnlyDocuments() throws Exception {
		startApp();
		// Of these names only "abz-mine" and "doc" are listed; the others exist but are left out.
		for (String n : new String[] { "gaClientId", "GACLIENTID", "ABZ-cache", "rList-3", "abz-mine", "doc" })
			activity.openFileOutput(n, Activity.MODE_PRIVATE).close();
		FileBrowserActivity b = files();
		GridView g = b.findViewById(R.id.gridview);
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++)
			names.add(((TextView) g.getChildAt(i).findViewById(R.id.fname_text)).getText().toString());
		// The names are sorted before comparing, so the grid's own order does not matter.
		java.util.Collections.sort(names);
		assertEquals(Arrays.asList("abz-mine", "doc"), names);
	}

	@Test
	public void fileDialogFiltersExtensionsAndNeedsAName() throws Exception {
		File dir = tmp.newFolder("pics");
		// Matching ignores case (b.JPG) and looks only at the last extension (e.png.bak is
		// dropped); a bare "png" with no extension is dropped too, and folders are listed after
		// "..".
		for (String n : new String[] { "a.png", "b.JPG", "c.jpeg", "d.txt", "png", "e.png.bak" })
			new File(dir, n).createNewFile();
		new File(dir, "sub.d").mkdir();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FileDialog.class)
				.putExtra("START_PATH", dir.getPath())
				.putExtra("FORMAT_FILTER", new String[] { "png", "jpg", "jpeg" })
				.putExtra("SELECTION_MODE", 0)
				.putExtra("FILE_TYPE", "PNG");
		FileDialog fd = Robolectric.buildActivity(FileDialog.class, i).setup().get();
		assertEquals(Arrays.asList("..", "sub.d", "a.png", "b.JPG", "c.jpeg"), rows(fd));
		assertEquals("Location: " + dir.getPath(), ((TextView) fd.findViewById(R.id.path)).getText().toString());
		tapRow(fd, "sub.d");
		assertEquals(Arrays.asList(".."), rows(fd));
		tapRow(fd, "..");
		// Tapping a file in this selection mode neither fills the name field nor finishes the
		// dialog.
		tapRow(fd, "a.png");
		assertFalse(fd.isFinishing());

		EditText name = fd.findViewById(R.id.fdEditTextFile);
		assertEquals("", name.getText().toString());
		fd.findViewById(R.id.fdButtonSelect).performClick();
		assertFalse(fd.isFinishing());
		name.setText("new.png");
		fd.findViewById(R.id.fdButtonSelect).performClick();
		// Select returns the full path, the folder, the passed FILE_TYPE and a file Uri.
		Intent r = shadowOf(fd).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(fd).getResultCode());
		assertEquals(new File(dir, "new.png").getPath(), r.getStringExtra("RESULT_PATH"));
		assertEquals(dir.getPath(), r.getStringExtra("RESULT_DIR_PATH"));
		assertEquals("PNG", r.getStringExtra("FILE_TYPE"));
		assertEquals(Uri.fromFile(new File(dir, "new.png")), r.getData());

		// an unreadable start folder falls back to the root; Cancel returns nothing
		i.putExtra("START_PATH", new File(dir, "gone").getPath());
		fd = Robolectric.buildActivity(FileDialog.class, i).setup().get();
		// A start folder that cannot be read shows a toast and opens at the root instead.
		assertEquals("Folder gone can't be read", ShadowToast.getTextOfLatestToast());
		assertEquals("Location: /", ((TextView) fd.findViewById(R.id.path)).getText().toString());
		fd.findViewById(R.id.fdButtonCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(fd).getResultCode());
		// Cancel finishes with RESULT_CANCELED and no result intent.
		assertNull(shadowOf(fd).getResultIntent());
		assertTrue(fd.isFinishing());
	}
}
