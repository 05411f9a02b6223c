/*
 * Background loop that polls the connection every 100 ms until setExit(true), calling Read once
 * per pass while CheckSocket reports eSucc.
 */
package com.alritra.ssl.connect;

import com.alritra.log.Log;

class ReadThread extends Thread {

    static String TAG = ReadThread.class.getSimpleName();

    private ISocketRead con = null;
    /**
     * Declared volatile so that setExit called from another thread is seen by the loop.
     */
    volatile boolean exit = false;

    public void setExit(boolean value) {
        exit = value;
    }

    public ReadThread(ISocketRead connection) {

        con = connection;
    }

    @Override
    public void run() {
        if (con == null) {
            return;
        }

        Log.i(TAG, "Read thread start!");

        while (!exit) {

            // While disconnected, the thread only sleeps and rechecks, so it waits out reconnects
            // without reading.
            eSocketStat stat = con.CheckSocket();
            if (eSocketStat.eSucc != stat) {
                try {

                    sleep(100);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }

                continue;
            }

            try {

                con.Read();
                sleep(100);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

        }

    }
}
