/*
 * Builds a Chinese lecture title "第…讲" from a number of one to three digits. numberToHan splits
 * the number into digits, most significant first, picks a pattern by digit count and fills in each
 * digit through numberToHanTen.
 */
package com.norvevia.vui.teacher.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:阿拉伯数字转换汉语
 * @ClassName: NumberToHanYu 
 */
public class NumberToHanYu {
	/**
	 * 
	 * @Description:将阿拉伯数字转换成汉语
	 * @param number
	 * @return String
	 */
	public String numberToHan(int number){
		
		int temp = number;
		int cout = 0;
		String className = "";
		List<Integer> num=new ArrayList<Integer>();
		do{
			cout ++;
			int last = temp%10;
			temp = temp/10;
			// Inserting at index 0 keeps the most significant digit first, so 305 gives [3, 0, 5].
			num.add(0, last);
		}while(temp!=0);
		
		switch(cout){
		case 1:
			className="第"+numberToHanTen(number)+"讲";
			break;
		case 2:
			// Numbers 10 to 19 drop the leading one, so 15 gives 第十五讲.
			if(number>9 && number<20){
				className="第十" + numberToHanTen(num.get(1)) + "讲";
			}else{
				// A last digit of zero maps to an empty string, so 20 gives 第二十讲.
				className="第"+numberToHanTen(num.get(0)) + "十" + numberToHanTen(num.get(1)) +"讲";
			}
			break;
		case 3:
			// 105 gives 第一百零五讲, 300 gives 第三百讲, and 110 gives 第一百一十讲.
			if(number%100<10 && number%100>0 ){
				className="第"+numberToHanTen(num.get(0)) + "百零" +numberToHanTen(num.get(2))+ "讲";
				
			}else if(number%100==0){
				className="第"+numberToHanTen(num.get(0)) + "百讲";
				
			}else{
				className="第"+numberToHanTen(num.get(0)) + "百" + numberToHanTen(num.get(1)) + "十" + numberToHanTen(num.get(2))+ "讲";
			}
			break;
		}
		// Four or more digits match no case and give an empty string, and 0 gives 第讲.
		return className;
	}
	/**
	 * 
	 * @Description:将1-9个阿拉伯数字转换成汉语
	 * @param numParam
	 * @return String
	 */
	public String numberToHanTen(int numParam){
		String num = "";
		switch(numParam){
		case 1:
			num = "一";
			break;
		case 2:
			num = "二";
			break;
		case 3:
			num = "三";
			break;
		case 4:
			num = "四";
			break;
		case 5:
			num = "五";
			break;
		case 6:
			num = "六";
			break;
		case 7:
			num = "七";
			break;
		case 8:
			num = "八";
			break;
		case 9:
			num = "九";
			break;
		}
		// Any value outside 1 to 9, including 0, returns an empty string.
		return num;
	}
}
