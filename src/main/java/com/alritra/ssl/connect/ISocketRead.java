/*
 * Read-side contract used by ReadThread: CheckSocket reports connection state and Read consumes
 * one frame.
 */
package com.alritra.ssl.connect;

public interface ISocketRead {

    void Read();
    eSocketStat CheckSocket();
}
