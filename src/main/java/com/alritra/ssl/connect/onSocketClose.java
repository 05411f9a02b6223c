/*
 * Declares one no-argument callback method, onSocketClose.
 */
package com.alritra.ssl.connect;

public interface onSocketClose {

    public void onSocketClose();
}
