/*
 * Builds a wrap-content popup from the reward_wnd layout over a translucent dark background. A
 * finger lifted above the top of the view with id pop_login closes it. The overridden dismiss
 * clears focusability before the platform closes the window.
 */
package com.alritra.game.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alritra.log.Log;
import com.alritra.threecard.R;

/** 任务列表弹出窗口 */
public class RewardPopupWindow extends PopupWindow {
    private View mMenuView;

    @SuppressWarnings("deprecation")
    public RewardPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own width and height settings decide its size.
        mMenuView = inflater.inflate(R.layout.reward_wnd, null);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);

        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);

        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("LoginPopupWindow", "onTouch");

                // Re-read on every touch, so a layout change moves the threshold; for example, a
                // release at y=40 with pop_login's top at 120 closes the popup, while one at y=150
                // does not.
                int height = mMenuView.findViewById(R.id.pop_login).getTop();
                int y = (int) event.getY();
                // Only the release counts, so a drag that starts above the threshold but ends
                // below it leaves the popup open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch that reaches this listener is marked handled, whether or not it
                // closes the popup.
                return true;
            }
        });
    }

    @Override
    public void dismiss() {
        // morePopupWindow does the same before its platform dismissal.
        setFocusable(false);
        super.dismiss();
    }

}
