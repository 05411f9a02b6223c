// Stand-in for the Xiaomi game SDK's MiGameType setting.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
	online
}
