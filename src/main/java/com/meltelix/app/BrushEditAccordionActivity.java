/*
 * Edits the brush that State.inst().get_bparams() reports as current, through a screen of
 * collapsible table sections holding seekbars, checkboxes and spinners. onCreate fills every
 * control from the brush with setBrush, collapses each section and attaches this activity as
 * listener to the controls inside it. The onBtn handlers expand or collapse one section each. When
 * a control change completes (seekbar released, checkbox toggled, spinner item chosen),
 * updateBrush reads every control back into the same brush object with getBrush, then redraws the
 * thumbnail and marks the brush preview stale. setBrush and getBrush must apply inverse scalings
 * field by field, or each round trip would drift the values.
 */
package com.meltelix.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.brirevel.spaint.R;
import com.meltelix.engine.SBrush;

public class BrushEditAccordionActivity extends Activity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	
	public static final int REQUEST_EDIT_BRUSH = 0;
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with leaveActivity in onStop, so the tracker sees one enter and one leave for
		// each period the activity is started.
		UsageTracker.enterActivity(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		UsageTracker.leaveActivity(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brush_editor_accordion);

		// Runs before the text watcher and the control listeners are attached, so filling the
		// controls here cannot trigger a rename or an updateBrush. If the current brush is null,
		// only the thumbnail is given the null brush and every control keeps its layout default.
		setBrush(State.inst().get_bparams().getCurrentBrush());

		final EditText ev = (EditText) findViewById(R.id.brush_name_edit);
		ev.addTextChangedListener(new TextWatcher() {

			@Override public void afterTextChanged(Editable s) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// Fires on every keystroke and renames the current brush right away, independent of
			// updateBrush. The text is read from the field itself rather than from s. getBrush
			// also copies the name, so both paths write the same string.
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

				State.inst().get_bparams().renameCurrentBrush(ev.getText().toString());

			}});
        
        // Every section starts collapsed, and its controls are wired to this activity. Hiding a
        // section does not stop its controls from holding values, so getBrush still reads
        // collapsed sections.
        final TableLayout tabIntensity = (TableLayout) findViewById(R.id.tab_intensity);
        tabIntensity.setVisibility(View.GONE);
        registerControlGroup(tabIntensity);
        
        final TableLayout tabBristles = (TableLayout) findViewById(R.id.tab_bristles);
        tabBristles.setVisibility(View.GONE);
        registerControlGroup(tabBristles);
        
        final TableLayout tabInkwell = (TableLayout) findViewById(R.id.tab_inkwell);
        tabInkwell.setVisibility(View.GONE);
        registerControlGroup(tabInkwell);

        final TableLayout tabDab = (TableLayout) findViewById(R.id.tab_dab);
        tabDab.setVisibility(View.GONE);
        registerControlGroup(tabDab);

        final TableLayout tabMisc = (TableLayout) findViewById(R.id.tab_misc);
        tabMisc.setVisibility(View.GONE);
        registerControlGroup(tabMisc);

        final TableLayout tabEnv = (TableLayout) findViewById(R.id.tab_env);
        tabEnv.setVisibility(View.GONE);
        registerControlGroup(tabEnv);
        
        final TableLayout tabInter = (TableLayout) findViewById(R.id.tab_inter);
        tabInter.setVisibility(View.GONE);
        registerControlGroup(tabInter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu is inflated from a resource in the xml folder rather than the menu folder. It
		// works here as long as that file is valid menu markup.
		inflater.inflate(R.xml.brushedit_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids not matched below, so the menu event is
		// always reported as handled. Choosing selectbrush simply closes the editor, because edits
		// are already stored on the current brush as they happen and nothing needs saving here.
		switch(item.getItemId()) {
		case R.id.selectbrush:
			finish();
			break;
		case R.id.help:
			startHelpActivity();
			break;
		}
		return true;
	}
	
	/**
	 * Public with a single View parameter, the signature the android:onClick layout attribute
	 * requires. Like the other onBtn handlers, it shows a section only when it is GONE; any other
	 * state, VISIBLE or INVISIBLE, collapses it back to GONE.
	 */
	public void onBtnIntensity(View v) {
        final TableLayout tv = (TableLayout) findViewById(R.id.tab_intensity);
        if(tv.getVisibility() == View.GONE)
        	tv.setVisibility(View.VISIBLE);
        else
        	tv.setVisibility(View.GONE);
	}
	
	/**
	 * Toggles the misc section between GONE and VISIBLE in the same way as onBtnIntensity.
	 */
	public void onBtnMisc(View v) {
        final TableLayout tv = (TableLayout) findViewById(R.id.tab_misc);
        if(tv.getVisibility() == View.GONE)
        	tv.setVisibility(View.VISIBLE);
        else
        	tv.setVisibility(View.GONE);
	}

	/**
	 * Toggles the inkwell section between GONE and VISIBLE in the same way as onBtnIntensity.
	 */
	public void onBtnInkwell(View v) {
        final TableLayout tv = (TableLayout) findViewById(R.id.tab_inkwell);
        if(tv.getVisibility() == View.GONE)
        	tv.setVisibility(View.VISIBLE);
        else
        	tv.setVisibility(View.GONE);
	}

	/**
	 * Toggles the dab section between GONE and VISIBLE in the same way as onBtnIntensity.
	 */
	public void onBtnDab(View v) {
        final TableLayout tv = (TableLayout) findViewById(R.id.tab_dab);
        if(tv.getVisibility() == View.GONE)
        	tv.setVisibility(View.VISIBLE);
        else
        	tv.setVisibility(View.GONE);
	}

	/**
	 * Toggles the envelope section, whose id is tab_env, between GONE and VISIBLE.
	 */
	public void onBtnEnvelope(View v) {
        final TableLayout tv = (TableLayout) findViewById(R.id.tab_env);
        if(tv.getVisibility() == View.GONE)
        	tv.setVisibility(View.VISIBLE);
        else
        	tv.setVisibility(View.GONE);
	}

	/**
	 * Toggles the interference section, whose id is tab_inter, between GONE and VISIBLE.
	 */
	public void onBtnInterference(View v) {
        final TableLayout tv = (TableLayout) findViewById(R.id.tab_inter);
        if(tv.getVisibility() == View.GONE)
        	tv.setVisibility(View.VISIBLE);
        else
        	tv.setVisibility(View.GONE);
	}
	
	/**
	 * Toggles the bristles section between GONE and VISIBLE in the same way as onBtnIntensity.
	 */
	public void onBtnBristles(View v) {
		final TableLayout tv = (TableLayout) findViewById(R.id.tab_bristles);
        if(tv.getVisibility() == View.GONE) 
        	tv.setVisibility(View.VISIBLE);
        else
        	tv.setVisibility(View.GONE);
	}
	
	private void startHelpActivity() {
		// Any dialog already shown under the "help_dlg" tag is removed in the same transaction
		// that adds the new one, so at most one help dialog is on screen. addToBackStack lets the
		// back key undo the transaction, and show commits it.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("help_dlg");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		HelpDialogFragment df = new HelpDialogFragment();
		// The hint selects the brushes topic, so the dialog opens on help that matches this
		// screen.
		df.setHint(HelpDialogFragment.TOPIC_BRUSHES);
		df.show(ft, "help_dlg");
	}
	
	/** Register every seekbar, checkbox and spinner on a table layout so we can update
	 *  the brush parameters on each change.
	 * @param tv table layout whose rows hold the controls
	 */
	private void registerControlGroup(final TableLayout tv) {
		// Every direct child of the table must be a TableRow, or the cast throws
		// ClassCastException. Only direct children of each row are examined, so a control nested
		// inside another layout within a row gets no listener.
		for(int i = 0; i < tv.getChildCount(); i++) {
			TableRow tr = (TableRow) tv.getChildAt(i);
			for(int j = 0; j < tr.getChildCount(); j++) {
				View v = tr.getChildAt(j);
				// getClass() == matches the exact class only, so a subclass of SeekBar, CheckBox
				// or Spinner is skipped and its changes never reach updateBrush. The three tests
				// are independent ifs, but at most one can match a given view.
				if(v.getClass() == SeekBar.class) {
					SeekBar sb = (SeekBar) v;
					sb.setOnSeekBarChangeListener(this);
				}
				if(v.getClass() == CheckBox.class) {
					CheckBox cb = (CheckBox) v;
					cb.setOnCheckedChangeListener(this);
				}
				if(v.getClass() == Spinner.class) {
					Spinner spinner = (Spinner) v;
					spinner.setOnItemSelectedListener(this);
				}
			}
		}
	}
	
	/** Called to update the parameters when any of these change. */
	private void updateBrush() {
		// Copies every control into the current brush object in place. The thumbnail is then
		// handed that same brush and invalidated so it redraws with the new values, and the
		// preview is marked stale last, after the brush holds its final values. With a null brush
		// getBrush does nothing, but the thumbnail still receives the null and the preview is
		// still invalidated.
		getBrush(State.inst().get_bparams().getCurrentBrush());
		final BrushView iv = (BrushView) findViewById(R.id.thumbnail_view);
		iv.setBrush(State.inst().get_bparams().getCurrentBrush());
		iv.invalidate();
		
		State.inst().get_bparams().invalidateCurrentBrushPreview();
	}

	/** Populates the brush settings GUI with the brush parameters. */
	public void setBrush(final SBrush b) {
		// The thumbnail is given the brush before the null check, so a null brush also clears what
		// it draws.
		final BrushView iv = (BrushView) findViewById(R.id.thumbnail_view);
		iv.setBrush(b);
		
		if(b != null) {
			final EditText ev = (EditText) findViewById(R.id.brush_name_edit);
			ev.setText(b.name);
	
			final SeekBar size_seekbar = (SeekBar) findViewById(R.id.size_seekbar);
			// Fractions are scaled by 100 and truncated by the int cast. For example, a size of
			// 0.557 becomes progress 55, which getBrush turns back into 0.55. SeekBar clamps
			// progress to its range, so values outside the layout's bounds are pinned to the
			// nearest end.
			size_seekbar.setProgress((int) (b.currentSize * 100.f));
	
			final SeekBar sizev_seekbar = (SeekBar) findViewById(R.id.sizev_seekbar);
			sizev_seekbar.setProgress((int) (b.sizeVariance * 100.f));
	
			final SeekBar maxsize_seekbar = (SeekBar) findViewById(R.id.maxsize_seekbar);
			// maxSize is shown unscaled: one progress step is one unit of the field.
			maxsize_seekbar.setProgress((int) (b.maxSize));
	
			final CheckBox sizev_cb = (CheckBox) findViewById(R.id.sizev_cb);
			sizev_cb.setChecked(b.pressureAsSize);
	
			final CheckBox sizespd_cb = (CheckBox) findViewById(R.id.sizespd_cb);
			sizespd_cb.setChecked(b.speedAsSize);
	
			final SeekBar alpha_seekbar = (SeekBar) findViewById(R.id.alpha_seekbar);
			alpha_seekbar.setProgress((int) (b.alpha * 100.f));
	
			final SeekBar alphav_seekbar = (SeekBar) findViewById(R.id.alphav_seekbar);
			alphav_seekbar.setProgress((int) (b.alphaVariance * 100.f));

			final CheckBox alphav_cb = (CheckBox) findViewById(R.id.alphav_cb);
			alphav_cb.setChecked(b.pressureAsAlpha);
	
			final CheckBox alphaspd_cb = (CheckBox) findViewById(R.id.alphaspd_cb);
			alphaspd_cb.setChecked(b.speedAsAlpha);
	
			final SeekBar bristles_seekbar = (SeekBar) findViewById(R.id.bristles_seekbar);
			bristles_seekbar.setProgress(b.bristleCount);
	
			final Spinner bristle_mode_spinner = (Spinner) findViewById(R.id.bristles_mode);
			// Spinner positions are used directly as the brush's mode values, so the order of each
			// spinner's entries must match the numbering the engine gives those modes. The same
			// holds for every setSelection call below.
			bristle_mode_spinner.setSelection(b.bristleMode);
	
			final Spinner bristle_color_mode_spinner = (Spinner) findViewById(R.id.bristles_color_mode);
			bristle_color_mode_spinner.setSelection(b.bristleColorMode);
			
			final SeekBar bristles_colorv_seekbar = (SeekBar) findViewById(R.id.bristles_colorv_seekbar);
			bristles_colorv_seekbar.setProgress((int)(b.bristleColorVary * 100));
			
			final SeekBar bristles_posv_seekbar = (SeekBar) findViewById(R.id.bristles_posv_seekbar);
			bristles_posv_seekbar.setProgress((int)(b.bristlePositionVary * 100));
			
			final SeekBar bristles_sizev_seekbar = (SeekBar) findViewById(R.id.bristles_sizev_seekbar);
			bristles_sizev_seekbar.setProgress((int)(b.bristleSizeVary * 100));
			
			final SeekBar bristles_sizefactor_seekbar = (SeekBar) findViewById(R.id.bristles_sizefactor_seekbar);
			bristles_sizefactor_seekbar.setProgress((int)(b.bristleSizeFactor * 100));
	
			final CheckBox bristles_flip_cb = (CheckBox) findViewById(R.id.bristles_flip_cb);
			bristles_flip_cb.setChecked(b.bristleFlip);
	
			final Spinner well_mode = (Spinner) findViewById(R.id.well_mode);
			well_mode.setSelection(b.wellMode);
	
			final Spinner well_blend_mode = (Spinner) findViewById(R.id.well_blend_mode);
			well_blend_mode.setSelection(b.wellBlendMode);
	
			final SeekBar well_dryout_seekbar = (SeekBar) findViewById(R.id.well_dryout_seekbar);
			well_dryout_seekbar.setProgress((int)(b.wellDryout*100));
	
			final SeekBar well_resat_seekbar = (SeekBar) findViewById(R.id.well_resat_seekbar);
			well_resat_seekbar.setProgress((int)(b.wellResat*100));
	
			final SeekBar well_pickup_seekbar = (SeekBar) findViewById(R.id.well_pickup_seekbar);
			well_pickup_seekbar.setProgress((int)(b.wellPickup * 100));
	
			final Spinner sampler_mode = (Spinner) findViewById(R.id.sampler_mode);
			sampler_mode.setSelection(b.sampleMode);
	
			final Spinner sampler_pattern = (Spinner) findViewById(R.id.sampler_pattern);
			sampler_pattern.setSelection(b.samplePattern);
	
			final SeekBar sampler_param_seekbar = (SeekBar) findViewById(R.id.sampler_param_seekbar);
			// Offset by 1 before scaling. For example, a sampleParam of 1.5 gives progress 50, and
			// getBrush computes 1 + 0.5 = 1.5. A value below 1 gives negative progress, which is
			// clamped to 0 and then read back as 1.
			sampler_param_seekbar.setProgress((int)((b.sampleParam - 1) * 100));
	
			final Spinner dab_mode_spinner = (Spinner) findViewById(R.id.dab_mode_spinner);
			dab_mode_spinner.setSelection(b.dabMode);
	
			final Spinner dab_xfermode_spinner = (Spinner) findViewById(R.id.dab_xfermode_spinner);
			dab_xfermode_spinner.setSelection(b.dabXferMode);
	
			final Spinner dab_decal_spinner = (Spinner) findViewById(R.id.dab_decal_spinner);
			dab_decal_spinner.setSelection(b.dabDecalId);
	
			final CheckBox dab_track_attitude_cb = (CheckBox) findViewById(R.id.dab_track_attitude_cb);
			dab_track_attitude_cb.setChecked(b.dabTrackAttitude);
	
			final SeekBar dab_attitude_jitter_seekbar = (SeekBar) findViewById(R.id.dab_attitude_jitter_seekbar);
			// The attitude jitter is shown unscaled and truncated to whole units.
			dab_attitude_jitter_seekbar.setProgress((int)b.dabAttitudeJitter);
	
			final SeekBar dab_stretch_seekbar = (SeekBar) findViewById(R.id.dab_stretch_seekbar);
			// Offset by 1, so a stretch of 3 shows as progress 2, and getBrush adds the 1 back.
			dab_stretch_seekbar.setProgress((int)(b.dabStretch-1));
	
			final CheckBox dab_antialias_cb = (CheckBox) findViewById(R.id.dab_antialias_cb);
			dab_antialias_cb.setChecked(b.dabAntialiased);

			final SeekBar dab_lookback_length = (SeekBar) findViewById(R.id.dab_lookback_length);
			// Offset by 5, so a lookback length of 12 shows as progress 7. A length under 5 is
			// clamped to progress 0 and read back as 5.
			dab_lookback_length.setProgress((int)(b.dabLookbackLength-5));

			final SeekBar dab_blur_seekbar = (SeekBar) findViewById(R.id.dab_blur_seekbar);
			dab_blur_seekbar.setProgress((int)b.dabBlurRadius);
				
			final SeekBar misc_jitter_seekbar = (SeekBar) findViewById(R.id.misc_jitter_seekbar);
			misc_jitter_seekbar.setProgress((int)(b.posJitter * 100));
	
			final SeekBar misc_size_jitter_seekbar = (SeekBar) findViewById(R.id.misc_size_jitter_seekbar);
			misc_size_jitter_seekbar.setProgress((int)(b.sizeJitter * 100));
	
			final SeekBar misc_lum_jitter_seekbar = (SeekBar) findViewById(R.id.misc_lum_jitter_seekbar);
			misc_lum_jitter_seekbar.setProgress((int)(b.lumJitter * 100));
	
			final SeekBar misc_hue_jitter_seekbar = (SeekBar) findViewById(R.id.misc_hue_jitter_seekbar);
			misc_hue_jitter_seekbar.setProgress((int)(b.hueJitter * 100));
	
			final SeekBar misc_dabinterval_seekbar = (SeekBar) findViewById(R.id.misc_dabinterval_seekbar);
			// The dab interval uses the same ×100 scale as the other fractions: 0.25 shows as
			// progress 25.
			misc_dabinterval_seekbar.setProgress((int)( 100 * b.dabInterval));
	
			final SeekBar misc_angle_seekbar = (SeekBar) findViewById(R.id.misc_angle_seekbar);
			// The fixed angle is shown unscaled and truncated to whole units.
			misc_angle_seekbar.setProgress((int)(b.fixedAttitude));
	
			final CheckBox misc_trackattitude_cb = (CheckBox) findViewById(R.id.misc_trackattitude_cb);
			misc_trackattitude_cb.setChecked(b.trackAttitude);
	
			final CheckBox misc_trackscalealpha_cb = (CheckBox) findViewById(R.id.misc_trackscalealpha_cb);
			misc_trackscalealpha_cb.setChecked(b.trackScaleAlpha);

			final CheckBox misc_wide_interval_cb = (CheckBox) findViewById(R.id.misc_wide_interval_cb);
			misc_wide_interval_cb.setChecked(b.wideDabInterval);

			final CheckBox env_affects_size = (CheckBox) findViewById(R.id.env_affects_size);
			env_affects_size.setChecked(b.envelopeAffectsSize);

			final SeekBar env_size_attack = (SeekBar) findViewById(R.id.env_size_attack);
			// The envelope attack, sustain and release values are all shown unscaled, one progress
			// step per unit.
			env_size_attack.setProgress((int)b.envelopeSizeAttack);

			final SeekBar env_size_sustain = (SeekBar) findViewById(R.id.env_size_sustain);
			env_size_sustain.setProgress((int)b.envelopeSizeSustain);

			final CheckBox env_affects_alpha = (CheckBox) findViewById(R.id.env_affects_alpha);
			env_affects_alpha.setChecked(b.envelopeAffectsAlpha);

			final SeekBar env_alpha_attack = (SeekBar) findViewById(R.id.env_alpha_attack);
			env_alpha_attack.setProgress((int)b.envelopeAlphaAttack);

			final SeekBar env_alpha_sustain = (SeekBar) findViewById(R.id.env_alpha_sustain);
			env_alpha_sustain.setProgress((int)b.envelopeAlphaSustain);

			final CheckBox env_end_stroke = (CheckBox) findViewById(R.id.env_end_stroke);
			env_end_stroke.setChecked(b.envelopeEndStroke);

			final SeekBar env_release = (SeekBar) findViewById(R.id.env_release);
			env_release.setProgress((int)b.envelopeRelease);

			final Spinner inter_mode_spinner = (Spinner) findViewById(R.id.inter_mode_spinner);
			// Like the other spinners, the interference mode is used directly as the spinner
			// position.
			inter_mode_spinner.setSelection(b.interfereMode);

			final SeekBar inter_distance_seekbar = (SeekBar) findViewById(R.id.inter_distance_seekbar);
			inter_distance_seekbar.setProgress((int)b.interfereDistance);

			final SeekBar inter_density_seekbar = (SeekBar) findViewById(R.id.inter_density_seekbar);
			// Density uses the ×100 fraction scale, while distance above and delay below are shown
			// unscaled.
			inter_density_seekbar.setProgress((int)(b.interfereDensity * 100));
			
			final SeekBar inter_delay_seekbar = (SeekBar) findViewById(R.id.inter_delay_seekbar);
			inter_delay_seekbar.setProgress(b.interfereDelay);
		}
	}

	/** Used to set the brush parameters from the GUI. */
	public void getBrush(final SBrush b) {
		// Mirrors setBrush in reverse, overwriting every edited field from its control. Each
		// conversion here must undo the matching one in setBrush. Division by 100.f is floating
		// point, so progress 37 yields 0.37 rather than an integer quotient of 0.
		if(b != null) {
			final EditText ev = (EditText) findViewById(R.id.brush_name_edit);
			// Writes the same text that the watcher in onCreate already sent through
			// renameCurrentBrush.
			b.name = ev.getText().toString();
	
			final SeekBar size_seekbar = (SeekBar) findViewById(R.id.size_seekbar);
			b.currentSize = size_seekbar.getProgress() / 100.f;
	
			final SeekBar sizev_seekbar = (SeekBar) findViewById(R.id.sizev_seekbar);
			b.sizeVariance = sizev_seekbar.getProgress() / 100.f;
	
			final SeekBar maxsize_seekbar = (SeekBar) findViewById(R.id.maxsize_seekbar);
			b.maxSize = maxsize_seekbar.getProgress();
	
			final CheckBox sizev_cb = (CheckBox) findViewById(R.id.sizev_cb);
			b.pressureAsSize = sizev_cb.isChecked();
	
			final CheckBox sizespd_cb = (CheckBox) findViewById(R.id.sizespd_cb);
			b.speedAsSize = sizespd_cb.isChecked();

			final SeekBar alpha_seekbar = (SeekBar) findViewById(R.id.alpha_seekbar);
			b.alpha = alpha_seekbar.getProgress() / 100.f;
	
			final SeekBar alphav_seekbar = (SeekBar) findViewById(R.id.alphav_seekbar);
			b.alphaVariance = alphav_seekbar.getProgress() / 100.f;

			final CheckBox alphav_cb = (CheckBox) findViewById(R.id.alphav_cb);
			b.pressureAsAlpha = alphav_cb.isChecked();
	
			final CheckBox alphaspd_cb = (CheckBox) findViewById(R.id.alphaspd_cb);
			b.speedAsAlpha = alphaspd_cb.isChecked();
	
			final SeekBar bristles_seekbar = (SeekBar) findViewById(R.id.bristles_seekbar);
			b.bristleCount = bristles_seekbar.getProgress();
	
			final Spinner bristle_mode_spinner = (Spinner) findViewById(R.id.bristles_mode);
			// getSelectedItemPosition returns AdapterView.INVALID_POSITION (-1) when nothing is
			// selected, and that value would be stored as the mode as-is.
			b.bristleMode = bristle_mode_spinner.getSelectedItemPosition();
	
			final Spinner bristle_color_mode_spinner = (Spinner) findViewById(R.id.bristles_color_mode);
			b.bristleColorMode = bristle_color_mode_spinner.getSelectedItemPosition();
			
			final SeekBar bristles_colorv_seekbar = (SeekBar) findViewById(R.id.bristles_colorv_seekbar);
			b.bristleColorVary = bristles_colorv_seekbar.getProgress()/100.f;
			
			final SeekBar bristles_posv_seekbar = (SeekBar) findViewById(R.id.bristles_posv_seekbar);
			b.bristlePositionVary = bristles_posv_seekbar.getProgress()/100.f;
			
			final SeekBar bristles_sizev_seekbar = (SeekBar) findViewById(R.id.bristles_sizev_seekbar);
			b.bristleSizeVary = bristles_sizev_seekbar.getProgress()/100.f;
			
			final SeekBar bristles_sizefactor_seekbar = (SeekBar) findViewById(R.id.bristles_sizefactor_seekbar);
			b.bristleSizeFactor = bristles_sizefactor_seekbar.getProgress()/100.f;
	
			final CheckBox bristles_flip_cb = (CheckBox) findViewById(R.id.bristles_flip_cb);
			b.bristleFlip = bristles_flip_cb.isChecked();
	
			final Spinner well_mode = (Spinner) findViewById(R.id.well_mode);
			b.wellMode = well_mode.getSelectedItemPosition();
	
			final Spinner well_blend_mode = (Spinner) findViewById(R.id.well_blend_mode);
			b.wellBlendMode = well_blend_mode.getSelectedItemPosition();
	
			final SeekBar well_dryout_seekbar = (SeekBar) findViewById(R.id.well_dryout_seekbar);
			b.wellDryout = well_dryout_seekbar.getProgress()/100.f;
	
			final SeekBar well_resat_seekbar = (SeekBar) findViewById(R.id.well_resat_seekbar);
			b.wellResat = well_resat_seekbar.getProgress()/100.f;
	
			final SeekBar well_pickup_seekbar = (SeekBar) findViewById(R.id.well_pickup_seekbar);
			b.wellPickup = well_pickup_seekbar.getProgress()/100.f;
	
			final Spinner sampler_mode = (Spinner) findViewById(R.id.sampler_mode);
			b.sampleMode = sampler_mode.getSelectedItemPosition();
	
			final Spinner sampler_pattern = (Spinner) findViewById(R.id.sampler_pattern);
			b.samplePattern = sampler_pattern.getSelectedItemPosition();
	
			final SeekBar sampler_param_seekbar = (SeekBar) findViewById(R.id.sampler_param_seekbar);
			// Inverse of the setBrush offset: progress 50 gives 1.5, and progress 0 gives the
			// minimum of 1.
			b.sampleParam = 1.f + sampler_param_seekbar.getProgress()/100.f;
	
			final Spinner dab_mode_spinner = (Spinner) findViewById(R.id.dab_mode_spinner);
			b.dabMode = dab_mode_spinner.getSelectedItemPosition();
	
			final Spinner dab_xfermode_spinner = (Spinner) findViewById(R.id.dab_xfermode_spinner);
			b.dabXferMode = dab_xfermode_spinner.getSelectedItemPosition();
	
			final Spinner dab_decal_spinner = (Spinner) findViewById(R.id.dab_decal_spinner);
			b.dabDecalId = dab_decal_spinner.getSelectedItemPosition();
	
			final CheckBox dab_track_attitude_cb = (CheckBox) findViewById(R.id.dab_track_attitude_cb);
			b.dabTrackAttitude = dab_track_attitude_cb.isChecked();
	
			final SeekBar dab_attitude_jitter_seekbar = (SeekBar) findViewById(R.id.dab_attitude_jitter_seekbar);
			b.dabAttitudeJitter = dab_attitude_jitter_seekbar.getProgress();
	
			final SeekBar dab_stretch_seekbar = (SeekBar) findViewById(R.id.dab_stretch_seekbar);
			// Progress 0 maps to a stretch of 1, so the control cannot produce a stretch below 1.
			b.dabStretch = dab_stretch_seekbar.getProgress() + 1;
	
			final CheckBox dab_antialias_cb = (CheckBox) findViewById(R.id.dab_antialias_cb);
			b.dabAntialiased = dab_antialias_cb.isChecked();

			final SeekBar dab_lookback_length = (SeekBar) findViewById(R.id.dab_lookback_length);
			// Progress 0 maps to a lookback length of 5, the smallest value this control can
			// produce.
			b.dabLookbackLength = dab_lookback_length.getProgress() + 5;

			final SeekBar dab_blur_radius = (SeekBar) findViewById(R.id.dab_blur_seekbar);
			b.dabBlurRadius = dab_blur_radius.getProgress();
			
			final SeekBar misc_jitter_seekbar = (SeekBar) findViewById(R.id.misc_jitter_seekbar);
			b.posJitter = misc_jitter_seekbar.getProgress()/100.f;
	
			final SeekBar misc_size_jitter_seekbar = (SeekBar) findViewById(R.id.misc_size_jitter_seekbar);
			b.sizeJitter = misc_size_jitter_seekbar.getProgress()/100.f;
	
			final SeekBar misc_lum_jitter_seekbar = (SeekBar) findViewById(R.id.misc_lum_jitter_seekbar);
			b.lumJitter = misc_lum_jitter_seekbar.getProgress()/100.f;
	
			final SeekBar misc_hue_jitter_seekbar = (SeekBar) findViewById(R.id.misc_hue_jitter_seekbar);
			b.hueJitter = misc_hue_jitter_seekbar.getProgress()/100.f;
	
			final SeekBar misc_dabinterval_seekbar = (SeekBar) findViewById(R.id.misc_dabinterval_seekbar);
			b.dabInterval = misc_dabinterval_seekbar.getProgress()/100.f;
	
			final SeekBar misc_angle_seekbar = (SeekBar) findViewById(R.id.misc_angle_seekbar);
			// Stored without scaling, matching the plain cast used in setBrush.
			b.fixedAttitude = misc_angle_seekbar.getProgress();
	
			final CheckBox misc_trackattitude_cb = (CheckBox) findViewById(R.id.misc_trackattitude_cb);
			b.trackAttitude = misc_trackattitude_cb.isChecked();
	
			final CheckBox misc_trackscalealpha_cb = (CheckBox) findViewById(R.id.misc_trackscalealpha_cb);
			b.trackScaleAlpha = misc_trackscalealpha_cb.isChecked();
			
			final CheckBox misc_wide_interval_cb = (CheckBox) findViewById(R.id.misc_wide_interval_cb);
			b.wideDabInterval = misc_wide_interval_cb.isChecked();

			final CheckBox env_affects_size = (CheckBox) findViewById(R.id.env_affects_size);
			b.envelopeAffectsSize = env_affects_size.isChecked();

			final SeekBar env_size_attack = (SeekBar) findViewById(R.id.env_size_attack);
			b.envelopeSizeAttack = env_size_attack.getProgress();

			final SeekBar env_size_sustain = (SeekBar) findViewById(R.id.env_size_sustain);
			b.envelopeSizeSustain = env_size_sustain.getProgress();

			final CheckBox env_affects_alpha = (CheckBox) findViewById(R.id.env_affects_alpha);
			b.envelopeAffectsAlpha = env_affects_alpha.isChecked();

			final SeekBar env_alpha_attack = (SeekBar) findViewById(R.id.env_alpha_attack);
			b.envelopeAlphaAttack = env_alpha_attack.getProgress();

			final SeekBar env_alpha_sustain = (SeekBar) findViewById(R.id.env_alpha_sustain);
			b.envelopeAlphaSustain = env_alpha_sustain.getProgress();

			final CheckBox env_end_stroke = (CheckBox) findViewById(R.id.env_end_stroke);
			b.envelopeEndStroke = env_end_stroke.isChecked();

			final SeekBar env_release = (SeekBar) findViewById(R.id.env_release);
			// Like the other envelope values, the release is stored without scaling.
			b.envelopeRelease = env_release.getProgress();
			
			final Spinner inter_mode_spinner = (Spinner) findViewById(R.id.inter_mode_spinner);
			b.interfereMode = inter_mode_spinner.getSelectedItemPosition();

			final SeekBar inter_distance_seekbar = (SeekBar) findViewById(R.id.inter_distance_seekbar);
			b.interfereDistance = inter_distance_seekbar.getProgress();

			final SeekBar inter_density_seekbar = (SeekBar) findViewById(R.id.inter_density_seekbar);
			b.interfereDensity = inter_density_seekbar.getProgress()/100.f;
			
			final SeekBar inter_delay_seekbar = (SeekBar) findViewById(R.id.inter_delay_seekbar);
			// Stored without scaling, matching setBrush, which passes this field to setProgress
			// without a cast.
			b.interfereDelay = inter_delay_seekbar.getProgress();
		}
	}

	/**
	 * Left empty so dragging a seekbar does not rebuild the brush on every step. The brush is
	 * updated once, when the finger lifts, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * This is the only seekbar callback that applies a change, so a progress change that comes
	 * without a touch gesture does not reach the brush.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		updateBrush();
	}

	/**
	 * Because setBrush runs in onCreate before listeners are attached, setChecked during
	 * population does not land here.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateBrush();
	}

	/**
	 * Android reports a spinner's initial selection once it is laid out, so this can run after
	 * onCreate and write back the values setBrush placed in the controls, including any
	 * truncation.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		updateBrush();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Treated like a selection, so the brush is re-read even when a spinner loses its
		// selection.
		updateBrush();
	}

}
