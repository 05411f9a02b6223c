/*
 * Drives UniPay payments from a configuration map. init reads app identity fields and seven
 * pay-code rows from the map, builds the GameBaseBean and initialises the UniPay singleton.
 * thirdSDKPay extracts the index, charge and platform order id from a gateway response and calls
 * pay. pay builds a PayValueBean from the chosen row and hands the outcome to UnipayResult. _act
 * is public because UnipayResult shows its toasts on it.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTraResponse;
import com.unipay.beans.GameBaseBean;
import com.unipay.beans.PayValueBean;
import com.unipay.unipay_sdk.UniPay;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaUnicom {

	public static Activity _act = null;
	private static GameBaseBean _codeBean = null;
	private static PayValueBean _valueBean = null;
	private static String[][] _payCode = new String[0][];
	/**
	 * Until init runs, _payCode has no rows, so any index passed to pay throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static HashMap<String, String> _map = new HashMap<String, String>();

	/**
	 * 初始化接口
	 * 
	 * @param act
	 *            - 游戏activity
	 * @param map
	 *            - 传入的参数
	 */
	public static void init(Activity act, HashMap<String, String> map) {
		_act = act;
		_map = map;
		_codeBean = new GameBaseBean(_map.get("chinaUnicom_appID"), _map.get("chinaUnicom_cpid"),
				_map.get("chinaUnicom_prmCode"), _map.get("chinaUnicom_company"),
				_map.get("chinaUnicom_telephone"), _map.get("chinaUnicom_gameName"));
		// Row i holds the map entries suffixed _(i+1), so index 0 reads chinaUnicom_payCode_1,
		// chinaUnicom_thiedPayCode_1 and chinaUnicom_payCodeText_1; a missing key leaves null in
		// that slot.
		String[][] payCode = {
				{ _map.get("chinaUnicom_payCode_1"), _map.get("chinaUnicom_thiedPayCode_1"),
						_map.get("chinaUnicom_payCodeText_1") },
				{ _map.get("chinaUnicom_payCode_2"), _map.get("chinaUnicom_thiedPayCode_2"),
						_map.get("chinaUnicom_payCodeText_2") },
				{ _map.get("chinaUnicom_payCode_3"), _map.get("chinaUnicom_thiedPayCode_3"),
						_map.get("chinaUnicom_payCodeText_3") },
				{ _map.get("chinaUnicom_payCode_4"), _map.get("chinaUnicom_thiedPayCode_4"),
						_map.get("chinaUnicom_payCodeText_4") },
				{ _map.get("chinaUnicom_payCode_5"), _map.get("chinaUnicom_thiedPayCode_5"),
						_map.get("chinaUnicom_payCodeText_5") },
				{ _map.get("chinaUnicom_payCode_6"), _map.get("chinaUnicom_thiedPayCode_6"),
						_map.get("chinaUnicom_payCodeText_6") },
				{ _map.get("chinaUnicom_payCode_7"), _map.get("chinaUnicom_thiedPayCode_7"),
						_map.get("chinaUnicom_payCodeText_7") } };
		_payCode = payCode;
		UniPay.getInstance().init(_act, _codeBean);
	}

	/**
	 * 网关接口返回的数据必须要传入到这个接口中去
	 * 
	 * @param response
	 */
	public static void thirdSDKPay(AlriTraResponse response) {
		try {

			JSONObject resultObj = new JSONObject(response.getResult()).getJSONObject("result");
			String price = resultObj.getString("charge");

			int index = Integer.valueOf(resultObj.getJSONObject("payData")
					.getString("msgOrderCode"));
			String orderPlatformId = resultObj.getString("orderPlatformId");

			// charge is multiplied by 1000 before being passed as the money amount, so a charge of
			// "6" becomes 6000.
			pay(index, Integer.valueOf(price) * 1000, orderPlatformId);

		} catch (JSONException e) {

			Log.i("chinaModeJSON", "chinaModeJSON");
		}
	}

	/**
	 * 开始支付，传入需要购买的代号
	 * 
	 * @param payCodeIndex
	 *            - 传入的代号
	 */
	public static void pay(int payCodeIndex, int money, String orderid) {
		// 每行依次为 payCode、thiedPayCode、payCodeText
		_valueBean = new PayValueBean(_payCode[payCodeIndex][0], _payCode[payCodeIndex][1],
				_payCode[payCodeIndex][2], money, orderid);
		// The result arrives asynchronously in UnipayResult.
		UniPay.getInstance().pay(_act, _valueBean, new UnipayResult());
	}
}
