/*
 * Empty Handler subclass; ChinaMobile.init constructs one without keeping it.
 */
package com.alritra.gamecenter.android.third;

import android.os.Handler;

class IAPHandler extends Handler {

	public IAPHandler() {

	}
}
