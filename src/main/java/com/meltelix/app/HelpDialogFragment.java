/*
 * Shows a help page from the app's bundled HTML assets in a WebView inside an AlertDialog. The
 * caller picks a topic with setHint before the dialog is shown. onCreateDialog then inflates the
 * layout and keeps it in _rootView, and onActivityCreated, which the DialogFragment lifecycle
 * calls after that, runs loadPage. loadPage maps the topic to an asset file name, reports it to
 * UsageTracker, and loads the matching file URL into the WebView found in _rootView.
 */
package com.meltelix.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brirevel.spaint.R;

public class HelpDialogFragment extends DialogFragment
{
    /**
     * Topic ids passed to setHint; TOPIC_MAIN has no case of its own in loadPage, so it, like any
     * unlisted value, opens the index page.
     */
    public static final int TOPIC_MAIN = 1;
    public static final int TOPIC_FILES = 2;
    public static final int TOPIC_COLORS = 3;
    public static final int TOPIC_BRUSHES = 4;
    public static final int TOPIC_DRAWING = 5;
    public static final int TOPIC_QUICKSTART = 6;
    public static final int TOPIC_LAYERS = 7;
    public static final int TOPIC_FX = 8;
    public static final int TOPIC_NEWS = 9;
    public static final int TOPIC_BUYCONTACT = 99;

    public static final String urlBase = "file:///android_asset/html/";
    public static final String urlSuffix = ".html";
    public static final String assetBase = "html/";


    private View _rootView;
    /**
     * Stays 0 if setHint is never called, which loadPage treats as the default index page.
     */
    private int _hint;


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
            super.onActivityCreated(savedInstanceState);

            // The page is loaded here rather than in onCreateDialog because by now _rootView has
            // been inflated and the dialog built.
            loadPage(_hint);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
            _rootView = getActivity().getLayoutInflater().inflate(R.layout.help_dialog, null);

            return new AlertDialog.Builder(getActivity())
                            .setView(_rootView)
                            .setTitle("Serious Paint Help")
                            .setIcon(R.drawable.spaint)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                            // Left empty because the AlertDialog dismisses itself
                                            // after any button press; nothing else happens on OK.
                                            public void onClick(DialogInterface di, int which) 
                                            {
                                            }
                                    }
                            )
                            .create();
    }


    /**
     * Only the file name changes per topic; the folder and extension come from urlBase and
     * urlSuffix.
     */
    private void loadPage(int hint)
    {
        String filename;
        switch (hint) {
        case TOPIC_NEWS:
            filename = "news";
            break;

        case TOPIC_BRUSHES:
            filename = "brushes";
            break;

        case TOPIC_LAYERS:
            filename = "layers";
            break;

        case TOPIC_FILES:
            filename = "files";
            break;

        case TOPIC_COLORS:
            filename = "colors";
            break;

        case TOPIC_DRAWING:
            filename = "drawing";
            break;

        case TOPIC_QUICKSTART:
            filename = "quickstart";
            break;

        case TOPIC_FX:
            filename = "nav";
            break;

        // The same topic opens a different page depending on whether the config reports the free
        // version.
        case TOPIC_BUYCONTACT:
            if (State.inst().get_cfg().isFreeVersion())
            filename = "buy";
            else
            filename = "contact";
            break;

        // Covers TOPIC_MAIN, the unset value 0 and any other unknown hint.
        default:
            if (State.inst().get_cfg().isFreeVersion())
            filename = "index_free";
            else
            filename = "index";
            break;
        }

        // Reported before loading, so the event is sent even if the page later fails to load.
        UsageTracker.sendEvent("help", "filename", filename);

        String url = urlBase + filename + urlSuffix;

        // Depends on _rootView from onCreateDialog; calling loadPage before the dialog is created
        // would dereference null.
        WebView webview = (WebView)_rootView.findViewById(R.id.webview);
        webview.loadUrl(url);

    }

    /**
     * Must be called before the fragment reaches onActivityCreated, because the page is chosen
     * only once, at that point.
     */
    public void setHint(int hint)
    {
            _hint = hint;
    }


}
