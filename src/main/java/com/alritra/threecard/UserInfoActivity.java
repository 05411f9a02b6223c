/*
 * Shows the current player's profile and game statistics on two tabs, and lets the player edit
 * nickname, sex, real name, ID card and phone number. onCreate registers the activity with
 * CGameDataMgr, builds the tabs and fills the fields from the cached CUserInfo via setUserInfo. It
 * also wires buttons that send jcall_set_userinfo JSON commands through CConnectMgr. When the data
 * manager later reports CUserInfo.cmd, OnUpdate refreshes the fields, and onDestroy removes the
 * registration made in onCreate.
 */
package com.alritra.threecard;

import android.app.TabActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.alritra.appmgr.CPackageConfig;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.main.CGetString;
import com.alritra.game.main.CUserInfo;
import com.alritra.game.main.OnGameDataUpdate;
import com.alritra.game.tools.AssetsImageManager;
import com.alritra.game.tools.CToast;
import com.alritra.game.tools.Tools;
import com.alritra.log.Log;
import com.alritra.recorder.CValid;
import com.alritra.ssl.connect.CConnectMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends TabActivity implements OnGameDataUpdate {

	static String TAG = UserInfoActivity.class.getName();
	private TabHost mTabHost;
	/**
	 * Titles indexed in step with titleNameChips, whose thresholds rise with the index, so
	 * getTitleNameIndex can return a position here directly.
	 */
	private String[] titleName = { "临时工", "长工", "贫农", "中农", "富农", "商人",
			"小财主", "大财主", "知县", "知府", "总督", "丞相", "帝王" };
	/**
	 * One minimum per entry of titleName; both arrays must keep the same length and order.
	 */
	private int titleNameChips[] = new int[13];

	public UserInfoActivity() {
		// Runs before onCreate, so the thresholds are ready by the time setUserInfo computes the
		// title.
		initTitleNameChips();
	}

	// Minimum coin count for each title; index 0 stays 0
	private void initTitleNameChips() {
		// All thresholds fit in an int; the largest, at index 12, is 100,000,000.
		titleNameChips[1] = (int) 5e4;
		titleNameChips[2] = (int) 1e5;
		titleNameChips[3] = (int) 2e5;
		titleNameChips[4] = (int) 3e5;
		titleNameChips[5] = (int) 4e5;
		titleNameChips[6] = (int) 6e5;
		titleNameChips[7] = (int) 2e6;
		titleNameChips[8] = (int) 5e6;
		titleNameChips[9] = (int) 8e6;
		titleNameChips[10] = (int) 10e6;
		titleNameChips[11] = (int) 50e6;
		titleNameChips[12] = (int) 100e6;
	}

	// Escapes a value for embedding inside a JSON string literal
	private static String escapeJson(String value) {
		// quote wraps the escaped text in double quotes and the substring strips them, e.g. a"b
		// becomes "a\"b" and then a\"b, ready to sit between the quotes of the format string.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("UserInfoActivity", "create UserInfoActivity");
		// Everything up to the tab listener shares this try, so a failure here is only printed and
		// the button wiring below still runs.
		try {
			Log.i("UserInfoActivity",
					"UserInfoActivity onCreate.....1111111111");
			setContentView(R.layout.user_info);
			Log.i("UserInfoActivity",
					"UserInfoActivity onCreate....aaaaaaaaaa");
			Drawable da = AssetsImageManager.getDrawable(this,
					"common_background.png");
			LinearLayout bg = (LinearLayout) this
					.findViewById(R.id.user_info_bg);
			bg.setBackgroundDrawable(da);
			Log.i("UserInfoActivity",
					"UserInfoActivity onCreate...bbbbbbbbbbbbbb");
			mTabHost = getTabHost();
			Log.i("UserInfoActivity",
					"UserInfoActivity onCreate...cccccccccccc");
			// Registration makes OnUpdate receive data-manager notifications; onDestroy undoes it.
			CGameDataMgr.getIns().AddOb(this);
			Log.i("UserInfoActivity",
					"UserInfoActivity onCreate...ddddddddddd");

			mTabHost.addTab(mTabHost.newTabSpec("基本信息")
					.setIndicator("基本信息").setContent(R.id.basic_info));
			mTabHost.addTab(mTabHost.newTabSpec("详细信息")
					.setIndicator("详细信息").setContent(R.id.detail_info));

			// For this client setting only the switch-account icon is hidden; its click listener
			// is still attached further down.
			if(CPackageConfig.client.equals(CGetString.Get(R.string.client_mi)))
			{
				((ImageView) this.findViewById(R.id.switch_account))
				.setVisibility(View.INVISIBLE);
			}

			// update colours the tab headers for the initial tab before any tab change fires.
			update();
			setUserInfo();
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				public void onTabChanged(String tabId) {
					Log.i("onTabChanged", "onTabChanged");
					update();
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView back_btn = (ImageView) this.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		ImageView switchAccount = (ImageView) this
				.findViewById(R.id.switch_account);
		switchAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The screen is closed before the SNS account switch starts.
				finish();
				Log.i(TAG, "switchAccount...11111111111111");

				SNSWrapper.getInstance().switchAccount();
			}
		});

		Button save_userinfo_btn = (Button) this
				.findViewById(R.id.save_userinfo);
		save_userinfo_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					EditText et = (EditText) UserInfoActivity.this
							.findViewById(R.id.nick_name);
					String name = et.getText().toString();
					// "0" when the man button is checked and "1" otherwise, the same coding
					// setUserInfo reads back.
					String sex = "0";
					RadioButton radio_btn = (RadioButton) UserInfoActivity.this
							.findViewById(R.id.man_choosen);
					if (radio_btn.isChecked()) {
						sex = "0";
					} else
						sex = "1";

					Log.i("test", "test1111" + sex);
					// The nickname goes through Tools.convertString rather than escapeJson, and
					// the command ends with a newline and a NUL character.
					String cmd = String
							.format("{\"cmd\":\"jcall_set_userinfo\",\"params\":{\"user_name\":\"%s\", \"sex\":\"%s\"}}\n\0",
									Tools.convertString(name), sex);
					Log.i("UserInfoActivity", cmd);
					CConnectMgr.getins().sendCmdToCpp(cmd);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button save_btn = (Button) this.findViewById(R.id.save);
		save_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				EditText ed = (EditText) UserInfoActivity.this
						.findViewById(R.id.realName);
				String truename = ed.getText().toString();
				
				// Limits are 30, 20 and 11 characters; the first field over its limit shows a
				// toast and returns, so nothing is sent.
				if(truename.length() > 30){
					CToast.Toast(UserInfoActivity.this,"名字长度超过限制");
					return;
				}
				
				
				ed = (EditText) UserInfoActivity.this.findViewById(R.id.idNo);
				String idcardno = ed.getText().toString();
				
				if(idcardno.length() > 20){
					CToast.Toast(UserInfoActivity.this,"身份证长度超过限制");
					return;
				}				

				ed = (EditText) UserInfoActivity.this.findViewById(R.id.phoneNo);
				String phonenumber = ed.getText().toString();
				
				if(phonenumber.length() > 11){
					CToast.Toast(UserInfoActivity.this,"号码长度超过限制");
					return;
				}				
				
				
				// Same command name as the nickname form but with other params; escapeJson keeps
				// quotes or backslashes in the input from breaking the JSON.
				String cmd = String
						.format("{\"cmd\":\"jcall_set_userinfo\",\"params\":{\"truename\":\"%s\", \"idcardno\":\"%s\", \"phonenumber\":\"%s\"}}\n\0",
								escapeJson(truename), escapeJson(idcardno),
								escapeJson(phonenumber));
				CConnectMgr.getins().sendCmdToCpp(cmd);
			}
		});

	}

	public void onDestroy() {

		super.onDestroy();
		CGameDataMgr.getIns().RemoveOb(this);
	}

	public void update() {
		// The current tab's header becomes opaque blue (0xFF336699) and every other header becomes
		// grey with alpha 0x80.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			Log.i("update", "update user info " + String.valueOf(i));
			View child = mTabHost.getTabWidget().getChildAt(i);
			if (i == mTabHost.getCurrentTab()) {
				child.setBackgroundColor(0xFF336699);
			} else
				child.setBackgroundColor(0x80333333);
		}
	}

	@Override
	public void OnUpdate(String cmd) {
		// Any other command is ignored; on a match the fields are refilled from the data manager's
		// current CUserInfo.
		if (cmd.equals(CUserInfo.cmd)) {
			Log.i(CUserInfo.cmd, "revise userInfo success");
			CToast.Toast(this, "修改成功");
			setUserInfo();
		}
	}

	/**
	 * Reads gdata by position: 2 holds the best hand, 4 the largest win, 5 the coin count and 9
	 * "total,wins". When no CUserInfo exists, the method only logs.
	 */
	private void setUserInfo() {
		Log.i(TAG, "setUserInfo ...0000000000\n");
		CUserInfo info = CGameDataMgr.getIns().getUinfo();
		if (info != null) {
			Log.i(TAG, "setUserInfo userinfo ！= NULL ......\n");

			TextView text = (TextView) this.findViewById(R.id.user_id);
			int id = info.getUserId();
			text.setText("ID：" + String.valueOf(id));
			text = (TextView) this.findViewById(R.id.user_acount);
			String str = info.getUdata().getEmail();
			// An email longer than 2 characters is shown; otherwise the SNS info is shown if
			// CValid accepts it, else the guest label.
			if (str.length() > 2) {
				text.setText("账户：" + str);
			} else {
				if(CValid.IsValidString(info.getUdata().getSnsinfo()))
					text.setText("账户:" + info.getUdata().getSnsinfo());
				else
					text.setText("账户：游客登陆");

			}

			RadioButton man_btn = (RadioButton) this
					.findViewById(R.id.man_choosen);
			RadioButton btn = null;
			Log.i("UserActivity", "sex:" + info.getUdata().getSex());
			if (info.getUdata().getSex().equals("0"))// 男0 女1
			{
				btn = (RadioButton) this.findViewById(R.id.man_choosen);
			} else {
				// Any sex value other than "0" checks the woman button.
				btn = (RadioButton) this.findViewById(R.id.woman_choosen);
			}
			btn.setChecked(true);
			EditText editText = (EditText) this.findViewById(R.id.nick_name);
			editText.setText(info.getUdata().getName());

			// gdata index 5 holds the coin count as a numeric string. It is parsed as a double and
			// truncated to an int.
			Object ob = info.getGdata().get(5);

			text = (TextView) this.findViewById(R.id.coin);
			int coin = (int) Double.valueOf(ob.toString()).doubleValue();

			text.setText("金币：" + String.valueOf(coin));
			ob = info.getGdata().get(9);
			text = (TextView) this.findViewById(R.id.total);
			// Splits "total,wins", e.g. "120,45" shows 120 games and 45 wins.
			String[] array = String.valueOf(ob).split(",");
			
			text.setText("总局数：" + array[0]);
			text = (TextView) this.findViewById(R.id.success);
			text.setText("胜利：" + array[1]);

			// A failure while reading the coupon count is printed and leaves the coupon text as it
			// was.
			try {
				int couponNum = info.getCoupon().getCount();
				text = (TextView) this.findViewById(R.id.conpon);
				text.setText("兑换券：" + String.valueOf(couponNum));
			} catch (Exception e) {
				e.printStackTrace();
			}

			text = (TextView) this.findViewById(R.id.maxhands);
			text.setText("最大手牌：");
			ob = info.getGdata().get(2);
			try {
				// A non-empty value is a JSON array of three [suit, rank] pairs, e.g.
				// [["S",1],["H",13],["D",10]] shows spade A, heart K and diamond 10. An empty
				// value hides all six card views.
				if (!String.valueOf(ob).equals("")) {
					JSONArray jmax = new JSONArray(ob.toString());

					JSONArray one = (JSONArray) jmax.get(0);
					ImageView img = (ImageView) this
							.findViewById(R.id.maxcards1);
					img.setImageResource(getMaxCardImg(one.getString(0)));
					TextView tv = (TextView) this
							.findViewById(R.id.maxcardstext1);
					tv.setText(getMaxCardNum(one.getInt(1)));

					one = (JSONArray) jmax.get(1);
					img = (ImageView) this.findViewById(R.id.maxcards2);
					img.setImageResource(getMaxCardImg(one.getString(0)));
					tv = (TextView) this.findViewById(R.id.maxcardstext2);
					tv.setText(getMaxCardNum(one.getInt(1)));

					one = (JSONArray) jmax.get(2);
					img = (ImageView) this.findViewById(R.id.maxcards3);
					img.setImageResource(getMaxCardImg(one.getString(0)));
					tv = (TextView) this.findViewById(R.id.maxcardstext3);
					tv.setText(getMaxCardNum(one.getInt(1)));
				} else {
					ImageView img = (ImageView) this
							.findViewById(R.id.maxcards1);
					img.setVisibility(View.GONE);
					img = (ImageView) this.findViewById(R.id.maxcards2);
					img.setVisibility(View.GONE);
					img = (ImageView) this.findViewById(R.id.maxcards3);
					img.setVisibility(View.GONE);
					TextView tv = (TextView) this
							.findViewById(R.id.maxcardstext1);
					tv.setVisibility(View.GONE);
					tv = (TextView) this.findViewById(R.id.maxcardstext2);
					tv.setVisibility(View.GONE);
					tv = (TextView) this.findViewById(R.id.maxcardstext3);
					tv.setVisibility(View.GONE);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}


			// The largest win is truncated to an int in the same way as the coin count.
			int maxWinChips = (int) Double.valueOf(
					info.getGdata().get(4).toString()).doubleValue();
			text = (TextView) this.findViewById(R.id.maxwinchips);
			text.setText("最大赢取：" + String.valueOf(maxWinChips));
			ob = info.getGdata().get(5);
			Log.i("UserInfoActivity", ob.toString());
			// The title comes from the same gdata index 5 coin count shown above.
			int titleCoin = (int) Double.valueOf(ob.toString()).doubleValue();
			text = (TextView) this.findViewById(R.id.level);
			text.setText("称谓：" + getTitleName(getTitleNameIndex(titleCoin)));

			// 设置实名、身份证、电话信息
			EditText editText1 = (EditText) this.findViewById(R.id.realName);
			editText1.setText(info.getUdata().getTruename());

			EditText editText2 = (EditText) this.findViewById(R.id.idNo);
			editText2.setText(info.getUdata().getIdcardno());

			EditText editText3 = (EditText) this.findViewById(R.id.phoneNo);
			editText3.setText(info.getUdata().getPhonenumber());
		} else
			Log.i(TAG, "setUserInfo userinfo = NULL ......\n");

	}

	/**
	 * Returns [level, cumulative exp at which the next level starts, cumulative exp at which the
	 * current level started]. Each level L costs floor(5*L^3.5 + 3*L^1.5 + 50).
	 */
	private List<Integer> getLevel(int exp) {
		List<Integer> ret = new ArrayList<Integer>();
		int level = 0;
		int levelExp = 0;
		for (int i = 0; i < 3; i++)
			ret.add(0);

		// The list was just filled with zeros, so all three running totals start at 0.
		int lastLevelExp = ret.get(2);

		int nextLevelExp = ret.get(1);

		int currentLevelExp = ret.get(0);

		// Example for exp 100: level 0 costs 50, so next=50 is not over 100, last becomes 50 and
		// level becomes 1. Level 1 costs 58, so next=108 exceeds 100 and the method returns [1,
		// 108, 50].
		while (true) {
			levelExp = (int) (5 * Math.pow(level, 3.5) + 3 * Math.pow(level,
					1.5) + 50);
			nextLevelExp += levelExp;
			currentLevelExp = nextLevelExp;
			if (currentLevelExp > exp) {
				break;
			}
			lastLevelExp += levelExp;

			level++;
		}

		ret.set(0, level);
		ret.set(1, nextLevelExp);
		ret.set(2, lastLevelExp);

		return ret;
	}

	private String getTitleName(int index) {
		return titleName[index];
	}

	/**
	 * Keeps the last index whose threshold is at most chips, e.g. 250,000 gives index 3 (at least
	 * 2e5, below 3e5). A negative count matches nothing and stays at 0.
	 */
	private int getTitleNameIndex(int chips) {
		int yourlevel = 0;
		for (int i = 0; i < titleNameChips.length; i++) {
			if (chips >= titleNameChips[i]) {
				yourlevel = i;
			}
		}
		return yourlevel;
	}

	private int getMaxCardImg(String c) {
		// "S", "D" and "H" have their own images; any other string falls back to the club image.
		int cardImg = R.drawable.cards_cards_c;
		if (c.equals("S")) {
			return R.drawable.cards_cards_s;
		} else if (c.equals("D")) {
			return R.drawable.cards_cards_d;
		} else if (c.equals("H")) {
			return R.drawable.cards_cards_h;
		}

		return cardImg;
	}

	private String getMaxCardNum(int i) {
		// 1 maps to A, 2 to 10 to digits, 11 to J and 12 to Q; every other value, including 13,
		// gives K.
		return i == 1 ? "A" : i == 2 ? "2" : i == 3 ? "3" : i == 4 ? "4"
				: i == 5 ? "5" : i == 6 ? "6" : i == 7 ? "7" : i == 8 ? "8"
						: i == 9 ? "9" : i == 10 ? "10"
								: i == 11 ? "J" : i == 12 ? "Q" : "K";
	}

}
