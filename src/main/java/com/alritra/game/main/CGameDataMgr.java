/*
 * Holds the current user info and dispatches the JSON messages passed to AddData by their "cmd"
 * field. User-info commands replace both the raw JSON string and the Gson-parsed CUserInfo, then
 * notify every registered OnGameDataUpdate observer. The first such message also schedules payment
 * SDK setup on the UI thread. Other commands finish a purchase and ask the native side for user
 * info, forward room counts or LED items to the UI, or start a payment through a channel chosen
 * from the package configuration and CCmdStoreProcessor state. getUinfoJson rebuilds the stored
 * user JSON with auth and client fields added.
 */
package com.alritra.game.main;

import com.google.gson.Gson;
import com.alritra.appmgr.CPackageConfig;
import com.alritra.game.pay.PayCallWrapper;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.third.DuoKu;
import com.alritra.js2java.CCmdStoreProcessor;
import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.main.CWndBridge;
import com.alritra.recorder.CValid;
import com.alritra.ssl.connect.CConnectMgr;
import com.alritra.threecard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CGameDataMgr {
	/**
	 * getIns creates the shared instance on first call. setIns can replace it.
	 */
	static CGameDataMgr ins;
	static String TAG=CGameDataMgr.class.getSimpleName();

	public static CGameDataMgr getIns() {
		if (ins == null) {
			ins = new CGameDataMgr();
		}
		return ins;
	}

	/**
	 * uinfo starts as an empty CUserInfo, so getUinfo returns an object before the first message
	 * arrives. uinfoStr stays null until then.
	 */
	CUserInfo uinfo = new CUserInfo();
	List<OnGameDataUpdate> obs = new ArrayList<OnGameDataUpdate>();
	Gson gson = new Gson();
	String uinfoStr;

	public String getUinfoStr() {
		return uinfoStr;
	}

	public void setUinfoStr(String uinfoStr) {
		this.uinfoStr = uinfoStr;
	}

	public CUserInfo getUinfo() {
		return uinfo;
	}

	/**
	 * Parses uinfoStr again on each call, so changes to the returned object never reach the stored
	 * data. Returns null when the stored text is not valid JSON.
	 */
	public JSONObject getUinfoJson(){

		JSONTokener jsonParser = new JSONTokener(this.uinfoStr);
		try {
			JSONObject msg = (JSONObject) jsonParser.nextValue();
			
			//去除不需要的字段
			msg.remove("showNoticeUrl");  
			msg.remove("htmlQuit");
			
			//添加字段
			JSONObject u=new JSONObject();
			if(CValid.IsValidString(AlriTra.AUTHOR_CODE)){
				u.put("authcode", AlriTra.AUTHOR_CODE);	
			}
			else
			{
				u.put("authcode", "");
			}
			// A UID of 0 is sent as an empty string. Any other UID is sent as a number, so the
			// JSON type of "uid" differs between the two cases.
			if(AlriTra.UID!=0){
				u.put("uid", AlriTra.UID);
			}else{
				u.put("uid", "");
			}
			if(CValid.IsValidString(uinfo.getUdata().getEmail())){
				u.put("account", uinfo.getUdata().getEmail());
			}else{
				u.put("account", "");
			}
			// authInfo is stored as a JSON string, not as a nested object.
			msg.put("authInfo", u.toString());
			if(CValid.IsValidString(AlriTra.CLIENT_ID)){
				msg.put("clientId", AlriTra.CLIENT_ID);
			}else{
				msg.put("clientId", "");
			}
			
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public void setUinfo(CUserInfo uinfo) {
		this.uinfo = uinfo;
	}

	public List<OnGameDataUpdate> getObs() {
		return obs;
	}

	public void setObs(List<OnGameDataUpdate> obs) {
		this.obs = obs;
	}

	public Gson getGson() {
		return gson;
	}

	public void setGson(Gson gson) {
		this.gson = gson;
	}

	CGameDataMgr() {

	}

	public static void setIns(CGameDataMgr ins) {
		CGameDataMgr.ins = ins;
	}

	/**
	 * Null listeners are ignored. A listener added twice is notified twice, and RemoveOb removes
	 * only one occurrence.
	 */
	public void AddOb(OnGameDataUpdate call) {
		if (call != null) {
			obs.add(call);
		}
	}

	public void RemoveOb(OnGameDataUpdate call) {
		if (call != null)
			obs.remove(call);
	}

	public void AddData(String s) {

		try {
			JSONTokener jsonParser = new JSONTokener(s);

			JSONObject msg = (JSONObject) jsonParser.nextValue();
			String cmd = msg.getString("cmd");
			if (cmd.equals("user_info") || cmd.equals("set_user")) {
				
				// uinfoStr is updated even if Gson fails below. In that case uinfo keeps the
				// previous object while uinfoStr holds the new text.
				uinfoStr = msg.getString("result");
				try {
					uinfo = gson.fromJson(uinfoStr, CUserInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				int nSize = obs.size();
				for (int n = 0; n < nSize; n++) {
					// Observers are notified in the order they were registered, each with
					// CUserInfo.cmd as the argument.
					obs.get(n).OnUpdate(CUserInfo.cmd);
				}
				
				try {
					// gbInit is static, so this setup runs once per process. The flag is set right
					// after the Runnable is posted, before the Runnable runs.
					if (!gbInit) {
						AppContext.getMainActivity().runOnUiThread(new Runnable(){
	
							@Override
							public void run() {
								 AlriTra.initYingYongHuiMsmPay(AppContext.getMainActivity(), "13", "820");
								 DuoKu.processDuoKuOrders();
							}
							
						});
						gbInit = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (cmd.equals("prod_delivery")) {
				JSONObject result = msg.getJSONObject("result");
				String info = result.getString("info");
				PayCallWrapper.getInstance()
						.purchaseFinish(0, info);
				
				// After delivery, the native side is asked to fetch user info again. The command
				// string ends with a newline and a NUL character.
				CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_get_userinfo\",\"params\":0}\n\0");
				
			} else if (cmd.equals("room_online_info")) {//轮询房间的人数
				Log.i(TAG, "room_online_info....000000000");
				JSONObject msgParams = msg.getJSONObject("params");
				JSONArray result = msgParams.getJSONArray("rooms");
				Log.i(TAG, "room_online_info....11111111");
				if (result != null) {
					AppContext.getMainActivity().resolveOnlineInfo(result);
					Log.i(TAG, "room_online_info....2222222222222");
				}
			} else if (cmd.equals("buy_prod")) {
				// result is itself a JSON string holding the order, so it is parsed a second time
				// to read orderId.
				String result = msg.getString("result");
				JSONTokener jparser = new JSONTokener(result);
				JSONObject order = (JSONObject) jparser.nextValue();
				String orderId = order.getString("orderId");

				if (CCmdStoreProcessor.type == 1) {
					// The DuoKu client is checked first. The Xiaomi channel is checked only when
					// type is not 1. Everything else goes to the AlriTra SDK.
					if (CPackageConfig.client.equals(CGetString.Get(R.string.client_duoku))) {
						PayCallWrapper.getInstance().payByDuoKu(orderId,
								Integer.parseInt(CCmdStoreProcessor.price),
								CCmdStoreProcessor.id, CCmdStoreProcessor.name,
								CCmdStoreProcessor.desc,
								CCmdStoreProcessor.picUrl);
					} else {
						PayCallWrapper.getInstance().payByAlritraSdk(orderId,
								Integer.parseInt(CCmdStoreProcessor.price),
								CCmdStoreProcessor.name, CCmdStoreProcessor.desc,
								CCmdStoreProcessor.picUrl);
					}
				} else {
					// For example, with type 2, a client other than DuoKu and pay_channel equal to
					// the Xiaomi string, payByXiaoMi is called. The same config with type 1 calls
					// payByAlritraSdk. CCmdStoreProcessor.price must be a decimal integer string,
					// or parseInt throws NumberFormatException out of AddData.
					if (CPackageConfig.client.equals(CGetString.Get(R.string.client_duoku))) {
						PayCallWrapper.getInstance().payByDuoKu(orderId,
								Integer.parseInt(CCmdStoreProcessor.price),
								CCmdStoreProcessor.id, CCmdStoreProcessor.name,
								CCmdStoreProcessor.desc,
								CCmdStoreProcessor.picUrl);
					} else if(CPackageConfig.pay_channel.equals(CGetString.Get(R.string.paychannel_xiaomi))){
						PayCallWrapper.getInstance().payByXiaoMi(orderId,
								Integer.parseInt(CCmdStoreProcessor.price),
								CCmdStoreProcessor.id, CCmdStoreProcessor.name,
								CCmdStoreProcessor.desc,
								CCmdStoreProcessor.picUrl);
					}else {
						PayCallWrapper.getInstance().payByAlritraSdk(orderId,
								Integer.parseInt(CCmdStoreProcessor.price),
								CCmdStoreProcessor.name, CCmdStoreProcessor.desc,
								CCmdStoreProcessor.picUrl);
					}
				}
			} else if (cmd.equals("led")) {
				JSONArray array = msg.getJSONArray("result");
				if (array != null) {
					CWndBridge.getins().LED(array);
				}
			} else if (cmd.equals("table_chat")) {
				// 聊天消息暂不处理
			}

		} catch (JSONException e) {
			// For a recognised cmd, any missing key or wrong value type ends handling here with
			// only a stack trace. Unknown cmd values fall through every branch and are ignored.
			e.printStackTrace();
		}

	}

	static boolean gbInit = false;

	/**
	 * Mirrors the cmd and result fields of the messages that AddData reads.
	 */
	public class CMsg {
		String cmd;
		String result;

		public String getCmd() {
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

	}
}
