/*
 * Overrides the register/cancel outcome handler. Result 1 gives bu_Fun the done background for
 * transition IDs 30, 61, 31 and 62; result 0 shows a failure toast, with "register" wording for
 * 30/61 and "cancel" wording for 31/62.
 */
package com.norvevia.vui.teacher.activity;

import android.widget.Toast;

import com.norvevia.vui.teacher.R;

public class BeautifulRegisterActivity  extends BeautifulDetailActivity{
	@Override
	protected void handle_four(int judgeFunSuccess) {
		if(judgeFunSuccess ==1){
			if(transitionID == 30 || transitionID == 61){
				bu_Fun.setBackgroundResource(R.drawable.btn_done);
			}else if(transitionID == 31 || transitionID==62){
				bu_Fun.setBackgroundResource(R.drawable.btn_done);
			}
		}else if(judgeFunSuccess == 0){//当为注册时没有成功显示提示
			if(transitionID == 30 || transitionID == 61){
				Toast.makeText(getApplicationContext(), "报名失败,请稍后再试...", Toast.LENGTH_SHORT).show();		
			}else if(transitionID == 31 || transitionID==62){
				Toast.makeText(getApplicationContext(), "取消失败,请稍后再试...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
