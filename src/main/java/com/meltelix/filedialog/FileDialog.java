package com.meltelix.filedialog;

import android.app.Activity;

/**
 * The app's own activity for picking a path on the device's file system.
 */
public class FileDialog extends Activity {
}
