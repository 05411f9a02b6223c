/*
 * Keeps one TCP connection to the server address from CServerMgr and moves text commands over it
 * in length-prefixed frames. Construction starts a background connect, a SendThread and a
 * ReadThread. The SendThread drains the MsgQueue that AddCmd fills, calling SendCmd for each
 * command. The ReadThread calls Read whenever CheckSocket reports success. Each frame is a
 * four-character hex length followed by a body passed through nativeDecode, keyed by the session
 * ID plus the length, and incoming bodies are then zlib-decompressed. Received text and socket
 * errors are posted to SocketHandler, which forwards valid JSON to the OnMsgCall callback or
 * closes the socket and signals mhandler with SSLCONNECTERROR.
 */
package com.alritra.ssl.connect;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alritra.game.main.CServerMgr;
import com.alritra.game.tools.ZLibUtils;
import com.alritra.log.Log;
import com.alritra.recorder.CValid;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

@SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi", "NewApi"})
public class CSocketConnect extends CConnect
    implements ISocketSend, ISocketRead {
    static String TAG = CSocketConnect.class.getSimpleName();

    // Value that InputStream.read returns at end of stream; Read treats it as a closed connection.
    static int SOCKETERRORSIG = -1;
    // Upper bound on a command's character count; SendCmd refuses longer commands and returns
    // false.
    static int MAXBUFFER = 64000;
    // Message code sent to the external mhandler when a send fails or the socket closes, unless
    // Release has already set bClose.
    static int SSLCONNECTERROR = 1000;
        
    // Field initializers such as handler and createRunnable have already run by this point, so the
    // connect thread started below can use them. Opening the socket blocks, so it runs on its own
    // thread, while the read thread polls CheckSocket until the connection is up.
    public CSocketConnect() {
        
        state = new CConnectState();
      
        Log.i(TAG, "init CSocketConnect");

        m_ip = CServerMgr.getins().getIp();
        Log.i(TAG, "target host address is " + m_ip);

        m_port = CServerMgr.getins().getPort();
        Log.i(TAG, "target host port is " + m_port);

        if(state.canCreate()) {
            new Thread(createRunnable).start();
        }
    
        
        queue = new MsgQueue();

        sThread = new SendThread(this, queue);
        sThread.start();
        
        rThread = new ReadThread(this);
        rThread.start();
        
    }

    public boolean IsConnect() {
        return m_bConnect == eSocketStat.eSucc;
    }

    // Returns the eSocketStat code: 0 connected, 1 reconnecting, 2 failed.
    public int GetStat() {
        return m_bConnect.toInt();
    }

    // Marks the state as reconnecting and opens a fresh socket on a new thread; unlike the
    // constructor, it does not consult state.canCreate().
    public void ReConnect() {
        m_bConnect = eSocketStat.eReconnect;
        new Thread(createRunnable).start();
    }

    public void SetCall(OnMsgCall callback) {
        call = callback;
    }

    Socket socket = null;
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;

    // Created during construction, so its messages are handled on the constructing thread's
    // Looper.
    SocketHandler handler = new SocketHandler();
    MsgQueue queue = null;

    int m_sessionID = 0;
    boolean bClose = false;

    SendThread sThread;
    ReadThread rThread;

    String m_ip;
    int m_port;

    eSocketStat m_bConnect = eSocketStat.eFail;
     OnMsgCall call;
    
    CConnectState state = null;
        
    // Blocking: connects, opens the buffered streams, then reads the four-hex-digit session ID
    // that the server sends first. A zero ID, including one left by a failed or short read, is
    // treated as a socket error and returns before the state is marked Created. On success
    // m_bConnect becomes eSucc, which lets ReadThread and SendCmd use the streams, and the
    // callback hears OnNet(NetSucc).
    public void CreateSocket() {

        Log.i(TAG, "create socket");

        try {
            state.setState(CConnectState.Creating);
            socket = new Socket(m_ip, m_port);
            // Disables Nagle's algorithm so small command frames go out without delay.
            socket.setTcpNoDelay(true);
            Log.i(TAG, "create socket 1");

            CreateInputStream();
            Log.i(TAG, "create socket 2");
            CreateOutputStream();
            Log.i(TAG, "create socket 3");

            ReadSessionID();
            if (m_sessionID == 0) {
                SocketErr();
                return;
            }
            else {
                m_bConnect = CheckSocket();
                if (call != null && m_bConnect == eSocketStat.eSucc) {
                    call.OnNet(OnMsgCall.NetSucc);
                    Log.d(TAG, "create socket succ, notify c++");
                }
                else {
                    Log.e(TAG, "create socket fail, notify c++");
                }

            }
            state.setState(CConnectState.Created);

        } catch (UnknownHostException e1) {
            e1.printStackTrace();
            // Connection failures only set eFail; no SOCKETCLOSED message is posted, so mhandler
            // is not told here.
            m_bConnect = eSocketStat.eFail;
        } catch (IOException e1) {
            e1.printStackTrace();
            m_bConnect = eSocketStat.eFail;
        }

        Log.i(TAG, "create socket done...");
    }

    private void CreateInputStream() {
        InputStream in;
        try {
            in = socket.getInputStream();
            bis = new BufferedInputStream(in);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void CreateOutputStream() {
        OutputStream os;
        try {
            os = socket.getOutputStream();
            bos = new BufferedOutputStream(os);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void CloseSocket() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // A closed or half-shut socket is closed and dropped here, so polling this from ReadThread
    // also cleans up dead connections.
    public eSocketStat CheckSocket() {

        eSocketStat stat;
        if (socket == null || socket.isClosed() == true
                || socket.isInputShutdown() == true
                || socket.isOutputShutdown() == true) {
            CloseSocket();
            stat = eSocketStat.eFail;
        }
        else {
            stat = eSocketStat.eSucc;
        }

        return stat;
    }

    public void AddCmd(String s) {
        Log.i(TAG, "Add a command " + s);

        queue.addWork(s);
    }

    // Formats the value as four uppercase hex digits in ASCII, e.g. 300 becomes "012C"; this is
    // the frame length header that ReadSessionID and Read parse back with radix 16.
    public byte[] intToByteArray(int i) {
        String str  = String.format("%04X", i);
        Log.d(TAG, "length is " + str);
                
        return str.getBytes();
    }

    private native byte[] nativeDecode(int sessionID, byte[] data, int n);

    // Renders each byte as two lowercase hex digits followed by a space, e.g. {0x0A, 0xFF} gives
    // "0a ff "; null or empty input returns null. It is used here only for logging.
    public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    // Returns true when the command is written or deliberately dropped. Returns false when it is
    // too long or no connection is up, and SendThread then puts it back in the queue. The frame is
    // the hex byte-length header followed by the nativeDecode output.
    public boolean SendCmd(String s) {
        boolean done = false;
        if (s.length() >= MAXBUFFER) {
            Log.i(TAG, "command too long....");
        }
        else if (m_bConnect == eSocketStat.eSucc && bos != null) {
            
            Log.i(TAG, "Send command through socket - " + s);

            // If the socket died since the last check, it is reopened inline on the send thread
            // before writing.
            if (eSocketStat.eFail == CheckSocket() && state.canCreate()) {
                CreateSocket();
            }

            try {

                byte[] data = s.getBytes();
                int dlen = data.length;
                // Payloads of 10 bytes or fewer are discarded but reported as done, so SendThread
                // does not requeue them.
                if (dlen <= 10) {
                    Log.e(TAG, "Invalid data, drop it...");
                    done = true;
                }
                else {
                    byte[] blen = intToByteArray(dlen);
                    Log.d(TAG, "cmd length is " + dlen);
                    {
                        // The key is the session ID plus the byte count written in the header,
                        // e.g. session 5 and a 20-byte command give 25; Read forms the same sum
                        // from the received length.
                        data = nativeDecode(m_sessionID + dlen, data, dlen);
                        String encode = bytesToHexString(data);
                        Log.d(TAG, "encode msg is " + encode);
                    }

                    bos.write(blen);
                    bos.write(data);
                    bos.flush();

                    done = true;
                }

            } catch (IOException e) {

                // A write failure is reported outward, but m_bConnect stays eSucc and done stays
                // false, so the command is requeued.
                if (mhandler != null && bClose == false) {
                    mhandler.sendEmptyMessage(SSLCONNECTERROR);
                }

                e.printStackTrace();
            }
        }
        return done;
    }

    // Reads four ASCII hex digits, e.g. "00FF" gives 255. A read may return fewer than four bytes,
    // so readFully fills in the rest. Any failure, including a non-hex header, leaves m_sessionID
    // at 0.
    public void ReadSessionID() {
        Log.d(TAG, "Read sessionID...");

        m_sessionID = 0;
        try {
            byte[] blen = new byte[4];
            int nlen = bis.read(blen, 0, 4);
            if (nlen > 0) {
                new DataInputStream(bis).readFully(blen, nlen, 4 - nlen);
                m_sessionID = Integer.parseInt(new String(blen), 16);
                Log.d(TAG, "Read sessionID is " + m_sessionID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Read SessionID done");
    }

    // Reads one frame: a four-hex-digit length, then that many body bytes, each completed with
    // readFully after a partial read. The body goes through nativeDecode with m_sessionID plus the
    // length, then zlib decompression. Non-empty text is posted to SocketHandler as READMESSAGEID,
    // so it is handled off the read thread.
    public void Read() {
        if (m_bConnect == eSocketStat.eSucc) {

            try {
                byte[] blen = new byte[4];

                int nlen = bis.read(blen, 0, 4);
                int dlen = 0;
                if (nlen > 0) {
                    new DataInputStream(bis).readFully(blen, nlen, 4 - nlen);
                    dlen = Integer.parseInt(new String(blen), 16);
                    Log.d(TAG, "cmd data length is " + dlen);
                }else if (SOCKETERRORSIG == nlen) {
                    SocketErr();
                }
                byte[] dbuffer = new byte[dlen];
                nlen = bis.read(dbuffer, 0, dlen);
                if (nlen > 0) {
                    new DataInputStream(bis).readFully(dbuffer, nlen, dlen - nlen);
                    nlen = dlen;
                    dbuffer = nativeDecode(m_sessionID + nlen, dbuffer, nlen);
                    byte[] dpress = ZLibUtils.decompress(dbuffer);
                    String sdp = new String(dpress);
                    Log.d(TAG, sdp);

                    if (sdp != null && sdp.equals("") == false) {
                        Message msg = new Message();
                        msg.what = READMESSAGEID;
                        msg.obj = sdp;

                        handler.sendMessage(msg);
                    }
                }else if (SOCKETERRORSIG == nlen) {
                    SocketErr();
                }

            } catch (IOException e) {
                e.printStackTrace();
                SocketErr();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Posts SOCKETCLOSED rather than closing directly, so teardown runs on SocketHandler's thread.
    void SocketErr() {
        Message msg = new Message();
        msg.what = SOCKETCLOSED;
        
        handler.sendMessage(msg);
    }

    // Only text that CValid accepts as JSON reaches the callback, which must already be set with
    // SetCall.
    void ProcessReMsg() {
        if (CValid.isValidJson(m_strRe)) {
            call.OnMsg(m_strRe);
        }
    }

    String m_strRe;

    class SocketHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SENDMESSAGEID) {

                String send = (String) msg.obj;
                Log.i(TAG, "Send msg " + send);

            }
            else if (msg.what == READMESSAGEID) {

                String read = (String) msg.obj;
                Log.i(TAG, "Read msg " + read);
                
                m_strRe = read;
                ProcessReMsg();

            }
            else if(msg.what == SOCKETCLOSED) {
                // Closing here and setting eFail stops Read and SendCmd from touching the streams;
                // bClose suppresses the outward error after Release.
                CloseSocket();
                m_bConnect = eSocketStat.eFail;
                
                if (mhandler != null && bClose == false) {
                    mhandler.sendEmptyMessage(SSLCONNECTERROR);
                }
            }
        }
    }

    Handler mhandler;
    
    // Passes a locally produced JSON string to the same callback that server messages use.
    public void sendCmdToCpp(String cmd) {
        if (call != null && CValid.isValidJson(cmd)) {
            call.OnMsg(cmd);
        }
        else{
            Log.e(TAG, " can not send msg to cpp");
        }
    }
 
    Runnable   createRunnable = new Runnable() {
        public void run() {
            CreateSocket();
        }
    };

    // Setting bClose stops later errors from being reported outward; the worker threads end at
    // their next check of the exit flag.
    public void Release() {
        CloseSocket();
        bClose = true;

        if (queue != null) {
            queue.clear();
        }
        if (sThread != null) {
            sThread.setExit(true);

        }
        if (rThread != null) {
            rThread.setExit(true);
        }
    }

    // What codes for SocketHandler; Read posts READMESSAGEID and SocketErr posts SOCKETCLOSED.
    public static int SENDMESSAGEID = 1;
    public static int READMESSAGEID = 2;
    public static int SOCKETCLOSED = 3;

    public void setHandler(Handler messageHandler) {
        
        mhandler = messageHandler;
    }
}
