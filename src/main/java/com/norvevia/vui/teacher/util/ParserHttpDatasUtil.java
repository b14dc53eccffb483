/*
 * Turns Usergrid `Entity` objects, whose properties are Jackson `JsonNode` trees, into plain
 * `HashMap`s or a filled `CourseModel`. It also appends course text to `SharedPreferences` and
 * parses a brace-wrapped `key=value` string into a map. Entry methods call batch helpers, one per
 * value type, and each batch helper loops over key names and hands each key to a single-key helper
 * that writes to the map only when the property exists. Array properties such as photos and course
 * date times go through one array helper, which produces a list of maps holding text values. The
 * class has no fields, so calls share no state beyond the map a caller passes in.
 */
package com.norvevia.vui.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.teacher.model.CourseDateTime;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.CoursePhotos;
import com.norvevia.vui.teacher.model.DateTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.entities.Entity;

public class ParserHttpDatasUtil {

	/**
	 * 获取课程数据
	 * 
	 * @param entity
	 *            蘑菇数据
	 * @return 课程数据Map
	 */
	public Map<String, Object> parserCourse(Entity entity) {
		// A null entity gives null, and so does an entity with a null uuid, because the map is
		// only created inside the uuid branch below.
		if (null == entity) {
			return null;
		}
		Map<String, Object> map = null;
		Map<String, JsonNode> properties = entity.getProperties();
		List<Map<String, Object>> photoslist = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> date_times_list = new ArrayList<Map<String, Object>>();
		if (null != entity.getUuid()) {
			String uuid = entity.getUuid().toString();
			map = new HashMap<String, Object>();
			// Keys missing from the properties are left out of the map rather than stored as null,
			// so readers must expect absent keys.
			map.put("uuid", uuid);
			// 获取String类型的数据
			parserStringDatas(properties, map, "name", "description",
					"agreement", "sub_category", "register", "uri", "category",
					"address", "course_start_date", "course_end_date",
					"register_open_date", "register_close_date", "teacher");
			// 获取Long类型的数据
			parserLongDatas(properties, map, "created", "modified");
			// 获取int类型的数据
			parserIntDatas(properties, map, "student_max_age",
					"student_min_age", "min_register_student",
					"max_register_student", "already_register_student",
					"number_of_lessons");
			// 获取double类型的数据
			parserDoubleDatas(properties, map, "location_latitude",
					"location_longitude", "total_price", "price");
			// Values that do not convert fall back to the default of `JsonNode.asBoolean()`, which
			// is false.
			parserBooleanDatas(properties, map, "is_terminal_allowed",
					"is_include_material_price", "is_absence_allowed",
					"is_substitude_allowed");

			/**************** 解析 照片 *****************************/
			JsonNode jsonNode = properties.get("photos");
			// Each photo element becomes a map holding only `photo_path` as text, and the list is
			// stored under "photos".
			if (null != jsonNode) {
				isParserArrayElementsDatas(jsonNode, map, "photos", "photo_path");
			}
			/****************** 解析课程时间 *****************************/
			jsonNode = properties.get("course_date_time");
			// `course_date_time` is expected to be an object with a `date_times` child; if that
			// child is missing, the array helper gets null and no "date_times" key is written.
			if (null != jsonNode) {
				jsonNode = jsonNode.get("date_times");
				isParserArrayElementsDatas(jsonNode, map, "date_times", "date",
						"start_time", "end_time");
			}
		}
		return map;
	}

	/**
	 * 获取课程数据
	 * 
	 * @param entity
	 *            蘑菇数据
	 * @return 课程数据Map
	 */
	public Map<String, Object> parserCourse(Entity entity, String... elemwnts) {
		if (null == entity) {
			return null;
		}
		Map<String, Object> map = null;
		Map<String, JsonNode> properties = entity.getProperties();
		List<Map<String, Object>> photoslist = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> date_times_list = new ArrayList<Map<String, Object>>();
		if (null != entity.getUuid()) {
			String uuid = entity.getUuid().toString();
			map = new HashMap<String, Object>();
			// Only the caller-named keys are read, and all of them as text through `asText`, so
			// numbers and booleans come back as Strings.
			map.put("uuid", uuid);
			// 解析用户自己定义的数据
			parserStringDatas(properties, map, elemwnts);

			/**************** 解析 照片 *****************************/
			JsonNode jsonNode = properties.get("photos");
			if (null != jsonNode) {
				isParserArrayElementsDatas(jsonNode, map, "photos", "photo_path");
			}
			/****************** 解析课程时间 *****************************/
			jsonNode = properties.get("course_date_time");
			if (null != jsonNode) {
				// This tries the direct `date_times` field first; the block below falls back when
				// it is absent.
				JsonNode jsonNodeproperties = jsonNode.get("date_times");
				Log.i("wzh", "jsonNodeproperties;" + jsonNodeproperties);

				// 没有date_times时取第一个元素中的date_times
				if (jsonNodeproperties == null) {
					// When `course_date_time` has no `date_times` field, its first child is used
					// instead. For example, `[{"date_times":[...]}]` yields the inner list. If
					// there are no children, the value stays null and the array helper writes
					// nothing.
					Iterator<JsonNode> datasetElements = jsonNode.iterator();
					if (datasetElements.hasNext()) {
						JsonNode jsonNodeproperties2 = datasetElements.next();
						Log.i("wzh", "jsonNodeproperties2;"
								+ jsonNodeproperties2);
						jsonNodeproperties = jsonNodeproperties2
								.get("date_times");
						Log.i("wzh", "jsonNodeproperties3;"
								+ jsonNodeproperties);
					}
				}
				isParserArrayElementsDatas(jsonNodeproperties, map,
						"date_times", "date", "start_time", "end_time");
			}
		}
		return map;
	}

	public boolean parserCourseModelToString(String user, CourseModel cm,
			Context context) {
		// `context` is not checked and must be non-null for the preference lookup below.
		if (null == user || null == cm) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences("app_info",
				Context.MODE_PRIVATE);
		// The literal text "null" is the default, meaning nothing has been stored yet for this
		// user. Otherwise the new course text is appended after a ';', so stored "A" plus course
		// "B" becomes "A;B". Nothing stops the same course being appended twice.
		String value = sp.getString(user, "null");
		SharedPreferences.Editor edit = sp.edit();
		if ("null".equals(value)) {
			value = cm.toString();
		} else {
			value = value + ";" + cm.toString();
		}
		edit.putString(user, value);
		// `commit` writes synchronously. Its result is ignored, so the method returns true
		// whenever both arguments were non-null.
		edit.commit();
		return true;
	}

	/**
	 * 获取课程数据
	 * 
	 * @param entity
	 *            蘑菇数据
	 * @return 课程数据
	 */
	public CourseModel parserEntity(Entity entity) {
		if (null == entity) {
			return null;
		}
		CourseModel cm = null;
		Map<String, JsonNode> properties = entity.getProperties();
		List<Map<String, Object>> photoslist = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> date_times_list = new ArrayList<Map<String, Object>>();
		// With a null uuid the method returns null even though properties may exist.
		if (null != entity.getUuid()) {
			String uuid = entity.getUuid().toString();
			cm = new CourseModel();
			cm.setUuid(uuid);
			// One scratch map collects every parsed value; each setter then reads its value back
			// from it by key.
			Map<String, Object> map = new HashMap<String, Object>();
			// 获取String类型的数据
			parserStringDatas(properties, map, "name", "course_name",
					"description", "sub_category", "category", "address",
					"course_start_date", "course_end_date",
					"register_open_date", "register_close_date", "agreement",
					"teacher", "student_describe", "charge_category",
					"province_city", "site_address",
					"oneself_definition_address");
			// A key absent from the properties makes `map.get` return null, so the setter receives
			// null.
			cm.setOneself_definition_address((String) map
					.get("oneself_definition_address"));
			cm.setProvince_city((String) map.get("province_city"));
			cm.setSite_address((String) map.get("site_address"));
			cm.setName((String) map.get("name"));
			cm.setCourse_name((String) map.get("course_name"));
			cm.setDescription((String) map.get("description"));
			cm.setSub_category((String) map.get("sub_category"));
			cm.setCategory((String) map.get("category"));
			cm.setAddress((String) map.get("address"));
			cm.setCourse_start_date((String) map.get("course_start_date"));
			cm.setCourse_end_date((String) map.get("course_end_date"));
			cm.setRegister_open_date((String) map.get("register_open_date"));
			cm.setRegister_close_date((String) map.get("register_close_date"));
			cm.setTeacher((String) map.get("teacher"));
			cm.setStudent_describe((String) map.get("student_describe"));
			cm.setCharge_category((String) map.get("charge_category"));
			cm.setAgreement((String) map.get("agreement"));
			// 获取Long类型的数据
			parserLongDatas(properties, map, "created", "modified",
					"modified_local", "created_local");
			// Absent long, int, double and boolean keys likewise hand null to these setters.
			cm.setCreated((Long) map.get("created"));
			cm.setCreated_local((Long) map.get("created_local"));
			cm.setModified((Long) map.get("modified"));
			cm.setModified_local((Long) map.get("modified_local"));
			// 获取int类型的数据
			parserIntDatas(properties, map, "student_max_age",
					"student_min_age", "min_register_student",
					"max_register_student", "already_register_student",
					"number_of_lessons");
			cm.setStudent_max_age((Integer) map.get("student_max_age"));
			cm.setStudent_min_age((Integer) map.get("student_min_age"));
			cm.setMin_register_student((Integer) map.get("min_register_student"));
			cm.setMax_register_student((Integer) map.get("max_register_student"));
			cm.setAlready_register_student((Integer) map
					.get("already_register_student"));
			cm.setNumber_of_lessons((Integer) map.get("number_of_lessons"));
			// 获取double类型的数据
			parserDoubleDatas(properties, map, "location_latitude",
					"location_longitude", "total_price", "price");
			cm.setTotal_price((Double) map.get("total_price"));
			cm.setPrice((Double) map.get("price"));
			parserBooleanDatas(properties, map, "is_terminal_allowed",
					"is_include_material_price", "is_absence_allowed",
					"is_substitude_allowed");
			cm.setIs_terminal_allowed((Boolean) map.get("is_terminal_allowed"));
			cm.setIs_include_material_price((Boolean) map
					.get("is_include_material_price"));
			cm.setIs_absence_allowed((Boolean) map.get("is_absence_allowed"));
			cm.setIs_substitude_allowed((Boolean) map
					.get("is_substitude_allowed"));

			/**************** 解析 照片 *****************************/
			JsonNode jsonNode = properties.get("photos");
			if (null != jsonNode) {
				// The helper always stores a list when `jsonNode` is non-null, so `photos` is a
				// list here, possibly empty.
				isParserArrayElementsDatas(jsonNode, map, "photos", "photo_path");
				List<Map<String, Object>> photos = (List<Map<String, Object>>) map
						.get("photos");
				List<CoursePhotos> pl = null;
				if (null != photos) {
					pl = new ArrayList<CoursePhotos>();
					for (Map<String, Object> m : photos) {
						CoursePhotos cp = new CoursePhotos();
						// An element without `photo_path` yields a `CoursePhotos` whose path is
						// null.
						cp.setPhoto_path((String) m.get("photo_path"));
						pl.add(cp);
					}
				}
				cm.setPhotos(pl);
			}
			/****************** 解析课程时间 *****************************/
			jsonNode = properties.get("course_date_time");
			if (null != jsonNode) {
				// Unlike the varargs `parserCourse`, there is no first-child fallback here. A
				// missing `date_times` leaves `cdt` null, and a null `CourseDateTime` is then set.
				jsonNode = jsonNode.get("date_times");
				isParserArrayElementsDatas(jsonNode, map, "date_times", "date",
						"start_time", "end_time");
				List<Map<String, Object>> cdt = (List<Map<String, Object>>) map
						.get("date_times");
				CourseDateTime ct = null;
				if (null != cdt) {
					ct = new CourseDateTime();
					List<DateTimes> date_times_list2 = new ArrayList<DateTimes>();
					// Each element map becomes one `DateTimes`; fields missing from an element
					// stay null.
					for (Map<String, Object> m : cdt) {
						String date = (String) m.get("date");
						String startTime = (String) m.get("start_time");
						String endTime = (String) m.get("end_time");
						DateTimes dt = new DateTimes();
						dt.setDate(date);
						dt.setStart_time(startTime);
						dt.setEnd_time(endTime);
						date_times_list2.add(dt);
					}
					ct.setDate_times(date_times_list2);
				}
				cm.setCourse_date_time(ct);
			}
		}
		return cm;
	}

	/**
	 * 解析蘑菇数据成为课程数据map
	 * 
	 * @param entity
	 *            蘑菇数据
	 * @return 课程数据map
	 */
	public Map<String, Object> parserEntityToCourseMap(Entity entity) {
		if (null == entity) {
			return null;
		}
		Map<String, Object> map = null;
		// The map is created before the uuid check, so a null uuid returns an empty map, not null
		// as in `parserCourse`.
		map = new HashMap<String, Object>();
		Map<String, JsonNode> properties = entity.getProperties();

		if (null != entity.getUuid()) {
			String uuid = entity.getUuid().toString();
			map.put("uuid", uuid);
			// 获取String类型的数据
			parserStringDatas(properties, map, "name", "course_name",
					"description", "sub_category", "category", "address",
					"course_start_date", "course_end_date",
					"register_open_date", "register_close_date", "teacher",
					"student_describe", "agreement");
			// 获取int类型的数据
			parserIntDatas(properties, map, "student_max_age",
					"student_min_age", "min_register_student",
					"max_register_student", "already_register_student",
					"number_of_lessons");
			// 获取double类型的数据
			parserDoubleDatas(properties, map, "total_price", "price");
			parserBooleanDatas(properties, map, "is_terminal_allowed",
					"is_include_material_price", "is_absence_allowed",
					"is_substitude_allowed");

			/**************** 解析 照片 *****************************/
			JsonNode jsonNode = properties.get("photos");
			if (null != jsonNode) {
				isParserArrayElementsDatas(jsonNode, map, "photos", "photo_path");
			}
			/****************** 解析课程时间 *****************************/
			jsonNode = properties.get("course_date_time");
			// `course_date_time` is kept as a nested map holding `date_type` text and the
			// `date_times` list, instead of being flattened into the outer map.
			if (null != jsonNode) {
				Map<String, Object> mapElements = new HashMap<String, Object>();
				JsonNode jsonNode2 = jsonNode.get("date_type");
				if (null != jsonNode2) {
					String asText = jsonNode2.asText();
					mapElements.put("date_type", asText);
				}
				// The nested map is stored before it is filled; since the outer map holds the same
				// object, the list added next is still visible under "course_date_time".
				map.put("course_date_time", mapElements);

				JsonNode jsonNode3 = jsonNode.get("date_times");
				// When `date_times` is absent, the nested map holds only `date_type`, or nothing
				// if that is missing too.
				isParserArrayElementsDatas(jsonNode3, mapElements, "date_times",
						"date", "start_time", "end_time");
			}
		}
		return map;
	}

	/**
	 * 解析蘑菇数据成为用户数据map
	 * 
	 * @param entity
	 *            蘑菇数据
	 * @return 用户数据map
	 */
	public Map<String, Object> parserEntityToUserMap(Entity entity) {
		// `entity` must be non-null; there is no null check, so `getProperties` is called
		// directly. No uuid is added, and every field, including age, is read as text.
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, JsonNode> properties = entity.getProperties();
		// 获取String类型的数据
		parserStringDatas(properties, map, "address", "age", "hobby", "name",
				"gender", "ugent_contact", "username");
		return map;
	}

	/**
	 * 解析数据添加到Map中
	 */
	public void parserStringDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... key) {
		// `properties` must be non-null. A key named twice just writes the same value again.
		for (int i = 0; i < key.length; i++) {
			isParserStringElementsDatas(properties, map, key[i]);
		}
	}

	/**
	 * 解析数据添加到Map中
	 */
	public void parserIntDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... key) {
		for (int i = 0; i < key.length; i++) {
			isParserIntElementsDatas(properties, map, key[i]);
		}
	}

	/**
	 * 解析数据添加到Map中
	 */
	public void parserLongDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... key) {
		for (int i = 0; i < key.length; i++) {
			isParserLongElementsDatas(properties, map, key[i]);
		}
	}

	/**
	 * 解析数据添加到Map中
	 */
	public void parserDoubleDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... key) {
		for (int i = 0; i < key.length; i++) {
			isParserDoubleElementsDatas(properties, map, key[i]);
		}
	}

	/**
	 * 解析数据添加到Map中
	 */
	public void parserBooleanDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... key) {
		for (int i = 0; i < key.length; i++) {
			isParserBooleanElementsDatas(properties, map, key[i]);
		}
	}

	/**
	 * 判断是否有Json数据
	 */
	public String parserStringElementsDatas(Map<String, JsonNode> properties,
			String key) {
		// Returns null for an absent key.
		JsonNode jsonNode = properties.get(key);
		if (null != jsonNode) {
			return jsonNode.asText();
		}
		return null;
	}

	/**
	 * 判断是否有Json数据
	 */
	public int parserIntElementsDatas(Map<String, JsonNode> properties,
			String key) {
		// -1 marks an absent key, so a stored -1 cannot be told apart from a missing one.
		JsonNode jsonNode = properties.get(key);
		if (null != jsonNode) {
			return jsonNode.asInt();
		}
		return -1;
	}

	/**
	 * 判断是否有Json数据
	 */
	public boolean isParserStringElementsDatas(
			Map<String, JsonNode> properties, Map<String, Object> map,
			String key) {
		// Returns whether the key existed. When it is absent, any value already in `map` under
		// that key is left as it was.
		JsonNode jsonNode = properties.get(key);
		if (null != jsonNode) {
			map.put(key, jsonNode.asText());
			return true;
		}
		return false;
	}

	/**
	 * 判断是否有Json数据
	 */
	public boolean isParserIntElementsDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String key) {
		JsonNode jsonNode = properties.get(key);
		if (null != jsonNode) {
			// Numeric text is parsed. Values that do not convert become Jackson's default of 0,
			// the same as the long and double variants below.
			map.put(key, jsonNode.asInt());
			return true;
		}
		return false;
	}

	/**
	 * 判断是否有Json数据
	 */
	public boolean isParserLongElementsDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String key) {
		JsonNode jsonNode = properties.get(key);
		if (null != jsonNode) {
			map.put(key, jsonNode.asLong());
			return true;
		}
		return false;
	}

	/**
	 * 判断是否有Json数据
	 */
	public boolean isParserDoubleElementsDatas(
			Map<String, JsonNode> properties, Map<String, Object> map,
			String key) {
		JsonNode jsonNode = properties.get(key);
		if (null != jsonNode) {
			map.put(key, jsonNode.asDouble());
			return true;
		}
		return false;
	}

	/**
	 * 判断是否有Json数据
	 */
	public boolean isParserBooleanElementsDatas(
			Map<String, JsonNode> properties, Map<String, Object> map,
			String key) {
		JsonNode jsonNode = properties.get(key);
		if (null != jsonNode) {
			map.put(key, jsonNode.asBoolean());
			return true;
		}
		return false;
	}

	/**
	 * 解析Json属于ArrayList数据
	 */
	public boolean isParserArrayElementsDatas(JsonNode properties,
			Map<String, Object> map, String key, String... params) {
		// A null node returns false and leaves `map` untouched. An empty array still stores an
		// empty list and returns true.
		if (null != properties) {
			Iterator<JsonNode> datasetElements = properties.iterator();
			List<Map<String, Object>> array = new ArrayList<Map<String, Object>>();
			// Every element adds one map, even if it holds none of the requested params, so the
			// list length equals the element count. For example, `[{"photo_path":"a"},{}]` gives
			// `[{photo_path=a},{}]`.
			while (datasetElements.hasNext()) {
				JsonNode datasetElement = datasetElements.next();
				Map<String, Object> dataElements = new HashMap<String, Object>();
				for (int i = 0; i < params.length; i++) {
					// Only the requested params are copied, each as text, and params missing from
					// an element are skipped.
					JsonNode value = datasetElement.get(params[i]);
					if (null != value) {
						String string = value.asText();
						dataElements.put(params[i], string);
					}
				}
				array.add(dataElements);
			}
			map.put(key, array);
			return true;
		}
		return false;
	}

	/**
	 * string类型转换map对象
	 * 
	 * @param singInfo
	 *            字符串信息
	 * @return map对象
	 */
	public Map<String, String> stringToMap(String singInfo) {
		// `replaceAll` runs before the null check, so `singInfo` must be non-null. Braces and
		// every space are removed, including spaces inside values, and commas become '&'
		// separators, so a comma inside a value also splits it.
		singInfo = singInfo.replaceAll("\\{|\\}", "");
		singInfo = singInfo.replaceAll(" ", "");
		singInfo = singInfo.replaceAll(",", "&");
		Map<String, String> map = null;
		if (null == singInfo || "".equals(singInfo.trim())) {
			return map;
		}
		String[] resArray = singInfo.split("&");
		// Text made only of separators splits to nothing. For example, ",," becomes "&&", `split`
		// drops the trailing empty strings, the length is 0, and null is returned.
		if (0 == resArray.length) {
			return map;
		}
		map = new HashMap<String, String>(resArray.length);
		for (String arrayStr : resArray) {
			// Empty pieces come from adjacent separators, as in "a=1&&b=2", and are skipped.
			if (null == arrayStr || "".equals(arrayStr.trim())) {
				continue;
			}
			// Only the first '=' splits a piece, so "b=x=y" maps b to "x=y". A piece with no '='
			// is dropped, and a repeated key keeps its last value.
			int index = arrayStr.indexOf("=");
			if (-1 != index) {
				String key = arrayStr.substring(0, index);
				String value = arrayStr.substring(index + 1);
				map.put(key, value);
			}
		}
		return map;
	}

}
