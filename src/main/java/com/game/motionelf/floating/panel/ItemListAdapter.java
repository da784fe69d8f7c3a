/*
 * Supplies the rows of the sensitivity panel's list from its own copy of a list of ButtonSettings.
 * Each row reuses a ViewHolder, shows the item's label and shows a check icon only at the panel's
 * selectedIndex. Drawing the selected row has side effects on the panel: it calls selectConfig
 * with that item and fills both description views. So a list redraw also refreshes the panel's
 * current selection and description. The adapter therefore depends on selectedIndex being set
 * before the list is drawn.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
	
	final SensitivityPanel panel;
	
	/**
	 * Counts consecutive getView calls for position 0. A call for any other position resets it,
	 * and so does setItems.
	 */
	public int count = 0;
	
	private Context context;
    private LayoutInflater inflater;
    /**
     * setItems copies entries into this list, so later changes to the caller's list do not reach
     * the adapter until setItems runs again.
     */
    private ArrayList items = new ArrayList();
    
    
    public void reset(){
    
    }
    
    public ItemListAdapter(SensitivityPanel panel, Context ctx) {

    	this.panel = panel;
    	this.context = ctx;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }
    
    public void setItems(ArrayList items) {
    	count = 0;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	// A position past the end gives a null item. The holder is then cleared, and the row's
    	// text and icon keep whatever they showed before.
    	ButtonSettings item = position < items.size() ? (ButtonSettings)items.get(position) : null;
    	ViewHolder h; 
    	View v;
    	
    	// create a new view of my layout and inflate it in the row
        if (convertView == null) {
             
        	h = new ViewHolder(panel);
             
        	v = inflater.inflate(R.layout.selfdefine_simple_list_item2, null);
            h.icon = (ImageView) v.findViewById(R.id.image1);
            h.title = (TVTextView) v.findViewById(R.id.text1);
             
            // The tag carries the holder, so a recycled convertView reuses its looked-up child
            // views instead of searching again.
            v.setTag(h);
        } else {
        	h = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        
        if( position == 0  )
        	count++;
        else
        	count = 0;
        
        // Repeat calls for position 0 return the view unchanged once count passes 2 and is a
        // multiple of 4, that is on calls 4, 8 and so on, if the view already holds this item.
        if( count > 2 && count % 4 == 0 && h.getItem() == item )
        	return v;
        
        h.setItem( item );
        if( item != null )
        {
            h.title.setText( item.getLabel() );
            // This runs on every redraw of the selected row, so selectConfig may be called many
            // times for the same item.
            if( position == panel.selectedIndex ){
                h.setIconVisible( true );
                
                panel.selectConfig( item );
                // The description comes from the item's mappingX. tvDesc2 is then given the same
                // text, so both views always match after this row is drawn.
                panel.tvDesc.setText( FloatingConfig.getJsDescription(context, h.getItem().getMappingX()) );
                panel.tvDesc2.setText( panel.tvDesc.getText() );
            }else
                h.setIconVisible( false );
        }
       
        return v;
    }
}
