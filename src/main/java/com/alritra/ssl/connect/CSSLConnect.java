/*
 * Keeps one TLS socket to the address resolved from the urlserver string resource, on port 9000.
 * It turns the incoming stream into JSON messages, each ending in a newline and a NUL, and hands
 * them to an OnMsgCall. The constructor starts the connect on its own thread and starts the send
 * and read threads. CreateSocket sets m_bConnect to eSucc only after the handshake, the hostname
 * check and both streams succeed. Incoming chunks from Read go through SSLHandler into m_strRe,
 * and each complete, valid frame reaches OnMsg. Socket failures set eFail and, unless Release ran
 * first, post SSLCONNECTERROR to the handler passed to setHandler.
 */
package com.alritra.ssl.connect;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.alritra.game.main.CGetString;
import com.alritra.log.Log;
import com.alritra.threecard.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi", "NewApi" })
public class CSSLConnect extends CConnect implements ISocketSend,ISocketRead{	
	static String TAG="CSSLConnect";
	// The value InputStreamReader.read returns at end of stream; Read compares its result to it.
	static int SOCKETERRORSIG = -1;
	// Limit in chars, not bytes: SendCmd rejects a 64000-char string but sends one of 63999.
	static int MAXBUFFER = 64000;
	static int SSLCONNECTERROR = 1000;
	// Message ids that Read and the send path post to SSLHandler.
	public static int SENDMESSAGEID = 1; 
	public static int READMESSAGEID = 2;
	public static int SOCKETCLOSED  = 3;
	// Frame delimiter for incoming messages; the terminator is not part of the command passed to
	// OnMsg.
	static String EndStr = "\n\0";
	OnMsgCall call;
	Handler mhandler;
	SSLSocketFactory fac = null;
	SSLSocket socket = null;
	BufferedInputStream bis=null;  
	InputStreamReader reader=null;
    BufferedOutputStream bos=null;
    // AddCmd only enqueues here; the queue is handed to SendThread together with this object.
    MsgQueue queue=new MsgQueue();
    // Set by Release before it closes the socket, so failures caused by that close are not
    // reported as SSLCONNECTERROR.
    boolean bClose = false;
    
    String m_strRe = null;//注意：在读取数据时，有可能一条消息被分到多次读。
    // Starts as eFail. ReConnect sets eReconnect, CreateSocket sets eSucc or eFail, and a
    // SOCKETCLOSED message sets eFail. Read and SendCmd do nothing unless it is eSucc.
    eSocketStat m_bConnect = eSocketStat.eFail;
    
    // Shared body for each connect attempt; the constructor and ReConnect each start it on a new
    // thread, so connecting never blocks the caller.
    Runnable createRunnable=new Runnable() {  
            public void run() {  
               CreateSocket(m_ip);
            }  
     };
	// Resolves the host synchronously. If resolution fails, the remaining setup is skipped, and
	// handler and the threads stay unset.
	public CSSLConnect() {
		try {
			Log.i(TAG, "init CSSLConnect");
			Init();
			String server = CGetString.Get(R.string.urlserver);
			Log.d(TAG, "server is "+ server);
			m_host = server;
			// The name is kept in m_host for the certificate hostname check, while the socket
			// itself is opened to the numeric m_ip.
			InetAddress addr = InetAddress.getByName(server);
			m_ip = addr.getHostAddress();
			Log.i(TAG, "target host address is " + m_ip);
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { new MyTrustManager() },
					new SecureRandom());
			fac = sc.getSocketFactory();
			new Thread(createRunnable).start();
			// handler is assigned before the read thread starts, since Read posts every chunk to
			// it.
			handler = new SSLHandler();
			sThread = new SendThread(this, queue);
			sThread.start();
			rThread = new ReadThread(this);
			rThread.start();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	public boolean IsConnect(){
		return m_bConnect==eSocketStat.eSucc;
	}
	public int GetStat(){
		return m_bConnect.toInt();
	}
	// The state becomes eReconnect before the attempt starts, so CConnectMgr's poll reports
	// reconnecting until CreateSocket sets eSucc or eFail. If fac is null, CreateSocket does
	// nothing and the state stays eReconnect.
	public void ReConnect(){
		m_bConnect = eSocketStat.eReconnect;
		new Thread(createRunnable).start();
	}
	public void SetCall(OnMsgCall _call){
		this.call = _call;
	}
	String m_ip;
	String m_host;
	// Only the createSocket(String, int) override of the wrapping factory is used here. It
	// resolves the string, writes it into the InetAddress by reflection, then opens the socket
	// through fac.
	public void CreateSocket(String ip) {
		Log.i(TAG, "create socket");
		if (fac != null) {
			SocketFactory factory = new SSLSocketFactory() {
				@Override
				public Socket createSocket(InetAddress address, int port,
						InetAddress localAddress, int localPort) throws IOException {
					return fac.createSocket(address,port,localAddress,localPort);
				}
				
				@Override
				public Socket createSocket(String host, int port,
						InetAddress localHost, int localPort) throws IOException,
						UnknownHostException {
					return fac.createSocket(host, port,localHost,localPort);
				}
				
				@Override
				public Socket createSocket(InetAddress host, int port)
						throws IOException {
					return fac.createSocket(host,port);
				}
				
				@Override
				public Socket createSocket(Socket s, String host,
						int port, boolean autoClose) throws IOException {
					return null;
				}
				
				@Override
				public Socket createSocket(String host,
						int port) throws IOException,
						UnknownHostException {
					InetAddress inetAddress = InetAddress.getByName(host);
		            injectHostname(inetAddress, host);
		            return fac.createSocket(inetAddress,port);
				}
				
				// Writes the string into InetAddress's private hostName field; any reflection
				// failure is swallowed and the address is used unchanged.
				private void injectHostname(InetAddress inetAddress, String host) {
		            try {
		                Field field = InetAddress.class.getDeclaredField("hostName");
		                field.setAccessible(true);
		                field.set(inetAddress, host);
		            } catch (Exception ignored) {
		            }
		        }

				@Override
				public String[] getDefaultCipherSuites() {
					return null;
				}

				@Override
				public String[] getSupportedCipherSuites() {
					return null;
				}
		    };

			try {
				Log.i(TAG, "ip = " + ip);
				socket = (SSLSocket) factory.createSocket(ip, 9000);
				// Reads block for at most 15 s; Read logs the resulting SocketTimeoutException and
				// returns.
				socket.setSoTimeout(15000);
				socket.setUseClientMode(true);
				socket.setTcpNoDelay(true);
				socket.startHandshake();
				// Because the socket was opened by IP, the certificate is checked here against
				// m_host after the handshake. On a mismatch the socket is closed and
				// SSLPeerUnverifiedException, an IOException, is thrown; the catch below then sets
				// eFail.
				if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(m_host, socket.getSession())) {
					socket.close();
					throw new SSLPeerUnverifiedException("server certificate does not match " + m_host);
				}
				Log.i(TAG, "create socket 1");
				CreateInputStream();
				Log.i(TAG, "create socket 2");
				CreateOutputStream();
				Log.i(TAG, "create socket 3");
				// eSucc is set only after both streams exist, and OnNet(NetSucc) is raised only then.
				m_bConnect = CheckSocket();
				if(call != null && m_bConnect == eSocketStat.eSucc){
					call.OnNet(OnMsgCall.NetSucc);
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				m_bConnect = eSocketStat.eFail;
			} catch (IOException e) {
				e.printStackTrace();
				m_bConnect = eSocketStat.eFail;
			}
		}
		
		Log.i(TAG, "create socket done");
	}
	
	private void CreateInputStream(){
		try {
			Log.d(TAG, "CreateInputStream 1");
			 InputStream in=socket.getInputStream(); 
			 Log.d(TAG, "CreateInputStream 2");
			 bis=new BufferedInputStream(in);
			 reader=new InputStreamReader(bis);
			 Log.d(TAG, "CreateInputStream 3");
		}  catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	private void CreateOutputStream(){
		 OutputStream os=null;  
		try {
			os = socket.getOutputStream();
			bos=new BufferedOutputStream(os);
		} catch (IOException e) {
			e.printStackTrace();
		}  
	}
	private void Init(){
		int buildVer = Build.VERSION.SDK_INT;
		Log.i(TAG, "current system version is " + buildVer);

		if(Build.VERSION_CODES.GINGERBREAD  > buildVer){
		}
	}
	public void CloseSocket(){
		try {
			if(socket!=null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// Valid only if the socket exists, is open and neither direction has been shut down.
	public eSocketStat CheckSocket(){
		//validity of socket
		if(socket == null || socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()){
			return eSocketStat.eFail;
		}
		else
		      return eSocketStat.eSucc;
	}
	//////////////////////////////////////////////////////
	SSLHandler handler;
	SendThread sThread;
	ReadThread rThread;
	/////////////////////////////////////////////////////
	public void AddCmd(String s){
		Log.i(TAG, "Add a command " + s);
		queue.addWork(s);
	}
	// Returns true only after the whole string has been written and flushed. The bytes come from
	// String.getBytes, so the platform default charset applies.
	public boolean SendCmd(String s){
		boolean ret = false;
		
		//validity of   limit 
		if(s.length() >= MAXBUFFER ){
			Log.i(TAG, "command too long....");
			return ret;
		}
		
		if(m_bConnect  != eSocketStat.eSucc || bos == null)
			return ret;
		
		Log.i(TAG, "Send command through socket");
		
		// If the socket has died while the state still says eSucc, it is rebuilt here,
		// synchronously on the caller's thread, before the write.
		if(eSocketStat.eFail == CheckSocket()){
			CreateSocket(m_ip);
		}
		try {
			bos.write( s.getBytes());
			bos.flush();
			ret = true;
		} catch (IOException e) {
			// A write failure is reported to the outer handler only if Release has not started
			// closing the socket.
			if(mhandler!=null && !bClose){
				mhandler.sendEmptyMessage(SSLCONNECTERROR);
			}
			e.printStackTrace();
		}
		return ret;
	}

	private void ResetBuffer(){
		for(int n=0; n<buffer.length; n++){
			buffer[n] = 0;
		}
	}
	///////////////////////////////////////////////////
	char[] buffer = new char[1024];
	// Blocks for up to 15 s, and a timeout is only logged. At most 1024 chars are read per call,
	// so one message can span several calls; the reader keeps a character split between reads. A
	// result of -1 means the peer ended the stream, and any other read error means the connection
	// broke; both are posted as SOCKETCLOSED.
	public void Read() {
		if(m_bConnect!=eSocketStat.eSucc)
			return;
		ResetBuffer();
		try {
			  int nlen = 0;
			  // A zero-length read posts nothing; only positive counts become READMESSAGEID
			  // messages and -1 becomes SOCKETCLOSED.
			  if((nlen = reader.read(buffer,0,buffer.length))>0){
				  String str = new String(buffer, 0, nlen);
				  if(str!=null && !str.equals("")){
					  Message msg = new Message();
					  msg.what = READMESSAGEID;
					  msg.obj = str;
					  // Passing the chunk through the handler keeps all of m_strRe's reassembly on
					  // the handler's thread.
					  handler.sendMessage(msg);
				  }
			  }
			  else if(SOCKETERRORSIG == nlen ){
				  Message msg = new Message();
				  msg.what = SOCKETCLOSED ;
				  handler.sendMessage(msg);
				
			  }
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(SOCKETCLOSED);
			}
			catch(Exception e){
				e.printStackTrace();
			}
	}
	// A frame counts as valid only if it parses as a whole JSON object; other frames are logged
	// and skipped.
	boolean isValid(String cmd){
		boolean valid = true;
		try {
			new JSONObject(cmd);
		} catch (JSONException e) {
			Log.e(TAG, "error cmd - " + cmd);
			e.printStackTrace();
			valid = false;
		}
		return valid;
	}
	
	// Takes complete frames off the front of m_strRe and recurses once per extra frame. With
	// m_strRe "{a}\n\0{b}\n\0{c", OnMsg gets {a} and then {b}, and "{c" stays until a later chunk
	// brings its terminator. Frames are consumed even when call is null or the frame is invalid.
	void ProcessReMsg(){
		int  nIndex =  m_strRe.indexOf(EndStr);
		if(-1 != nIndex) {//can find end str...
			String cmd =m_strRe.substring(0,nIndex);
			Log.i(TAG, "cmd is " + cmd);
			if(call !=null){
				if(isValid(cmd)){
					call.OnMsg(cmd);
				}
			}
			// Checks whether anything follows this frame's terminator; if not, m_strRe is reset to
			// null so the next chunk starts a new buffer.
			if((EndStr.length() + nIndex) != m_strRe.length()){//have more cmds
				m_strRe = m_strRe.substring(EndStr.length() + nIndex, m_strRe.length());
				Log.i(TAG, "left cmd is " + m_strRe);
				ProcessReMsg();//recall self
			}
			else{//only one cmd 
				m_strRe = null;
			}
		}
		else {//don't find, do nothing ...
			Log.i(TAG, " not find end symbol,  do nothing...");
		}
	}
	
	// Delivers straight to the callback without touching the socket.
	public void sendCmdToCpp(String cmd) {
		if(call!=null)
			call.OnMsg(cmd);
		else
			Log.e(TAG, " can not send msg to cpp");
	}
	// Sets bClose, clears pending commands and flags both worker threads to exit; m_bConnect is
	// left as it was.
	public void Release(){
		try {
			if(socket!=null){
				bClose = true;
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(queue!=null)
			queue.clear();
		if(sThread!=null)
			sThread.setExit(true);
		if(rThread!=null)
			rThread.setExit(true);
	}
	
	// Client certificates are not checked. Server chains go to the first X509TrustManager from the
	// default factory, initialised with a null KeyStore. Factory errors become
	// CertificateException, as does the case where no such manager exists.
	class MyTrustManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// verify the server chain against the system trust store
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						((X509TrustManager) tm).checkServerTrusted(chain, authType);
						return;
					}
				}
			} catch (NoSuchAlgorithmException e) {
				throw new CertificateException(e);
			} catch (KeyStoreException e) {
				throw new CertificateException(e);
			}
			throw new CertificateException("no default trust manager");
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}
    @Override
	public void setHandler(Handler h) {
		mhandler = h;
	}
    // Created with the default Handler constructor, so it runs on the looper of the thread that
    // built this connection. SENDMESSAGEID is only logged.
    class SSLHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what ==  SENDMESSAGEID){
				String send = (String)msg.obj;
				Log.i(TAG, "Send msg " + send);
			}
    		else if(msg.what ==  READMESSAGEID){
    			String read = (String)msg.obj;
                Log.i(TAG, "Read msg " + read);
                if(m_strRe==null ){
              	  m_strRe = read;
                }
                else{
              	  m_strRe += read;
                }
                ProcessReMsg();
			}
    		else if(msg.what ==  SOCKETCLOSED){
    			// The socket is closed and the state set to eFail before the outer handler is
    			// told, so a poll that follows sees eFail. If close throws, neither step happens.
    			try {
    				socket.close();
    				m_bConnect = eSocketStat.eFail;
    				if(mhandler!=null && !bClose){
    					mhandler.sendEmptyMessage(SSLCONNECTERROR);
    				}
    			} catch (IOException e) {
    				e.printStackTrace();
    			} 
    		}
		}
    }
   
}
