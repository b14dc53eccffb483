/*
 * Lets the user pick a year, month and day on three linked wheels, bounded by minCalendar and
 * maxCalendar, and returns the pick as text through setResult. onCreate reads the role flag, the
 * linked start or end date and the weekday list. Then initSelector narrows the bounds, initData
 * builds the year and month arrays, and fillPreviousData moves the wheels to an earlier value.
 * Turning the year wheel calls updateMonthsUI, which swaps the month array and calls updateDaysUI
 * to rebuild the day array; the current*Str fields carry the selection between these steps. For
 * the end-date role an extra "长期活动" year entry clears month and day and is returned as it is.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.DateUtil;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 日期选择器
 * 最大日期的选择，当前日+6个月
 * 若关联了结束日 那么最大日期就是结束日
 * 若有选择周 那么此时的限制还在继续:开始日最大到周的最后，结束日最小到周的第一天
 */
public class DateSelectorActivity extends Activity implements View.OnClickListener, OnWheelChangedListener {
	// 起始日期 跳转标识值
	private static final int SKIP_OF_START_DATE = 3;
	// 结束日期 跳转标识值
	private static final int SKIP_OF_END_DATE = 4;
	// 起始日期限制 加三天
	private static final int ADDITIVE_DAYS = 3;
	// 结束日期限制 加六个月
	private static final int ADDITIVE_MONTHS = 6;

	/**
	 * Lower and upper bounds of the selectable range, set in initSelector and read again by
	 * updateDaysUI to trim the days of the first and last month.
	 */
	private Calendar minCalendar;
	private Calendar maxCalendar;

	private WheelView mViewYear;
	private WheelView mViewMonth;
	private WheelView mViewDay;
	// 顶栏
	private View activity_province_city_selecte_v;
	// 取消
	private TextView activity_province_city_selecte_close;
	// 完成
	private TextView activity_province_city_selecte_complete;
	// 标题
	private TextView activity_province_city_selecte_title;

	protected String mCurrentZipCode = ""; //邮编 

	/**
	 * Held with their unit character (for example "05月"), so parseInt strips the last character
	 * before use.
	 */
	protected String currentYearStr;//当前选中的年
	protected String currentMonthStr; //当前选中的月
	protected String currentDayStr;// 当前选中的天

	private String[] years; //年数组
	/**
	 * Zero-padded labels from the minimum month onward, e.g. "04月".
	 */
	private String[] months;//起始年的月数组
	/**
	 * Labels "1月" up to the maximum month; built only when the range spans two years, otherwise
	 * null.
	 */
	private String[] monthsOfSecond;//第二年的月数组
	private String[] days; //天数组

	// 起止角色标识
	private int skipFlag;
	// 用于计算当前月实际天数的日历
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Day count of the selected month, set in updateDaysUI and used by completeOperate to cap the
	 * returned day.
	 */
	private int actualMaximum; //实际最大天份
	/**
	 * Copies of the minimum year and month kept by initData, so the month and day logic can tell
	 * whether the selected year is the first one.
	 */
	private int astrictOfMinYear;//起始年的基准
	private int astrictOfMinMonth;// 起始月的基准
	
	private String[] tempResultOfMonths;//当前年对应的月数据
	
	private ArrayWheelAdapter<String> arrayWheelAdapter;//日ui显示的数据适配器
	

	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_selector);

		Intent skippedIntent = getIntent();
		skipFlag = skippedIntent.getIntExtra("skipFlag", -1);
		String originalValue = skippedIntent.getStringExtra("originalValue");
		// 开始日期 用于结束 关联动作
		String startDate = skippedIntent.getStringExtra("startDate");
		// 结束日期 用于开始 关联动作
		String endDate = skippedIntent.getStringExtra("endDate");
		// 周数据 如 "周一、周二、周五" 或 "null"
		String weeks = skippedIntent.getStringExtra("weeks") + "、";
		String[] weeksArr = weeks.split("、");
		// initViews must run before initSelector because initData sets adapters on the wheels.
		// fillPreviousData must run last because it searches the arrays that initData builds.
		initViews();
		initSelector(startDate, endDate, weeksArr);
		fillPreviousData(originalValue);
	}

	private void initSelector(String textOfStartDate, String textOfEndDate, String[] weeksArr) {
		minCalendar = DateUtil.getAstrictOfStartDate(ADDITIVE_DAYS);
		maxCalendar = DateUtil.getAstrictOfEndDate(ADDITIVE_MONTHS);
		
		switch (skipFlag) {
		case SKIP_OF_START_DATE:
			// The end date caps the start picker unless it is missing or the long-term marker. If
			// the weekday step pushes the cap before the minimum, the cap is raised back to the
			// minimum so the range is never empty.
			if (textOfEndDate != null && !"长期活动".equals(textOfEndDate)) {
				// 以结束日为最大日期，若有周期则往前推移
				DateUtil.updateAstrict(maxCalendar, textOfEndDate);
				if (!weeksArr[0].equals("null")) {
					astrictAgainUpdate(-1, maxCalendar, weeksArr);
				}
				if (maxCalendar.before(minCalendar)) {
					maxCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
				}
			}
			break;
		case SKIP_OF_END_DATE:
			if (textOfStartDate != null) {
				// For the end picker the start date raises the minimum, then the weekday step
				// moves it forward; no clamp against maxCalendar is done here.
				DateUtil.updateAstrict(minCalendar, textOfStartDate);
				if (!weeksArr[0].equals("null")) {
					astrictAgainUpdate(1, minCalendar, weeksArr);
				}
			}
			break;
		default:
			break;
		}
		initData(textOfEndDate);
	}

	/**
	 * Moves calendar one day at a time in direction type (-1 back, 1 forward). count grows each
	 * time the current DAY_OF_WEEK matches any entry of weeksArr as mapped by
	 * DateUtil.numberCapitalToLower, and the loop stops once count reaches the number of entries;
	 * count is not reset between days. With one listed weekday it stops on the first matching day,
	 * the start day included.
	 */
	private void astrictAgainUpdate(int type, Calendar calendar, String[] weeksArr) {
		int count = 0;
		int weekArrLength = weeksArr.length;
		while (true) {
			int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
			for (int i = 0; i < weekArrLength; i++) {
				int test = DateUtil.numberCapitalToLower(weeksArr[i]);
				if (currentWeek == test) {
					count++;
					break;
				}
			}
			if (count == weekArrLength)
				break;
			// The lenient Calendar rolls a DAY_OF_YEAR step over into the next or previous year.
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + type);
		}
	}

	private void initViews() {
		mViewYear = (WheelView) findViewById(R.id.id_province);
		mViewMonth = (WheelView) findViewById(R.id.id_city);
		mViewDay = (WheelView) findViewById(R.id.id_district);

		activity_province_city_selecte_v = findViewById(R.id.activity_province_city_selecte_v);
		activity_province_city_selecte_close = (TextView) findViewById(R.id.activity_province_city_selecte_close);
		activity_province_city_selecte_complete = (TextView) findViewById(R.id.activity_province_city_selecte_complete);
		activity_province_city_selecte_title = (TextView) findViewById(R.id.activity_province_city_selecte_title);
		
		mViewYear.addChangingListener(this);// 为控件添加事件监听
		mViewMonth.addChangingListener(this);
		mViewDay.addChangingListener(this);
		activity_province_city_selecte_v.setOnClickListener(this);
		activity_province_city_selecte_close.setOnClickListener(this);
		activity_province_city_selecte_complete.setOnClickListener(this);
		
		mViewYear.setVisibleItems(9);// 设置显示行数
		mViewMonth.setVisibleItems(9);
		mViewDay.setVisibleItems(9);
		// The end role gets its own title and confirm label.
		if (skipFlag == SKIP_OF_END_DATE) {
			activity_province_city_selecte_title.setText("结束日期");
			activity_province_city_selecte_complete.setText("正常活动");
		}
	}

	/**
	 * 初始化年、月数据
	 */
	private void initData(String textOfEndDate) {
		// Example: minimum month 10 and maximum month 3 of the next year give two year entries,
		// months "10月","11月","12月" and monthsOfSecond "1月","2月","3月". Within one year, 4 to 9
		// gives six entries, "04月" to "09月".
		int astrictOfMinYear = minCalendar.get(Calendar.YEAR);
		int astrictOfMinMonth = minCalendar.get(Calendar.MONTH) + 1;
		int astrictOfMaxYear = maxCalendar.get(Calendar.YEAR);
		int astrictOfMaxMonth = maxCalendar.get(Calendar.MONTH) + 1;
		
		this.astrictOfMinYear = astrictOfMinYear;
		this.astrictOfMinMonth = astrictOfMinMonth;
		//是否在同一年
		if (astrictOfMinYear != astrictOfMaxYear) {
			//是否是结束日期
			if (skipFlag == SKIP_OF_END_DATE) {
				// The "长期活动" entry is offered only to the end-date role and always sits last.
				years = new String[] { astrictOfMinYear + "年", astrictOfMaxYear + "年", "长期活动" };
			} else {
				years = new String[] { astrictOfMinYear + "年", astrictOfMaxYear + "年" };
			}
			initMonthsData(astrictOfMinMonth, 12 - astrictOfMinMonth + 1);
			initSecondMonthsData(astrictOfMaxMonth);
		} else {
			if (skipFlag == SKIP_OF_END_DATE) {
				years = new String[] { astrictOfMinYear + "年", "长期活动" };
			} else {
				years = new String[] { astrictOfMinYear + "年" };
			}
			initMonthsData(astrictOfMinMonth, astrictOfMaxMonth - astrictOfMinMonth + 1);
		}
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		// Fills the month and day wheels for whatever year item is current, initially the first.
		updateMonthsUI(); //跟着年份变化
	}

	/**
	 * 起始年的月数据，从最小月开始
	 */
	private void initMonthsData(int min, int length) {
		months = new String[length];
		for (int i = 0; i < length; i++) {
			int indexOfM = min + i;
			String month;
			if (indexOfM < 10) {
				month = "0" + indexOfM + "月";
			} else {
				month = indexOfM + "月";
			}
			months[i] = month;
		}
	}

	/**
	 * 第二年的月数据，从一月到最大月
	 */
	private void initSecondMonthsData(int length) {
		monthsOfSecond = new String[length];
		for (int i = 0; i < length; i++)
			monthsOfSecond[i] = (i + 1) + "月";
	}
	
	
	/**
	 * 根据最小天、最大天生成天数组
	 */
	private void updateDaysData(int indexOfMinMonth, int indexOfMaxMonth) {
		// Both bounds are inclusive day numbers; e.g. 28 to 31 gives "28日","29日","30日","31日".
		days = new String[indexOfMaxMonth - indexOfMinMonth + 1];
		int lengthOfDays = days.length;
		for (int i = 0; i < lengthOfDays; i++) {
			if ((indexOfMinMonth + i) < 10) {
				days[i] = "0" + (indexOfMinMonth + i) + "日";
			} else {
				days[i] = (indexOfMinMonth + i) + "日";
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The year wheel cascades to months and days, and the month wheel to days. The day wheel
		// only records its text; any exception from the adapter is printed and ignored.
		if (wheel == mViewYear) {
			updateMonthsUI();
		} else if (wheel == mViewMonth) {
			updateDaysUI();
		} else if (wheel == mViewDay) {
			try {
				currentDayStr = arrayWheelAdapter.getItemText(mViewDay.getCurrentItem()).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateDaysUI() { //根据选中的年、月更新天
		int pCurrent = mViewMonth.getCurrentItem();
		boolean isFirstYear = false;
		// Decides the month offset: in the first year item 0 is astrictOfMinMonth, in the second
		// year item 0 is January.
		if (astrictOfMinYear == parseInt(currentYearStr)) {
			isFirstYear = true;
		}
		// After a year change the month list can be shorter than the old index, so it falls back
		// to the first month.
		if (pCurrent >= tempResultOfMonths.length) {
			pCurrent = 0;
		}
		//当前月份，应该跟着年份
		calendar.set(parseInt(currentYearStr), isFirstYear ? (astrictOfMinMonth + pCurrent - 1) : pCurrent, 1);
		actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); //当前月份存在的实际最大天数
		currentMonthStr = tempResultOfMonths[pCurrent];
		mViewMonth.setCurrentItem(pCurrent);
		
		int astrictOfMinYear = minCalendar.get(Calendar.YEAR);
		int astrictOfMinMonth = minCalendar.get(Calendar.MONTH) + 1;
		int astrictOfMinDay = minCalendar.get(Calendar.DAY_OF_MONTH);
	    int astrictOfMaxYear = maxCalendar.get(Calendar.YEAR);
	    int astrictOfMaxMonth = maxCalendar.get(Calendar.MONTH) + 1;
	    int astrictOfMaxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
	    int xMonth = parseInt(currentMonthStr);
	    //起止日期在同一个月
	    if (astrictOfMinYear == astrictOfMaxYear && astrictOfMinMonth == astrictOfMaxMonth) {
			updateDaysData(astrictOfMinDay, astrictOfMaxDay);
		} else if (xMonth == astrictOfMinMonth){ //起始月 从最小天开始
			updateDaysData(astrictOfMinDay, minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else if (xMonth == astrictOfMaxMonth) {
			updateDaysData(1, astrictOfMaxDay);
		} else {
			updateDaysData(1, actualMaximum);
		}
		//mViewDay组件进行重新赋值
		arrayWheelAdapter = new ArrayWheelAdapter<String>(this, days);
		mViewDay.setViewAdapter(arrayWheelAdapter);
		//当前位置超出天数时取最后一天
		if (mViewDay.getCurrentItem() >= days.length) {
			mViewDay.setCurrentItem(days.length-1);
			currentDayStr = days[days.length-1];
		} else {
			currentDayStr = days[mViewDay.getCurrentItem()];
		}
	}
	
	/**
	 * Drops the last character (the 年, 月 or 日 unit) and parses the rest, so "07日" gives 7. A
	 * non-numeric rest throws NumberFormatException, which is why "长期活动" is checked before calling
	 * it.
	 */
	private int parseInt(String str) {
		return Integer.parseInt(str.substring(0, str.length() - 1));
	} 

	private void updateMonthsUI() { //根据选中的年更新月（长期活动时清空月、日）
		int pCurrent = mViewYear.getCurrentItem();//获取当前位置
		currentYearStr = years[pCurrent];
		// For long-term, the month and day wheels get a single blank item and updateDaysUI is not
		// called, so currentMonthStr and currentDayStr keep older values.
		if (!currentYearStr.equals("长期活动")) {
			tempResultOfMonths = (astrictOfMinYear == parseInt(currentYearStr)? months : monthsOfSecond);
			mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, tempResultOfMonths));
			updateDaysUI();
		} else {
			mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[] { "" }));
			mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[] { "" }));
		}
	}

	@Override
	public void onClick(View v) {
		// The close button finishes without setting a result. The top bar, the complete button and
		// any other view save the pick first, and every click then finishes.
		int id = v.getId();
		switch (id) {
		case R.id.activity_province_city_selecte_close:
			break;
		default:
			completeOperate();
			break;
		}
		finish();
	}
	
	/**
	 * skipFlag doubles as the result code, so the caller tells a start result from an end result
	 * by code. E.g. "N年", "05月", "07日" give "N.05.07"; a day above actualMaximum is replaced by
	 * actualMaximum.
	 */
	private void completeOperate() {
		if (currentYearStr.equals("长期活动")) {
			intent.putExtra("result", "长期活动");
			setResult(skipFlag, intent);
		} else {
			// Fallback when no day text was recorded: it reads the day wheel's current item.
			if (currentDayStr == null) {
				currentDayStr = days[mViewDay.getCurrentItem()];
			}
			String resultMonth = nineBelowOperate(parseInt(currentMonthStr));
			int resultDay = parseInt(currentDayStr);
			intent.putExtra("result", currentYearStr.replace("年", ".") + resultMonth + "." 	+ 
								(resultDay>actualMaximum?actualMaximum:nineBelowOperate(resultDay)));
			setResult(skipFlag, intent);
		}
	}
	
	/**
	 * 小于10时补零
	 */
	private String nineBelowOperate(int value) {
		return value < 10? "0" + value : "" + value;
	}
	/**
	 * 回填原有日期（年.月.日）
	 */
	private void fillPreviousData(String originalValue) {
		// Expects "year.month.day" split on dots; a missing or long-term value leaves the wheels
		// at their defaults.
		if (originalValue == null || "长期活动".equals(originalValue)) {
			return;
		}
		String[] originalValues = originalValue.split("\\.");
		boolean tempBool = false;//是否已在第二年的月数组中找到
		for (int i=0; i<years.length; i++) {
			// Year match uses contains, so "N" matches "N年".
			if (years[i].contains(originalValues[0])) {
				mViewYear.setCurrentItem(i);
				break;
			}
		}
		// Second-year months are searched first, and the first-year list only when none matches;
		// the month number alone decides.
		if (monthsOfSecond != null){
			for (int i=0; i<monthsOfSecond.length; i++) {
				if (parseInt(monthsOfSecond[i]) == Integer.parseInt(originalValues[1])) {
					mViewMonth.setCurrentItem(i);
					tempBool = true;
					break;
				}
			}
		}
		if (!tempBool) {
			for (int i=0; i<months.length; i++) {
				if (parseInt(months[i]) == Integer.parseInt(originalValues[1])) {
					mViewMonth.setCurrentItem(i);
					break;
				}
			}
		}
		// Searches the days array that updateDaysUI last built, matching by day number.
		for (int i=0; i<days.length; i++) {
			if (parseInt(days[i]) == Integer.parseInt(originalValues[2])) {
				mViewDay.setCurrentItem(i);
				break;
			}
		}
	}
	
}
