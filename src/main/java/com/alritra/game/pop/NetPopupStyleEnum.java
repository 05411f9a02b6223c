/*
 * Maps the popup style codes 0–3 to constants; fromInt turns any code outside 0–2 into UnKnown,
 * and toString gives a display label, with UnKnown reported as "Unknown style".
 */
package com.alritra.game.pop;

public enum NetPopupStyleEnum {
	FullScreen(0), WithClose(1), NoClose(2), UnKnown(3);
	
	
	int value;
	NetPopupStyleEnum(int val){
		this.value = val;
	}
	public int toInt(){
		return value;
	}
	public String toString(){
		String rString = "Unknown style";
		switch(value){
		case 0:
			rString = "FullScreen";
			break;
		case 1:
			rString = "WithCloseBtn";
			break;
		case 2:
			rString = "NoCloseBtn";
			break;
		}
		
		return rString;
	}
	static public NetPopupStyleEnum fromInt(int val){
		NetPopupStyleEnum rEnum = UnKnown;
		
		switch(val){
		case 0:
			rEnum = FullScreen;
			break;
		case 1:
			rEnum = WithClose;
			break;
		case 2:
			rEnum = NoClose;
			break;
		}
		
		return rEnum;
	}
	
}
