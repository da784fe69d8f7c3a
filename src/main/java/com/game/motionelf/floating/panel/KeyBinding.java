/*
 * Holds one key binding with code, type, param and text, parsed from and written back to a
 * comma-separated string. The constructor fills the fields from up to three segments. serialize
 * rebuilds the string, choosing param or text for the third segment by code.
 */
package com.game.motionelf.floating.panel;

import com.android.motionelf.AppConfig;

public class KeyBinding {

	public KeyBinding(){
	}
	
	/**
	 * Splits on commas and ignores any segment after the third. A segment that fails to parse
	 * leaves that field at its default of code 0 or type 0. For example, "22,1,5" sets code 22 and
	 * param 0, then type 1, then param 5.
	 */
	public KeyBinding(String str){
		
		String segs[] = str.split(",");
		for( int idx = 0; idx < segs.length; idx++ ){
				
			switch( idx ){
			case 0:
				try{
					setCode( Integer.parseInt(segs[idx]) );
				}catch( Exception e ){
					e.printStackTrace();
				}
				// Codes 22 and 23, alone or offset by 256, get param 0, and 122 gets param 8. A
				// numeric third segment read afterwards still overrides these values.
				if( getCode() == 22 || getCode() - 256 == 22 || getCode() == 23 || getCode() - 256 == 23 )
					setParam( 0 );
				if( getCode() == 122 )
					setParam( 8 );
				break;
			case 1:
				try{
					setType( Integer.parseInt(segs[idx]) );
				}catch( Exception e ){
					e.printStackTrace();
				}
				break;
			case 2:
				// A numeric third segment becomes param, and anything else becomes text. For
				// example, "30,2,abc" keeps param 15 and sets text to "abc".
				if( AppConfig.isNumeric(segs[idx]) ){
					setParam( Integer.parseInt(segs[idx]));
				}else{
					try{
						setText( segs[idx] );
					}catch( Exception e ){
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}		
	}
	

	
    private int code = 0;
    private int type = 0;
    private int param = 15;
    private String text = "";
    
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setText(String text){
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public String getText(){
		return text;
	}
	
	public void setParam(int param){
		this.param = param;
	}
	
	public int getParam(){
		return param;
	}
	
	public String serialize(){
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(code);
		sb.append(",");
		sb.append(type);
		
		// Codes 27, 22 and 23, with or without the 256 offset, always write param, even a default
		// of 15. Other codes write text only when it is non-empty, so "30,2,abc" round-trips,
		// while "30,2,5" serializes as "30,2".
		if( code == 27 || getCode() - 256 ==  27 || getCode() == 22 || getCode() - 256 ==  22 || getCode() == 23 || getCode() - 256 ==  23 ){
			sb.append(",");
			sb.append(param);
		}else{
			if( text != null && !text.equals("") ){
				sb.append(",");
				sb.append(text);
			}
		}
		return sb.toString();
	}
	
}
