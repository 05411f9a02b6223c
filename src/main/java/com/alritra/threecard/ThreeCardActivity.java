/*
 * Drives a card-table screen's chat area, where a button swaps between a scrolling text view and
 * an edit box, and submitting the edit box queues a table_chat JSON command on the connection
 * manager. Tapping the speaker layout toggles a popup list built by MyAdapter from mLedList, a
 * bounded message history filled through addToLedList. resolveOnlineInfo and LED take server JSON
 * arrays and update views on the UI thread. onCreate creates mLedList, so LED and addToLedList
 * work only after it has run.
 */
package com.alritra.threecard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritra.game.main.AutoTextView;
import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.main.CUserInfo;
import com.alritra.game.tools.Tools;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.main.AppContext;
import com.alritra.ssl.connect.CConnectMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ThreeCardActivity extends AlriTraActivity
{
    final static String TAG = "ThreeCardActivity";
    /**
     * New entries go at the end; MyAdapter reads the list backwards so the newest shows first.
     */
    List<LedString> mLedList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The popup's content comes from its own layout, separate from the activity's views, so
		// the list is found in this inflated view.
		final View view = inflater.inflate(R.layout.speaker_dialog, null);
		ListView lv = (ListView) view.findViewById(R.id.speaker_list);
		lv.setDivider(null);
		
		MyAdapter adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		
		final RelativeLayout speaker = (RelativeLayout) findViewById(R.id.speakerLayout);
		final EditText mEditText = (EditText) findViewById(R.id.speaker_edit_text);
		final AutoTextView mLedText = (AutoTextView) findViewById(R.id.speakerText);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		 
		// The capacity is only an initial size; the real cap of MAX_LED_COUNT is enforced by
		// addToLedList.
		mLedList = new ArrayList<LedString>(MAX_LED_COUNT);
		
		LedString temLedString = new LedString();
		temLedString.str = "你好周杰伦....";
		addToLedList(temLedString);
		temLedString = new LedString();
		temLedString.str = "中国好声音.....";
		addToLedList(temLedString);
		
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				 String getString = mEditText.getText().toString();
	             CUserInfo info = CGameDataMgr.getIns().getUinfo();
	             // The sender's name is prefixed, so typing "hi" yields "<name>: hi" before
	             // conversion.
	             getString = info.getUdata().getName()+": "+getString;
	             String utfString = Tools.convertString(getString);
	             // The check uses the raw input, so an empty box sends nothing even though the
	             // prefixed string was already built.
	             if(mEditText.getText().length()!=0)	
	     		{
	     			// 打包命令
	     			String cmd = "{\"cmd\":\"table_chat\",\"params\":{\"gameId\":1, \"userId\":";
	     			cmd += AlriTra.UID;
	     			cmd += ",";
	     			cmd += "\"isFace\":3,";
	     			cmd += "\"msg\":";
	     			cmd += "\"";
	     			cmd += utfString;
	     			cmd += "\"";
	     			cmd += "}}";
	     			Log.d(TAG, "hear beat cmd is "+cmd);
	     			// CRLF is appended after logging, so only the queued command carries the
	     			// terminator.
	     			cmd += "\r\n";
	     			CConnectMgr.getins().AddCmd(cmd);
	     			
	     		}   
				 mEditText.setVisibility(View.GONE);
				 mLedText.setVisibility(View.VISIBLE);
				// Returning false leaves the event unconsumed, so default editor-action handling
				// still runs.
				return false;
			}
			});
		
		// A background drawable with outside touches enabled lets a tap outside dismiss the popup;
		// focusable lets it take key events.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		
		Button button = (Button) findViewById(R.id.speakerBtn);
		
		// 点击按钮切换输入框和跑马灯
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
				// Opening the editor clears any earlier text; closing it just swaps visibility
				// back.
				if(mLedText.getVisibility()==View.VISIBLE ){
            		 mLedText.setVisibility(View.GONE);
            		 mEditText.setText("");
            		 mEditText.setVisibility(View.VISIBLE);
            	 }else{
            		 mLedText.setVisibility(View.VISIBLE);
            		 mEditText.setVisibility(View.GONE);
            	 }
				
			}
		});
		RelativeLayout speakerLayout = (RelativeLayout) findViewById(R.id.speakerLayout);
		// 点击背景显示或隐藏PopupWindow
		speakerLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// A second tap on the layout closes an open popup instead of reopening it.
				if (pop.isShowing())
				{
					pop.dismiss();
					return;
				}
				if (speaker == null)
					Log.i("tag", "layout == null");
				// 显示PopupWindow
				pop.setWidth(speaker.getWidth());

				DisplayMetrics dm = new DisplayMetrics();
				AppContext.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				int height = dm.heightPixels; // 获取屏幕高
				pop.setHeight(height / 3);
				// Shown just below the speaker layout, shifted 2 px right and 2 px up.
				pop.showAsDropDown(speaker, 2, -2);
			}
		});
		
		LinearLayout roomListLayout = (LinearLayout) findViewById(R.id.TCmain_roomlist_bg);
		roomListLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Tapping the room list area cancels an open edit, discarding its text.
				if(mEditText.getVisibility()==View.VISIBLE ){
            		 mEditText.setVisibility(View.GONE);
            		 mEditText.setText("");
            		 mLedText.setVisibility(View.VISIBLE);
            	 }
			
	
		}
		});
	}

    /**
     * Sums element 1 of each inner array, e.g. [[a,3],[b,5]] shows 8; any parse failure is
     * swallowed and leaves the count unchanged.
     */
    public void resolveOnlineInfo(final JSONArray msgs)
    {
		runOnUiThread(new Runnable()
		{

    			@Override
			public void run()
			{
				try
				{
					int sum = 0;
					for (int n = 0; n < msgs.length(); n++)
					{
						JSONArray info = msgs.getJSONArray(n);
						sum += info.getInt(1);
					}
					
					Log.i(TAG, "room_online_info....33333333333");
					TextView text_Count = (TextView) ThreeCardActivity.this.findViewById(R.id.people_count);
					text_Count.setText(String.valueOf(sum));
				}
				catch (Exception e)
				{
				}
			}
		});
	}
    
    //跑马灯的文字总数
	private static final int MAX_LED_COUNT = 30;
	
	//跑马灯的结构体类型
	public class LedString
	{
		public String str;// 跑马灯的文字
		public int strType;// 类型
	}
    
	/**
	 * Takes element 2 of each inner array as a message; a null array does nothing.
	 */
	public void LED(final JSONArray msgs)
    {
		runOnUiThread(new Runnable()
		{

			public void run()
			{
				try
				{
					List<String> data = new ArrayList<String>();
					if(msgs!=null)
					{
					for (int n = 0; n < msgs.length(); n++)
					{
						JSONArray info = msgs.getJSONArray(n);
						data.add(info.getString(2));

					}
					// The scrolling view is replaced only when at least one message arrived, while
					// every message is also added to the history.
					if(data.size()>=1)
					{
				    AutoTextView speakerText = (AutoTextView) findViewById(R.id.speakerText);
				    speakerText.setTexts(data);
				    Log.e(TAG, "speakerText.setTexts(data) ");}
					for (int n = 0; n < data.size(); n++){
			            LedString temLedString = new LedString();
			            temLedString.str = data.get(n);
			            addToLedList(temLedString);
					}
					}
				}
				catch (Exception e)
				{
					Log.e(TAG, "wrong led msg "+msgs.toString());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 添加一条跑马灯消息到消列表
	 * 
	 * @param strTemp
	 *            跑马灯结构体类型
	 */
	public void addToLedList(LedString strTemp)
	{
		// At capacity the oldest entry (index 0) is dropped first, so the 31st add leaves 30
		// entries.
		if (mLedList.size() >= MAX_LED_COUNT)
		{
			mLedList.remove(0);
			mLedList.add(strTemp);
		}
		else
		{
			mLedList.add(strTemp);
		}
	}
    
    public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public MyAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			// The list always reports MAX_LED_COUNT rows; rows beyond the history are shown blank.
			return MAX_LED_COUNT;
		}

		public Object getItem(int arg0)
		{
			return null;
		}

		public long getItemId(int arg0)
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Rows are recycled with a ViewHolder; the white text color is set only at inflation
			// and kept on reuse.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.speaker_item, null);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				convertView.setTag(holder);
				holder.info.setTextColor(0xFFFFFFFF);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			String tempStr = new String("");
			
			int arraySize =mLedList.size();
			if (arraySize > position)
			{
				// Reversed index: with 5 entries, position 0 reads index 4, the newest.
				holder.info.setText(mLedList.get(arraySize - position - 1).str);
			}
			else
			{
				holder.info.setText(tempStr);
			}
			return convertView;
		}

		public final class ViewHolder
		{
			public TextView info;
		}
	}
	
	public class SpeakerListPop extends PopupWindow
	{
		
	}
	
	/**
	 * A dialog that shows the same speaker_dialog layout as the popup content.
	 */
	public class SpeakerListDialog extends Dialog{

		Context context;
		
		public SpeakerListDialog(Context context)
		{
			super(context);
			this.context=context;
		}
		
		public SpeakerListDialog(Context context, int theme)
		{
			super(context, theme);
			this.context=context;
		}
		
                @Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.speaker_dialog);
		}
		
	}
	
	
	
}
