/*
 * Builds a wrap-content popup from the more_wnd layout over a half-transparent black background,
 * and lets touches outside it reach the window. Taps on its four text entries (rank, help, fankui,
 * switchAccount) all go to the single listener the caller passes in. That listener has to tell
 * them apart itself, for example by view id. The overridden dismiss clears focusability before the
 * platform closes the window.
 */
package com.alritra.game.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritra.threecard.R;

@SuppressLint("ViewConstructor")
public class morePopupWindow extends PopupWindow {
    private String TAG = "morePopupWindow";
    private View mView;

    @SuppressWarnings("deprecation")
    public morePopupWindow(Activity context, View.OnClickListener itemsOnClick) {

        super(context);
        @SuppressWarnings("static-access")
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.more_wnd, null);
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);

        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // A background drawable is set alongside outside-touchable; on older platform releases a
        // PopupWindow only reacts to outside touches when it has one.
        this.setBackgroundDrawable(dw);

        /** 声明按钮对象 */

        // 排行
        TextView mTextRank = (TextView) mView.findViewById(R.id.rank);
        // findViewById returns null when more_wnd lacks an id, and the setOnClickListener call
        // would then throw. All four ids must therefore exist in the layout.
        mTextRank.setOnClickListener(itemsOnClick);
        // 帮助
        TextView mTextHelp = (TextView) mView.findViewById(R.id.help);
        mTextHelp.setOnClickListener(itemsOnClick);
        // 反馈
        TextView mTextfankui = (TextView) mView.findViewById(R.id.fankui);
        mTextfankui.setOnClickListener(itemsOnClick);
        // 切换账号
        TextView mTextSwitchAccount = (TextView) mView.findViewById(R.id.switchAccount);
        mTextSwitchAccount.setOnClickListener(itemsOnClick);
    }

    @Override
    public void dismiss() {
        // Same order as in RewardPopupWindow: focusability is cleared first, then the window is
        // closed.
        setFocusable(false);
        super.dismiss();
    }

}
