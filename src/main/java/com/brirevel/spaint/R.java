package com.brirevel.spaint;

public final class R {
    public static final class array {
        public static final int bg_mode_entries=0x7f050000;
        public static final int bristle_color_modes=0x7f050001;
        public static final int bristle_modes=0x7f050002;
        public static final int dab_decals=0x7f050003;
        public static final int dab_modes=0x7f050004;
        public static final int dab_xfermodes=0x7f050005;
        public static final int grad_mode_entries=0x7f050006;
        public static final int inkwell_blend_modes=0x7f050007;
        public static final int inkwell_modes=0x7f050008;
        public static final int interference_modes=0x7f050009;
        public static final int layer_mode_entries=0x7f05000a;
        public static final int sampler_modes=0x7f05000b;
        public static final int sampler_patterns=0x7f05000c;
    }
    public static final class attr {
        public static final int buttonBarButtonStyle=0x7f010001;
        public static final int buttonBarStyle=0x7f010000;
        public static final int click_remove_id=0x7f010012;
        public static final int collapsed_height=0x7f010003;
        public static final int drag_enabled=0x7f01000d;
        public static final int drag_handle_id=0x7f010011;
        public static final int drag_scroll_start=0x7f010004;
        public static final int drag_start_mode=0x7f010010;
        public static final int drop_animation_duration=0x7f01000c;
        public static final int float_alpha=0x7f010009;
        public static final int float_background_color=0x7f010006;
        public static final int max_drag_scroll_speed=0x7f010005;
        public static final int remove_animation_duration=0x7f01000b;
        public static final int remove_enabled=0x7f01000f;
        public static final int remove_mode=0x7f010007;
        public static final int slide_shuffle_speed=0x7f01000a;
        public static final int sort_enabled=0x7f01000e;
        public static final int track_drag_sort=0x7f010008;
        public static final int trimColor=0x7f010002;
        public static final int use_default_controller=0x7f010013;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int bar_button_text=0x7f070000;
        public static final int selected_fill=0x7f070001;
        public static final int white_overlay=0x7f070002;
    }
    public static final class drawable {
        public static final int bg_canvas=0x7f020000;
        public static final int bg_paper=0x7f020001;
        public static final int btn_white_matte_bl=0x7f020002;
        public static final int canvas_checker=0x7f020003;
        public static final int checkerback=0x7f020004;
        public static final int clearbutton=0x7f020005;
        public static final int dab_canvas=0x7f020006;
        public static final int dab_circle_dots=0x7f020007;
        public static final int dab_circle_hard=0x7f020008;
        public static final int dab_circle_soft=0x7f020009;
        public static final int dab_oily=0x7f02000a;
        public static final int dab_oily_hilo=0x7f02000b;
        public static final int dab_oily_lo=0x7f02000c;
        public static final int dab_shading_grid=0x7f02000d;
        public static final int dab_shading_grid2=0x7f02000e;
        public static final int dab_shading_parallel=0x7f02000f;
        public static final int dab_shading_pencil=0x7f020010;
        public static final int dab_splat=0x7f020011;
        public static final int ernest=0x7f020012;
        public static final int ic_action_help=0x7f020013;
        public static final int ic_action_help_hires=0x7f020014;
        public static final int ic_action_search=0x7f020015;
        public static final int ic_action_settings=0x7f020016;
        public static final int ic_alphalock=0x7f020017;
        public static final int ic_av_download=0x7f020018;
        public static final int ic_av_upload=0x7f020019;
        public static final int ic_center=0x7f02001a;
        public static final int ic_collections_collection=0x7f02001b;
        public static final int ic_collections_collection_hires=0x7f02001c;
        public static final int ic_collections_view_as_list=0x7f02001d;
        public static final int ic_colorsweep=0x7f02001e;
        public static final int ic_content_copy=0x7f02001f;
        public static final int ic_content_discard=0x7f020020;
        public static final int ic_content_edit=0x7f020021;
        public static final int ic_content_edit_hires=0x7f020022;
        public static final int ic_content_import_export=0x7f020023;
        public static final int ic_content_merge=0x7f020024;
        public static final int ic_content_new=0x7f020025;
        public static final int ic_content_new_picture=0x7f020026;
        public static final int ic_content_picture=0x7f020027;
        public static final int ic_content_redo=0x7f020028;
        public static final int ic_content_redo_hires=0x7f020029;
        public static final int ic_content_remove=0x7f02002a;
        public static final int ic_content_remove_hires=0x7f02002b;
        public static final int ic_content_save=0x7f02002c;
        public static final int ic_content_save_hires=0x7f02002d;
        public static final int ic_content_undo=0x7f02002e;
        public static final int ic_content_undo_hires=0x7f02002f;
        public static final int ic_device_access_screen_rotation=0x7f020030;
        public static final int ic_draw=0x7f020031;
        public static final int ic_draw_hires=0x7f020032;
        public static final int ic_eraser=0x7f020033;
        public static final int ic_eraser_hires=0x7f020034;
        public static final int ic_guides=0x7f020035;
        public static final int ic_images_rotate_right=0x7f020036;
        public static final int ic_layers=0x7f020037;
        public static final int ic_layers_hires=0x7f020038;
        public static final int ic_menu_settings=0x7f020039;
        public static final int ic_menu_settings_hires=0x7f02003a;
        public static final int ic_mirror=0x7f02003b;
        public static final int ic_mirror_hires=0x7f02003c;
        public static final int ic_move=0x7f02003d;
        public static final int ic_move_hires=0x7f02003e;
        public static final int ic_navigation_accept=0x7f02003f;
        public static final int ic_rating_important=0x7f020040;
        public static final int ic_social_share=0x7f020041;
        public static final int ic_zoom=0x7f020042;
        public static final int icon_background=0x7f020043;
        public static final int icon_layer_invisible=0x7f020044;
        public static final int icon_layer_visible=0x7f020045;
        public static final int icon_merge=0x7f020046;
        public static final int icon_quit=0x7f020047;
        public static final int litebar=0x7f020048;
        public static final int promo_button=0x7f020049;
        public static final int redobutton=0x7f02004a;
        public static final int seek_thumb_normal=0x7f02004b;
        public static final int seek_thumb_pressed=0x7f02004c;
        public static final int spaint=0x7f02004d;
        public static final int spaint_free=0x7f02004e;
        public static final int swapbutton=0x7f02004f;
        public static final int trigger=0x7f020050;
        public static final int undobutton=0x7f020051;
    }
    public static final class id {
        public static final int alpha_seekbar=0x7f080032;
        public static final int alphaspd_cb=0x7f080035;
        public static final int alphav_cb=0x7f080034;
        public static final int alphav_seekbar=0x7f080033;
        public static final int background_button=0x7f080011;
        public static final int bg_colorpicker=0x7f080026;
        public static final int bg_mode_spinner=0x7f080027;
        public static final int bristles_color_mode=0x7f08003a;
        public static final int bristles_colorv_seekbar=0x7f08003b;
        public static final int bristles_flip_cb=0x7f08003f;
        public static final int bristles_mode=0x7f080039;
        public static final int bristles_posv_seekbar=0x7f08003c;
        public static final int bristles_seekbar=0x7f080038;
        public static final int bristles_sizefactor_seekbar=0x7f08003e;
        public static final int bristles_sizev_seekbar=0x7f08003d;
        public static final int brush_name_edit=0x7f080028;
        public static final int brushcat_brushes=0x7f080071;
        public static final int brushcat_odd=0x7f080074;
        public static final int brushcat_pens=0x7f080073;
        public static final int brushcat_shaders=0x7f080072;
        public static final int brushcat_user=0x7f080075;
        public static final int brushes=0x7f0800c3;
        public static final int brushname_text=0x7f080079;
        public static final int brushnotes_text=0x7f08007a;
        public static final int btn_bristles=0x7f080036;
        public static final int btn_dab=0x7f08004a;
        public static final int btn_envelope=0x7f080060;
        public static final int btn_inkwell=0x7f080040;
        public static final int btn_intensity=0x7f08002b;
        public static final int btn_interference=0x7f08006a;
        public static final int btn_misc=0x7f080055;
        public static final int captureCam=0x7f0800b6;
        public static final int cb_screen=0x7f080097;
        public static final int center_button=0x7f08001b;
        public static final int clear=0x7f0800bf;
        public static final int clickRemove=0x7f080004;
        public static final int click_remove=0x7f080000;
        public static final int color_controls=0x7f08007b;
        public static final int colorpicker=0x7f08007c;
        public static final int colors=0x7f080001;
        public static final int colorsweep_alpha=0x7f0800a8;
        public static final int colorsweep_brightness=0x7f0800a9;
        public static final int colorsweep_first2=0x7f0800a5;
        public static final int colorsweep_first3=0x7f0800a6;
        public static final int colorsweep_first5=0x7f0800a7;
        public static final int colorsweep_hilo=0x7f0800aa;
        public static final int control_content=0x7f08000d;
        public static final int copybrush=0x7f08009b;
        public static final int dab_antialias_cb=0x7f080052;
        public static final int dab_attitude_jitter_seekbar=0x7f080050;
        public static final int dab_blur_seekbar=0x7f080054;
        public static final int dab_decal_spinner=0x7f08004d;
        public static final int dab_lookback_length=0x7f080053;
        public static final int dab_mode_spinner=0x7f08004c;
        public static final int dab_stretch_seekbar=0x7f080051;
        public static final int dab_track_attitude_cb=0x7f08004f;
        public static final int dab_xfermode_spinner=0x7f08004e;
        public static final int delete=0x7f08009d;
        public static final int deleteLayer=0x7f0800be;
        public static final int deletelayer_button=0x7f080014;
        public static final int dummytext=0x7f080002;
        public static final int editbrush=0x7f08009c;
        public static final int env_affects_alpha=0x7f080065;
        public static final int env_affects_size=0x7f080062;
        public static final int env_alpha_attack=0x7f080066;
        public static final int env_alpha_sustain=0x7f080067;
        public static final int env_end_stroke=0x7f080068;
        public static final int env_release=0x7f080069;
        public static final int env_size_attack=0x7f080063;
        public static final int env_size_sustain=0x7f080064;
        public static final int fdButtonCancel=0x7f080087;
        public static final int fdButtonSelect=0x7f080088;
        public static final int fdEditTextFile=0x7f080086;
        public static final int fdrowimage=0x7f08008a;
        public static final int fdrowtext=0x7f08008b;
        public static final int flingLeft=0x7f080005;
        public static final int flingRight=0x7f080006;
        public static final int fname_text=0x7f080081;
        public static final int fsize_text=0x7f080082;
        public static final int fullscreen_content=0x7f08000c;
        public static final int fx_bar=0x7f08001f;
        public static final int grad_mode_label=0x7f08007d;
        public static final int grad_mode_preview=0x7f08007e;
        public static final int gridview=0x7f080080;
        public static final int guides_button=0x7f080021;
        public static final int help=0x7f08009a;
        public static final int helpfx_button=0x7f080023;
        public static final int helplayer_button=0x7f080015;
        public static final int helpnav_button=0x7f08001d;
        public static final int hidefx_button=0x7f080024;
        public static final int hidelayers_button=0x7f080016;
        public static final int hidenav_button=0x7f08001e;
        public static final int hintText=0x7f080070;
        public static final int importimage=0x7f0800b4;
        public static final int inter_delay_seekbar=0x7f08006f;
        public static final int inter_density_seekbar=0x7f08006e;
        public static final int inter_distance_seekbar=0x7f08006d;
        public static final int inter_mode_spinner=0x7f08006c;
        public static final int layerAlpha=0x7f08008f;
        public static final int layerHideBtn=0x7f08008e;
        public static final int layerMode=0x7f0800b9;
        public static final int layer_bar=0x7f08000f;
        public static final int layer_colorblend_checkbox=0x7f080090;
        public static final int layer_list_layout=0x7f08008d;
        public static final int layer_listview=0x7f080025;
        public static final int layer_thumbnail=0x7f080003;
        public static final int layerprops_button=0x7f080012;
        public static final int layers=0x7f0800c2;
        public static final int listLayout=0x7f080084;
        public static final int listview=0x7f080076;
        public static final int load=0x7f0800c0;
        public static final int lp_colorpicker=0x7f080091;
        public static final int lp_mode_spinner=0x7f080093;
        public static final int lp_mult_colorpicker=0x7f080092;
        public static final int maxsize_seekbar=0x7f08002e;
        public static final int menu_modeDark=0x7f0800bc;
        public static final int menu_modeLight=0x7f0800bb;
        public static final int menu_modeMultiply=0x7f0800bd;
        public static final int menu_modeOver=0x7f0800ba;
        public static final int merge=0x7f0800b8;
        public static final int mergelayer_button=0x7f080013;
        public static final int mirror_button=0x7f080020;
        public static final int misc_angle_seekbar=0x7f08005f;
        public static final int misc_dabinterval_seekbar=0x7f080057;
        public static final int misc_hue_jitter_seekbar=0x7f08005a;
        public static final int misc_jitter_seekbar=0x7f080058;
        public static final int misc_lum_jitter_seekbar=0x7f08005b;
        public static final int misc_size_jitter_seekbar=0x7f080059;
        public static final int misc_trackattitude_cb=0x7f08005c;
        public static final int misc_trackscalealpha_cb=0x7f08005d;
        public static final int misc_wide_interval_cb=0x7f08005e;
        public static final int move_button=0x7f080019;
        public static final int nav_bar=0x7f080017;
        public static final int newdoc=0x7f0800b2;
        public static final int newlayer=0x7f0800b7;
        public static final int newlayer_button=0x7f080010;
        public static final int onDown=0x7f080009;
        public static final int onLongPress=0x7f08000a;
        public static final int onMove=0x7f08000b;
        public static final int openfile=0x7f0800b3;
        public static final int orientation_button=0x7f08001c;
        public static final int overlay_controls=0x7f08000e;
        public static final int paint_button=0x7f080018;
        public static final int path=0x7f080089;
        public static final int quicklist=0x7f08009e;
        public static final int quicklist_1=0x7f08009f;
        public static final int quicklist_2=0x7f0800a0;
        public static final int quicklist_3=0x7f0800a1;
        public static final int quicklist_4=0x7f0800a2;
        public static final int quicklist_5=0x7f0800a3;
        public static final int quit=0x7f0800c5;
        public static final int relativeLayout01=0x7f080083;
        public static final int rotate_button=0x7f080022;
        public static final int sampler_mode=0x7f080047;
        public static final int sampler_param_seekbar=0x7f080049;
        public static final int sampler_pattern=0x7f080048;
        public static final int saveFileJPG=0x7f0800ac;
        public static final int saveFilePNG=0x7f0800ad;
        public static final int savefile=0x7f0800ab;
        public static final int scroll_container=0x7f08002a;
        public static final int selectbrush=0x7f080099;
        public static final int selectcolor=0x7f0800a4;
        public static final int settings=0x7f0800c4;
        public static final int share=0x7f0800ae;
        public static final int shareIn=0x7f0800b5;
        public static final int shareOutJPG=0x7f0800b0;
        public static final int shareOutPNG=0x7f0800b1;
        public static final int shareOutSPaintGallery=0x7f0800af;
        public static final int size_seekbar=0x7f08002d;
        public static final int sizespd_cb=0x7f080031;
        public static final int sizev_cb=0x7f080030;
        public static final int sizev_seekbar=0x7f08002f;
        public static final int slideLeft=0x7f080007;
        public static final int slideRight=0x7f080008;
        public static final int stored_color_grid=0x7f08007f;
        public static final int tab_bristles=0x7f080037;
        public static final int tab_dab=0x7f08004b;
        public static final int tab_env=0x7f080061;
        public static final int tab_inkwell=0x7f080041;
        public static final int tab_intensity=0x7f08002c;
        public static final int tab_inter=0x7f08006b;
        public static final int tab_misc=0x7f080056;
        public static final int textViewFilename=0x7f080085;
        public static final int thumbnail2_view=0x7f080078;
        public static final int thumbnail_view=0x7f080029;
        public static final int txt_height=0x7f080095;
        public static final int txt_notes=0x7f080096;
        public static final int txt_promo=0x7f080098;
        public static final int txt_width=0x7f080094;
        public static final int upload=0x7f0800c1;
        public static final int webview=0x7f08008c;
        public static final int well_blend_mode=0x7f080043;
        public static final int well_dryout_seekbar=0x7f080044;
        public static final int well_mode=0x7f080042;
        public static final int well_pickup_seekbar=0x7f080045;
        public static final int well_resat_seekbar=0x7f080046;
        public static final int widget44=0x7f080077;
        public static final int zoom_button=0x7f08001a;
    }
    public static final class layout {
        public static final int activity_fullscreen=0x7f030000;
        public static final int bg_dialog=0x7f030001;
        public static final int brush_editor_accordion=0x7f030002;
        public static final int brush_manager=0x7f030003;
        public static final int brush_manager_item=0x7f030004;
        public static final int color_layout=0x7f030005;
        public static final int file_browser=0x7f030006;
        public static final int file_browser_item=0x7f030007;
        public static final int file_dialog_main=0x7f030008;
        public static final int file_dialog_row=0x7f030009;
        public static final int help_dialog=0x7f03000a;
        public static final int layer_list_item=0x7f03000b;
        public static final int lp_dialog=0x7f03000c;
        public static final int new_dialog=0x7f03000d;
        public static final int promo_dlg=0x7f03000e;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int app_name_free=0x7f090001;
        public static final int bg_mode_prompt=0x7f090002;
        public static final int brushcat_brushes=0x7f090003;
        public static final int brushcat_odd=0x7f090004;
        public static final int brushcat_pens=0x7f090005;
        public static final int brushcat_shaders=0x7f090006;
        public static final int brushcat_user=0x7f090007;
        public static final int cancelButtonText=0x7f090008;
        public static final int cant_read_folder=0x7f090009;
        public static final int cdBgProps=0x7f09000a;
        public static final int cdCenter=0x7f09000b;
        public static final int cdDeleteLayer=0x7f09000c;
        public static final int cdDraw=0x7f09000d;
        public static final int cdExit=0x7f09000e;
        public static final int cdGuide=0x7f09000f;
        public static final int cdHideView=0x7f090010;
        public static final int cdLayerProps=0x7f090011;
        public static final int cdMergeLayer=0x7f090012;
        public static final int cdMirror=0x7f090013;
        public static final int cdMove=0x7f090014;
        public static final int cdNewLayer=0x7f090015;
        public static final int cdOrientation=0x7f090016;
        public static final int cdRotate=0x7f090017;
        public static final int cdZoom=0x7f090018;
        public static final int clearprompt=0x7f090019;
        public static final int com_meltelix_app_BrushEditAccordionActivity=0x7f09001a;
        public static final int com_meltelix_app_BrushEditActivity=0x7f09001b;
        public static final int com_meltelix_app_BrushManagerActivity=0x7f09001c;
        public static final int com_meltelix_app_ColorActivity=0x7f09001d;
        public static final int com_meltelix_app_FileBrowserActivity=0x7f09001e;
        public static final int com_meltelix_app_SPaintActivity=0x7f09001f;
        public static final int com_meltelix_app_SettingsActivity=0x7f090020;
        public static final int file_name=0x7f090021;
        public static final int ga_trackingId=0x7f090022;
        public static final int galleryemail=0x7f090023;
        public static final int galleryemailbody=0x7f090024;
        public static final int galleryemailsubject=0x7f090025;
        public static final int grad_mode_prompt=0x7f090026;
        public static final int hint_brushmgr=0x7f090027;
        public static final int hint_filemgr=0x7f090028;
        public static final int indi_erasemode=0x7f090029;
        public static final int indi_maskmode=0x7f09002a;
        public static final int indi_panmode=0x7f09002b;
        public static final int indi_zoom=0x7f09002c;
        public static final int indi_zoommode=0x7f09002d;
        public static final int labelAddColor=0x7f09002e;
        public static final int labelBgColor=0x7f09002f;
        public static final int labelBgTex=0x7f090030;
        public static final int labelBlendMode=0x7f090031;
        public static final int labelColorFilter=0x7f090032;
        public static final int labelColorblendCB=0x7f090033;
        public static final int labelEnterPromo=0x7f090034;
        public static final int labelMultColor=0x7f090035;
        public static final int labelPalette=0x7f090036;
        public static final int labelSweepMode=0x7f090037;
        public static final int labelSweepPreview=0x7f090038;
        public static final int layer_mode_prompt=0x7f090039;
        public static final int loadButtonText=0x7f09003a;
        public static final int location=0x7f09003b;
        public static final int menu_brushes=0x7f09003c;
        public static final int menu_capcam=0x7f09003d;
        public static final int menu_colorsweep=0x7f09003e;
        public static final int menu_colorsweep_alpha=0x7f09003f;
        public static final int menu_colorsweep_brightness=0x7f090040;
        public static final int menu_colorsweep_first2=0x7f090041;
        public static final int menu_colorsweep_first3=0x7f090042;
        public static final int menu_colorsweep_first5=0x7f090043;
        public static final int menu_colorsweep_hilo=0x7f090044;
        public static final int menu_copy=0x7f090045;
        public static final int menu_delete=0x7f090046;
        public static final int menu_edit=0x7f090047;
        public static final int menu_help=0x7f090048;
        public static final int menu_import=0x7f090049;
        public static final int menu_layerMode=0x7f09004a;
        public static final int menu_layers=0x7f09004b;
        public static final int menu_load=0x7f09004c;
        public static final int menu_merge=0x7f09004d;
        public static final int menu_new=0x7f09004e;
        public static final int menu_openfile=0x7f09004f;
        public static final int menu_quicklist=0x7f090050;
        public static final int menu_quicklist_1=0x7f090051;
        public static final int menu_quicklist_2=0x7f090052;
        public static final int menu_quicklist_3=0x7f090053;
        public static final int menu_quicklist_4=0x7f090054;
        public static final int menu_quicklist_5=0x7f090055;
        public static final int menu_quit=0x7f090056;
        public static final int menu_saveFileJPG=0x7f090057;
        public static final int menu_saveFilePNG=0x7f090058;
        public static final int menu_savefile=0x7f090059;
        public static final int menu_select=0x7f09005a;
        public static final int menu_settings=0x7f09005b;
        public static final int menu_share=0x7f09005c;
        public static final int menu_sharein=0x7f09005d;
        public static final int menu_shareoutJPG=0x7f09005e;
        public static final int menu_shareoutPNG=0x7f09005f;
        public static final int menu_shareoutSPaintGallery=0x7f090060;
        public static final int menu_upload=0x7f090061;
        public static final int mm_clear=0x7f090062;
        public static final int mm_editbrush=0x7f090063;
        public static final int mm_effects=0x7f090064;
        public static final int mm_erasemode=0x7f090065;
        public static final int mm_files=0x7f090066;
        public static final int mm_help=0x7f090067;
        public static final int mm_layers=0x7f090068;
        public static final int mm_maskmode=0x7f090069;
        public static final int mm_redo=0x7f09006a;
        public static final int mm_save=0x7f09006b;
        public static final int mm_settings=0x7f09006c;
        public static final int mm_undo=0x7f09006d;
        public static final int mm_view=0x7f09006e;
        public static final int no_data=0x7f09006f;
        public static final int pref_summary_allow_orientation_change=0x7f090070;
        public static final int pref_summary_colors_dropper_counts_bg=0x7f090071;
        public static final int pref_summary_finger_pan=0x7f090072;
        public static final int pref_summary_general=0x7f090073;
        public static final int pref_summary_gui=0x7f090074;
        public static final int pref_summary_gui_big_corners=0x7f090075;
        public static final int pref_summary_gui_big_menu=0x7f090076;
        public static final int pref_summary_gui_big_trig=0x7f090077;
        public static final int pref_summary_gui_bottom_buttons=0x7f090078;
        public static final int pref_summary_ignore_small_zoom=0x7f090079;
        public static final int pref_summary_pen=0x7f09007a;
        public static final int pref_summary_separate_pan_zoom=0x7f09007b;
        public static final int pref_summary_snap_pan=0x7f09007c;
        public static final int pref_summary_snap_zoom=0x7f09007d;
        public static final int pref_summary_undo_back=0x7f09007e;
        public static final int pref_summary_undo_levels=0x7f09007f;
        public static final int pref_summary_use_accordion_brusheditor=0x7f090080;
        public static final int pref_summary_use_envelopes=0x7f090081;
        public static final int pref_summary_use_pressure=0x7f090082;
        public static final int pref_summary_use_size=0x7f090083;
        public static final int pref_title_allow_orientation_change=0x7f090084;
        public static final int pref_title_brushes=0x7f090085;
        public static final int pref_title_colors=0x7f090086;
        public static final int pref_title_colors_dropper_counts_bg=0x7f090087;
        public static final int pref_title_finger_pan=0x7f090088;
        public static final int pref_title_general=0x7f090089;
        public static final int pref_title_gui=0x7f09008a;
        public static final int pref_title_gui_big_corners=0x7f09008b;
        public static final int pref_title_gui_big_menu=0x7f09008c;
        public static final int pref_title_gui_big_trig=0x7f09008d;
        public static final int pref_title_gui_bottom_buttons=0x7f09008e;
        public static final int pref_title_gui_buttons=0x7f09008f;
        public static final int pref_title_gui_size=0x7f090090;
        public static final int pref_title_ignore_small_zoom=0x7f090091;
        public static final int pref_title_orientation=0x7f090092;
        public static final int pref_title_pen=0x7f090093;
        public static final int pref_title_pen_drag=0x7f090094;
        public static final int pref_title_pen_pressure=0x7f090095;
        public static final int pref_title_separate_pan_zoom=0x7f090096;
        public static final int pref_title_snap_pan=0x7f090097;
        public static final int pref_title_snap_zoom=0x7f090098;
        public static final int pref_title_undo=0x7f090099;
        public static final int pref_title_undo_back=0x7f09009a;
        public static final int pref_title_undo_levels=0x7f09009b;
        public static final int pref_title_use_accordion_brusheditor=0x7f09009c;
        public static final int pref_title_use_envelopes=0x7f09009d;
        public static final int pref_title_use_pressure=0x7f09009e;
        public static final int pref_title_use_size=0x7f09009f;
        public static final int promoAcceptedString=0x7f0900a0;
        public static final int promoRejectedString=0x7f0900a1;
        public static final int saveButtonText=0x7f0900a2;
    }
    public static final class style {
        public static final int MainViewTheme=0x7f0a0000;
        public static final int SpaintBar=0x7f0a0001;
        public static final int SpaintBarButton=0x7f0a0002;
        public static final int SpaintBarButtonVertical=0x7f0a0003;
        public static final int SpaintBarVertical=0x7f0a0004;
    }
    public static final class styleable {
        /** Attributes that can be used with a ButtonBarContainerTheme.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ButtonBarContainerTheme_buttonBarButtonStyle com.brirevel.spaint:buttonBarButtonStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #ButtonBarContainerTheme_buttonBarStyle com.brirevel.spaint:buttonBarStyle}</code></td><td></td></tr>
           </table>
           @see #ButtonBarContainerTheme_buttonBarButtonStyle
           @see #ButtonBarContainerTheme_buttonBarStyle
         */
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#buttonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
          @attr name com.brirevel.spaint:buttonBarButtonStyle
        */
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#buttonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
          @attr name com.brirevel.spaint:buttonBarStyle
        */
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        /** Attributes that can be used with a ColorPicker.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ColorPicker_trimColor com.brirevel.spaint:trimColor}</code></td><td></td></tr>
           </table>
           @see #ColorPicker_trimColor
         */
        public static final int[] ColorPicker = {
            0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#trimColor}
          attribute's value can be found in the {@link #ColorPicker} array.
          @attr name com.brirevel.spaint:trimColor
        */
        public static final int ColorPicker_trimColor = 0;
        /** Attributes that can be used with a DragSortListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #DragSortListView_click_remove_id com.brirevel.spaint:click_remove_id}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_collapsed_height com.brirevel.spaint:collapsed_height}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drag_enabled com.brirevel.spaint:drag_enabled}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drag_handle_id com.brirevel.spaint:drag_handle_id}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drag_scroll_start com.brirevel.spaint:drag_scroll_start}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drag_start_mode com.brirevel.spaint:drag_start_mode}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drop_animation_duration com.brirevel.spaint:drop_animation_duration}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_float_alpha com.brirevel.spaint:float_alpha}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_float_background_color com.brirevel.spaint:float_background_color}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_max_drag_scroll_speed com.brirevel.spaint:max_drag_scroll_speed}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_remove_animation_duration com.brirevel.spaint:remove_animation_duration}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_remove_enabled com.brirevel.spaint:remove_enabled}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_remove_mode com.brirevel.spaint:remove_mode}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_slide_shuffle_speed com.brirevel.spaint:slide_shuffle_speed}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_sort_enabled com.brirevel.spaint:sort_enabled}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_track_drag_sort com.brirevel.spaint:track_drag_sort}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_use_default_controller com.brirevel.spaint:use_default_controller}</code></td><td></td></tr>
           </table>
           @see #DragSortListView_click_remove_id
           @see #DragSortListView_collapsed_height
           @see #DragSortListView_drag_enabled
           @see #DragSortListView_drag_handle_id
           @see #DragSortListView_drag_scroll_start
           @see #DragSortListView_drag_start_mode
           @see #DragSortListView_drop_animation_duration
           @see #DragSortListView_float_alpha
           @see #DragSortListView_float_background_color
           @see #DragSortListView_max_drag_scroll_speed
           @see #DragSortListView_remove_animation_duration
           @see #DragSortListView_remove_enabled
           @see #DragSortListView_remove_mode
           @see #DragSortListView_slide_shuffle_speed
           @see #DragSortListView_sort_enabled
           @see #DragSortListView_track_drag_sort
           @see #DragSortListView_use_default_controller
         */
        public static final int[] DragSortListView = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#click_remove_id}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:click_remove_id
        */
        public static final int DragSortListView_click_remove_id = 15;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#collapsed_height}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:collapsed_height
        */
        public static final int DragSortListView_collapsed_height = 0;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#drag_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:drag_enabled
        */
        public static final int DragSortListView_drag_enabled = 10;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#drag_handle_id}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:drag_handle_id
        */
        public static final int DragSortListView_drag_handle_id = 14;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#drag_scroll_start}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:drag_scroll_start
        */
        public static final int DragSortListView_drag_scroll_start = 1;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#drag_start_mode}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:drag_start_mode
        */
        public static final int DragSortListView_drag_start_mode = 13;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#drop_animation_duration}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:drop_animation_duration
        */
        public static final int DragSortListView_drop_animation_duration = 9;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#float_alpha}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:float_alpha
        */
        public static final int DragSortListView_float_alpha = 6;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#float_background_color}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:float_background_color
        */
        public static final int DragSortListView_float_background_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#max_drag_scroll_speed}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:max_drag_scroll_speed
        */
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#remove_animation_duration}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:remove_animation_duration
        */
        public static final int DragSortListView_remove_animation_duration = 8;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#remove_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:remove_enabled
        */
        public static final int DragSortListView_remove_enabled = 12;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#remove_mode}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:remove_mode
        */
        public static final int DragSortListView_remove_mode = 4;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#slide_shuffle_speed}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:slide_shuffle_speed
        */
        public static final int DragSortListView_slide_shuffle_speed = 7;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#sort_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:sort_enabled
        */
        public static final int DragSortListView_sort_enabled = 11;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#track_drag_sort}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:track_drag_sort
        */
        public static final int DragSortListView_track_drag_sort = 5;
        /**
          <p>This symbol is the offset where the {@link com.brirevel.spaint.R.attr#use_default_controller}
          attribute's value can be found in the {@link #DragSortListView} array.
          @attr name com.brirevel.spaint:use_default_controller
        */
        public static final int DragSortListView_use_default_controller = 16;
    };
    public static final class xml {
        public static final int brushedit_menu=0x7f040000;
        public static final int brushmanager_action_menu=0x7f040001;
        public static final int brushmanager_menu=0x7f040002;
        public static final int color_menu=0x7f040003;
        public static final int gallery_action_menu=0x7f040004;
        public static final int gallery_menu=0x7f040005;
        public static final int layer_menu=0x7f040006;
        public static final int menu=0x7f040007;
        public static final int pref_headers=0x7f040008;
        public static final int prefs=0x7f040009;
        public static final int prefs_gui=0x7f04000a;
        public static final int prefs_pen=0x7f04000b;
    }
}
