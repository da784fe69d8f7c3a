/*
 * Holds one on-screen button's mapped position, size and label, and converts them to and from a
 * comma-separated string. The string form carries only x, y, width, height and an optional label;
 * enabled and scale exist only in memory.
 */
package com.game.motionelf.floating.panel;

public class ButtonSettings {
	private int mappingX = 0;
	private int mappingY = 0;
	private int mappingWidth = 0;
	private int mappingHeight = 0;
	public boolean enabled = false;
	private float scale = 0;
	private String label = "";
	
	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setMappingX(int v)
	{
		mappingX = v;
	}
	
	public void setLabel(String s)
	{
		label = s;
	}
	
	public int getMappingX()
	{
		return mappingX;
	}
	
	public void setMappingY(int v)
	{
		mappingY = v;
	}
	
	public int getMappingY()
	{
		return mappingY;
	}
	
	public void setMappingWidth(int v)
	{
		mappingWidth = v;
	}
	
	public int getMappingWidth()
	{
		return mappingWidth;
	}
	
	public void setMappingHeight(int v)
	{
		mappingHeight = v;
	}
	
	public int getMappingHeight()
	{
		return mappingHeight;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public ButtonSettings()
	{
		
	}
	
	/**
	 * Fields are read by position: "100,200,60,60,A" sets x 100, y 200, width 60, height 60 and
	 * label A. A number that fails to parse is logged and leaves that field 0. Items after the
	 * fifth are ignored, and a shorter string leaves the remaining fields at their defaults.
	 */
	public ButtonSettings(String cfgString)
	{
		String[] values = cfgString.split(",");
		for(int i = 0 ; i < values.length; i++) {
			switch(i) {
			case 0: 
				try {
					setMappingX(Integer.parseInt(values[i]));
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case 1: 
				try {
					setMappingY(Integer.parseInt(values[i]));
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case 2: 
				try {
					setMappingWidth(Integer.parseInt(values[i]));
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case 3: 
				try {
					setMappingHeight(Integer.parseInt(values[i]));
				} catch(Exception e) {
					e.printStackTrace();
				}		
				break;
			case 4:
				try {
					setLabel(values[i]);
				} catch(Exception e) {
					e.printStackTrace();
				}					
				break;
			}
		}
	}
	
	public String toSerializedString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(mappingX).append(",")
		  .append(mappingY).append(",")
		  .append(mappingWidth).append(",")
		  .append(mappingHeight);
		
		// An empty or null label is omitted, giving "100,200,60,60", which the string constructor
		// reads back with the label left empty.
		if(!(label == null || label.equals(""))) {
			sb.append(",").append(label);
		}
		
		return sb.toString();
	}
}
