/*
 * Background loop that takes commands from the shared MsgQueue and hands each to SendCmd. When
 * SendCmd returns false it puts the command back with readdWork. It pauses 10 ms per pass until
 * setExit(true).
 */
package com.alritra.ssl.connect;

import com.alritra.log.Log;

class SendThread extends Thread {

    static String TAG = SendThread.class.getSimpleName();
    private ISocketSend con = null;
    private MsgQueue queue = null;
    volatile boolean exit = false;

    public void setExit(boolean value) {
        exit = value;
    }

    public SendThread(ISocketSend connection, MsgQueue msgQueue) {

        con = connection;
        queue = msgQueue;
    }

    @Override
    public void run() {

        if (con == null || queue == null) {
            return;
        }

        Log.i(TAG, "Send thread start!");

        while (!exit) {
            try {

                String cmd = queue.getWork().toString();
                boolean done = con.SendCmd(cmd);
                // A false result, from no connection or an over-long command, requeues the command
                // so it is retried on a later pass.
                if (done != true) {
                    queue.readdWork(cmd);
                }

                sleep(10);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }

        Log.i(TAG, "Send thread exit!");
    }
}
