/*
 * Shows the daily-login reward dialog as a full-screen popup over a translucent black background.
 * The constructor inflates the layout and wires dismissal, and the caller then fills it through
 * setInfo. setInfo clamps the login streak to 1–5, writes the five daily reward labels and starts
 * the star animation for the current day. The close image forwards clicks to the caller's
 * listener, and a touch released outside the content box dismisses the window.
 */
package com.alritra.game.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.threecard.R;

@SuppressLint({"ViewConstructor", "NewApi"})
public class LoginPopupWindow extends PopupWindow {
	private View mMenuView;
	private ImageButton confirm;
	private ImageView close;
	

	public LoginPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.login_wnd, null);
		this.setContentView(mMenuView);
		// Screen metrics come from the main activity, not from the passed context, and set the
		// vertical offset of the content.
		DisplayMetrics dm = new DisplayMetrics();  
	    AppContext.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    
	    if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
	    	mMenuView.setY(dm.heightPixels/7);
	    }
	    // setY needs API 11; when both branches run the later value stays, so a 1920-pixel-high
	    // screen puts the content at y = 384.
	    if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
	    	mMenuView.setY(dm.heightPixels/5);
	    }
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		// Alpha 0xA0 gives a partly see-through black dim behind the dialog.
		ColorDrawable dw = new ColorDrawable(0xA0000000);
		this.setBackgroundDrawable(dw);
		
		// dismiss when a touch is released outside the content layout
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				Log.i("LoginPopupWindow", "onTouch");
				int height = mMenuView.findViewById(R.id.login_wnd_linearlayout).getTop();
				int height2 = mMenuView.findViewById(R.id.login_wnd_linearlayout).getBottom();
				int width1 = mMenuView.findViewById(R.id.login_wnd_linearlayout).getLeft();
				int width2 = mMenuView.findViewById(R.id.login_wnd_linearlayout).getRight();
				int y = (int) event.getY();
				int x = (int) event.getX();
				// Only the release can end the popup, and every touch event is consumed because
				// the listener returns true.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height || y > height2 || x < width1 || x > width2) {
						dismiss();
					}
				}
                return true;
			}
		});
		
		close = (ImageView)mMenuView.findViewById(R.id.closeloginbtn);
		close.setOnClickListener(itemsOnClick);
		

	}
	// coin must hold at least five entries, one per streak day, or the lookups below throw; day 7
	// is shown as 5 and day 0 or below as 1, so coin[day-1] stays in range.
	public void setInfo(int day,String coin[],int card_num,int dhj,int dhj_total){
		int checkCard = checkCard(card_num);
		((TextView)mMenuView.findViewById(R.id.daytext1)).setText(coin[0]);
		((TextView)mMenuView.findViewById(R.id.daytext2)).setText(coin[1]);
		((TextView)mMenuView.findViewById(R.id.daytext3)).setText(coin[2]);
		((TextView)mMenuView.findViewById(R.id.daytext4)).setText(coin[3]);
		((TextView)mMenuView.findViewById(R.id.daytext5)).setText(coin[4]);
		if(day>=5){
			day =5;
		}
		if(day<=0){
			day=1;
		}
		((TextView)mMenuView.findViewById(R.id.login_wnd_detail)).setText(String.format("您今日连续登陆%d天，奖励%s", day,coin[day-1]));
		switch(checkCard){
		case 10:
		{
			BitmapFactory.decodeResource(mMenuView.getResources(), R.drawable.card_10);
		}break;
		case 30:
		{
			BitmapFactory.decodeResource(mMenuView.getResources(), R.drawable.card_30);
		}break;
		case 50:
		{
			BitmapFactory.decodeResource(mMenuView.getResources(), R.drawable.card_50);
		}break;
		case 100:
		{
			BitmapFactory.decodeResource(mMenuView.getResources(), R.drawable.card_100);
		}break;
		case 300:
		{
			BitmapFactory.decodeResource(mMenuView.getResources(), R.drawable.card_300);
		}break;
		case 500:
		{
			BitmapFactory.decodeResource(mMenuView.getResources(), R.drawable.card_500);
		}break;
		}
		// The clamped day picks one of five star images, which is made visible and animated.
		ImageView xingxing = null;
		switch(day){
		case 1:
			xingxing = ((ImageView)mMenuView.findViewById(R.id.xingxing1));
			break;
		case 2:
			xingxing = ((ImageView)mMenuView.findViewById(R.id.xingxing2));
			break;
		case 3:
			xingxing = ((ImageView)mMenuView.findViewById(R.id.xingxing3));
			break;
		case 4:
			xingxing = ((ImageView)mMenuView.findViewById(R.id.xingxing4));
			break;
		case 5:
			xingxing = ((ImageView)mMenuView.findViewById(R.id.xingxing5));
			break;
				
		}
		if(xingxing!=null){
			xingxing.setVisibility(View.VISIBLE);
			Loading(xingxing);
		}
	}
	// Passes the known card denominations 10, 30, 50, 100, 300 and 500 through unchanged and maps
	// anything else to 10, so 20 becomes 10.
	int checkCard(int n){
		if( n == 30 || n == 10 || n == 50 || n == 100 || n ==300 || n == 500 ){
			return n;
		}else{
			return 10;
		}
		
	}
	// The star's background must be an AnimationDrawable or the cast throws; stopping first makes
	// start replay from the first frame, since start has no effect while the animation is already
	// running.
	void Loading(ImageView v){
		AnimationDrawable anim = (AnimationDrawable) v.getBackground();
		anim.stop();
		anim.start();
	}
	// Drops focus before closing, undoing the setFocusable(true) the caller applies after showing.
	@Override
	public void dismiss() {
		this.setFocusable(false);
		super.dismiss();
	}
}
