/*
 * Process-wide holder for the objects the app shares: brush and color parameters, the document,
 * the undo stack, GUI state, config and the controller. The instance is created on the first
 * inst() call. Each field is a plain reference that stays null until its setter is called. The
 * activity sets the controller in onCreate, and other code reads all fields through inst().
 */
package com.meltelix.app;

import com.meltelix.engine.BrushParams;
import com.meltelix.engine.ColorParams;
import com.meltelix.engine.Doc;
import com.meltelix.engine.SConfig;
import com.meltelix.engine.UndoStack;

public class State {
	
	//----------------------------------------------------------------
	//	Static
	//----------------------------------------------------------------
	
	private static State _instance = null;
	
	/**
	 * Creates the single instance on first use and returns the same one on every later call.
	 */
	public static State inst()
	{
		if (_instance == null)
			_instance = new State();
		return _instance;
	}

	
	//----------------------------------------------------------------
	//	Members
	//----------------------------------------------------------------

	private BrushParams _bparams;
	private Doc _doc;
	private UndoStack _undo;
	private ColorParams _colorParams;
	private GUIState _gui;
	private SConfig _settings;
	private Controller _controller;
	
	//----------------------------------------------------------------
	//	Properties
	//----------------------------------------------------------------

	public BrushParams get_bparams() {
		return _bparams;
	}

	public void set_bparams(BrushParams _bparams) {
		this._bparams = _bparams;
	}

	public Doc get_doc() {
		return _doc;
	}

	public void set_doc(Doc _doc) {
		this._doc = _doc;
	}

	public UndoStack get_undo() {
		return _undo;
	}

	public void set_undo(UndoStack _undo) {
		this._undo = _undo;
	}

	public ColorParams get_colorParams() {
		return _colorParams;
	}

	public void set_colorParams(ColorParams _colorParams) {
		this._colorParams = _colorParams;
	}

	public GUIState get_gui() {
		return _gui;
	}

	public void set_gui(GUIState _gui) {
		this._gui = _gui;
	}

	/**
	 * The config accessors are named cfg but use the _settings field. The activity's startup code
	 * checks the value for null before using it.
	 */
	public SConfig get_cfg() {
		return _settings;
	}

	public void set_cfg(SConfig _settings) {
		this._settings = _settings;
	}

	public Controller get_controller() {
		return _controller;
	}

	public void set_controller(Controller _controller) {
		this._controller = _controller;
	}
		
}
