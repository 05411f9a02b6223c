/*
 * bTest is fixed at class load: true only if the test string is exactly "true".
 */
package com.alritra.test;

import com.alritra.game.main.CGetString;
import com.alritra.threecard.R;

public class CTest {
	public static boolean bTest = CGetString.Get(R.string.test).equals("true");
}
