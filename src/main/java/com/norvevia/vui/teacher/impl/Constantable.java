/*
 * Shared request settings and result codes: HTTP method names, the Usergrid base URL, default
 * organization and app names, relative course paths, status filter codes and outcome codes.
 */
package com.norvevia.vui.teacher.impl;

import com.norvevia.vui.Constants;

public interface Constantable {

	String GET = "GET";

	String POST = "POST";
	/**
	 * Seven entries, indexes 0 to 6; any index outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] NUM_TO_CHINESE = { "一", "二", "三", "四", "五", "六", "日" };

	public static final String USERGRID_API_URL = Constants.USERGRID_API_URL;

	// 默认机构名
	public static final String ORG_NAME = "norvevia";
	// 默认应用名
	public static final String APP_NAME = "VANGHECLASS";


	/**
	 * Holds the same value as USERGRID_API_URL, which comes from Constants.
	 */
	public static final String Norvevia_URL = USERGRID_API_URL;

	public static final String COURSES = "courses";
	public static final String DRAFT = "users/me/write/draftcourses";

	// 提交上面courses的链接
	public static final String COURSES_URL = "links/registeringcourses/link/courses";

	// 个人草稿箱(draft box)
	public static final String DRAFT_COURSES_URL = "draftcourses";

	// 经典案例提交上面courses的链接
	public static final String CLASSIC_COURSES_URL = "links/classiccourses/link/courses";
	/**
	 * Submit codes run 100 to 102 and issue codes 300 to 302; both QUANBUCOURSES constants are 0,
	 * so a 0 on its own doesn't tell the two groups apart.
	 */
	public static final int COURSE_SUBMIT_ZHAOSHOUZHONG = 100;
	public static final int COURSE_SUBMIT_YIJIESHU = 102;
	public static final int COURSE_SUBMIT_JIAOXUEZHONG = 101;
	public static final int COURSE_SUBMIT_QUANBUCOURSES = 0;

	public static final int COURSE_ISSUE_ZHAOSHOUZHONG = 300;
	public static final int COURSE_ISSUE_YIJIESHU = 302;
	public static final int COURSE_ISSUE_JIAOXUEZHONG = 301;
	public static final int COURSE_ISSUE_QUANBUCOURSES = 0;

	// 获取数据成功的值
	public static final int GET_DATAS_SUCCEED = 1;
	// 获取数据失败的值
	public static final int GET_DATAS_FAIL = -1;
	// 刷新数据已是最新数据的值
	public static final int REFRESH_DATAS_NO = -2;
	// 刷新数据成功的值
	public static final int REFRESH_DATAS_SUCCEED = 2;
	// 无更多数据的值
	public static final int LOAD_MORE_DATAS_NO = -3;
	// 加载更多成功的值
	public static final int LOAD_MORE_DATAS_SUCCEED = 3;
	// POST步骤
	// 尚未开始
	public static final int POST_STEP_UNPOST = 0;
	// 发布成功
	public static final int POST_STEP_SUCCEED = 1;
	// 发布失败
	public static final int POST_STEP_FAIL = -1;
	// 短时间内重复发布
	public static final int POST_STEP_EXISTS = 2;
	// 没有网络
	public static final int NET_ERROR = 5;

}
