/*
 * Shows a short text status in a toast-type window over other content and removes it after three
 * seconds. The window view and its layout parameters are built on the first call and reused by
 * later calls on the same instance.
 */
package com.norvevia.vui.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

public class ResponseStatus {

	private WindowManager wm;
	private View view;
	private LayoutParams params;
	
	@SuppressLint("ResourceAsColor")
	public void showResponseStatus(final Context context,final String text){
		
		if(view == null){	
			wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			view = View.inflate(context, R.layout.dialog_complete_response,null);
			params = new LayoutParams();
			// 设置宽高,必须设置
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			// 不获取焦点, 设置屏幕常亮
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE + LayoutParams.FLAG_KEEP_SCREEN_ON;
			// 设置半透明
			params.format = PixelFormat.TRANSLUCENT;
			// Toast 类型窗口, 只需要设置一次
			params.type = LayoutParams.TYPE_TOAST;
		}
			
		TextView tv = (TextView) view.findViewById(R.id.dialog_complete_response_tv);
		tv.setText(text);
		try{
			// If the view is already attached, the add throws IllegalStateException, which is
			// ignored, so a repeated call only changes the text.
			wm.addView(view, params);
		}catch (IllegalStateException e){
		}finally{
			// 3秒后自动关闭
			new Thread(){
				public void run(){
					try {
						sleep(3000);
						closeResponseStatus();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		
	}
	
	public void closeResponseStatus(){
        // Removing a view that is not attached throws IllegalArgumentException, which is ignored,
        // so extra calls from overlapping timers do nothing.
        if(wm != null && view != null){
            try {
                wm.removeView(view);
            } catch (IllegalArgumentException e) {}
        }
    }
	
}
