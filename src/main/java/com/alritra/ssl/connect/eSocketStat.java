/*
 * Connection states with fixed integer codes 0, 1 and 2, which GetStat exposes, plus
 * human-readable text from toString.
 */
package com.alritra.ssl.connect;

public enum eSocketStat {

    eSucc(0), eReconnect(1), eFail(2);

    int n;

    eSocketStat(int nn) {
        n = nn;
    }

    public int toInt() {
        return n;
    }

    /**
     * Maps the code rather than the constant name, so logs show phrases such as "ssl connect
     * fail".
     */
    public String toString() {

        String s;
        switch (n) {
        case 0:
            s = "ssl connect succ";
            break;
        case 1:
            s = "ssl reconnect";
            break;
        case 2:
            s = "ssl connect fail";
            break;

        default:
            s = "unknown";
            break;
        }
        return s;
    }
}
