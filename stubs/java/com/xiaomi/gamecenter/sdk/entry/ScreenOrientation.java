// Stand-in for the Xiaomi game SDK's ScreenOrientation setting.
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	horizontal
}
