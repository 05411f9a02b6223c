/*
 * Send-side contract used by SendThread; SendCmd returns false to have the command requeued.
 */
package com.alritra.ssl.connect;

public interface ISocketSend {

    boolean SendCmd(String s);
}
