/*
 * Maps a SIM operator code to one of three carriers, or Unknown.
 */
package com.alritra.phonetype;

/**
 * Mobile operators, from the SIM operator code (MCC+MNC).
 */
public enum PhoneEnum {
	ChinaMobile, ChinaUnicom, ChinaTelecom, Unknown;

	/**
	 * code must not be null. Any code not listed, "" included, gives Unknown.
	 */
	public static PhoneEnum toOperator(String code) {
		if (code.equals("46000") || code.equals("46002") || code.equals("46007") || code.equals("46008")) {
			return ChinaMobile;
		}
		if (code.equals("46001") || code.equals("46006") || code.equals("46009")) {
			return ChinaUnicom;
		}
		if (code.equals("46003") || code.equals("46005") || code.equals("46011")) {
			return ChinaTelecom;
		}
		return Unknown;
	}
}
