// Stand-in for the Xiaomi game SDK's PayMode setting.
package com.xiaomi.gamecenter.sdk.entry;

public enum PayMode {
	custom
}
