/*
 * Two game modes, each holding an int code that toString maps to a readable label, and to
 * "unknown" for any other code.
 */
package com.alritra.game.main;

public enum GameTypeEnum {
	Local(0),
	Connect(1);
	
	int value;
	private GameTypeEnum(int n){
		value = n;
	}
	
	public String toString(){
		switch(value){
		case 0:
			return "Local Game Module";
		case 1:
			return "Connected Game Module";
		default:
			return "unknown";
		}
	}
}
