package com.meltelix.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brirevel.spaint.R;
import com.meltelix.engine.BitmapCache;
import com.meltelix.engine.Layer;

import java.util.List;

// Adapter for the layers list
class LayerAdapter  extends BaseAdapter 
implements View.OnClickListener, AlphaSlider.AlphaSliderListener
{


    private List<Layer> _layers;
    private Context _c;
    private Controller _controller;

    public LayerAdapter(Context c, Controller con, List<Layer> layers)
    {
            super();
            _c = c;
            _controller = con;
            _layers = layers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
            View v = convertView;
            // A new row is inflated only when there is no recycled convertView. Either way its
            // thumbnail, visibility icon, highlight and tags are set for this position below.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)_c.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.layer_list_item, null);
            }

                ImageView iv = (ImageView)v.findViewById(R.id.layer_thumbnail);
                int cx = iv.getLayoutParams().width;
                int cy = iv.getLayoutParams().height;

                // The thumbnail is requested at the image view's layout-param size, so the bitmap
                // matches the slot declared in the row layout.
                Bitmap b = State.inst().get_doc().getLayerThumbnail(position, cx, cy);

                // show the layer thumbnail
                iv.setImageBitmap(b);

                ImageButton btn = (ImageButton)v.findViewById(R.id.layerHideBtn);

                if (State.inst().get_doc().getLayerAt(position).is_visible()) {
                        btn.setImageBitmap(BitmapCache.inst().getBitmap(R.drawable.icon_layer_visible));
                }
                else {
                        btn.setImageBitmap(BitmapCache.inst().getBitmap(R.drawable.icon_layer_invisible));
                }
                btn.setOnClickListener(this);

                int layer = State.inst().get_doc().get_currentLayer();

                if (layer == position) {
                    // Only the current layer's row gets a background here. Other rows get the
                    // layout's default back, as a recycled row may carry the highlight.
                    v.setBackgroundColor(_c.getResources().getColor(R.color.selected_fill));

                }
                else v.setBackground(null);

                // The row position is stored in the tag so that the single shared click listener
                // can tell which layer to toggle.
                btn.setTag(position);

                AlphaSlider alphaSlider = (AlphaSlider) v.findViewById(R.id.layerAlpha);
                alphaSlider.setTag(position);

                alphaSlider.set_alpha(State.inst().get_doc().getLayerAt(position).get_alpha());
                alphaSlider.set_listener(this);
            
            
            return v;
    }


    public void onClick(View v) 
    {
            // This unboxes the Integer position stored as the button's tag when the row was
            // bound.
            int position = (Integer)v.getTag();
            _controller.doToggleLayer(position);
    }


    @Override
    public int getCount() 
    {
            return _layers.size();
    }

    @Override
    public Object getItem(int i) 
    {
            return _layers.get(i);
    }

    @Override
    public long getItemId(int i) 
    {
            // The item id is just the list position.
            return i;
    }

    @Override
    public void onAlphaSlide(int pos, int alpha) 
    {
            _controller.doSetLayerAlpha(pos, alpha);
    }
}
