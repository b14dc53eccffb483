/*
 * Converts Usergrid entities, which hold their fields as a map of Jackson JsonNode values, into
 * plain Java maps and model objects for course, user and job data. The typed parserXDatas helpers
 * copy the named fields from such a property map into a caller's Map<String, Object>, and their
 * Entity overloads also store the entity's uuid first. parserEntity runs all of these helpers and
 * then flattens the nested photos and course_date_time structures; parserCourseEntity builds on
 * that result to produce display strings for a list row. Other methods build CourseModel, User and
 * Job objects, either field by field or through Jackson data binding.
 */
package com.norvevia.vui.teacher.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.model.CourseDateTime;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.CoursePhotos;
import com.norvevia.vui.teacher.model.DateTimes;
import com.norvevia.vui.teacher.model.Job;
import com.norvevia.vui.teacher.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.utils.JsonUtils;
import org.apache.usergrid.android.sdk.utils.ObjectUtils;

/**
 * Only static helpers; getStringProperty, getLongProperty, getBooleanProperty, toJsonString and
 * parse are not defined here and come from the inherited JsonUtils.
 */
public class ParserUtil extends JsonUtils {

	public static Integer getIntProperty(Map<String, JsonNode> properties,
			String name) {
		JsonNode element = properties.get(name);
		// A missing key gives null, but a node that is present and not numeric gives 0, because
		// Jackson's asInt falls back to 0.
		return (element == null) ? null : element.asInt();
	}

	/**
	 * A null value removes the key instead of storing a JSON null, so a later getIntProperty on
	 * that name returns null.
	 */
	public static void setIntProperty(Map<String, JsonNode> properties,
			String name, Integer value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, JsonNodeFactory.instance.numberNode(value));
		}
	}

	public static Double getDoubleProperty(Map<String, JsonNode> properties,
			String name) {
		JsonNode element = properties.get(name);
		// The explicit default 0 means a present but non-numeric node, such as text "abc", reads
		// as 0.0, not null.
		return (element == null) ? null : element.asDouble(0);
	}

	public static void setDoubleProperty(Map<String, JsonNode> properties,
			String name, Double value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, JsonNodeFactory.instance.numberNode(value));
		}
	}

	/**
	 * 解析实体里的数据，封装到一个集合里
	 */
	public static void parserStringDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... params) {
		// A null target map or no field names makes this a no-op. The properties map itself is
		// passed straight to the getter without a check here.
		if (map != null && params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				String value = getStringProperty(properties, params[i]);
				// Values that ObjectUtils.isEmpty reports as empty are skipped, so the target map
				// never gains a key for them and callers see null on lookup.
				if (!ObjectUtils.isEmpty(value)) {
					map.put(params[i], value);
				}
			}
		}
	}

	public static void parserStringDatas(Entity entity,
			Map<String, Object> map, String... params) {
		// Nothing is written unless the entity has a uuid, so an entity that was never saved
		// leaves the map untouched.
		if (entity != null && map != null && entity.getUuid() != null) {
			String uuid = entity.getUuid().toString();
			// The uuid is stored before the properties check, so it is present even when the
			// entity has no property map. Each typed overload repeats this, and because every pass
			// writes the same string the repeated puts are harmless.
			map.put("uuid", uuid);
			Map<String, JsonNode> properties = entity.getProperties();
			if (properties != null) {
				parserStringDatas(properties, map, params);
			}
		}
	}

	/**
	 * Same pattern as parserStringDatas, but each value is stored as a Long, so readers of the map
	 * must cast to Long, not Integer.
	 */
	public static void parserLongDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... params) {
		if (map != null && params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				Long value = getLongProperty(properties, params[i]);
				if (!ObjectUtils.isEmpty(value)) {
					map.put(params[i], value);
				}
			}
		}
	}

	public static void parserLongDatas(Entity entity, Map<String, Object> map,
			String... params) {
		if (entity != null && map != null && entity.getUuid() != null) {
			String uuid = entity.getUuid().toString();
			map.put("uuid", uuid);
			Map<String, JsonNode> properties = entity.getProperties();
			if (properties != null) {
				parserLongDatas(properties, map, params);
			}
		}
	}

	/**
	 * Values are stored as Double. A field holding text reads as 0.0 through getDoubleProperty and
	 * is kept or dropped depending on ObjectUtils.isEmpty.
	 */
	public static void parserDoubleDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... params) {
		if (map != null && params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				Double value = getDoubleProperty(properties, params[i]);
				if (!ObjectUtils.isEmpty(value)) {
					map.put(params[i], value);
				}
			}
		}
	}

	public static void parserDoubleDatas(Entity entity,
			Map<String, Object> map, String... params) {
		if (entity != null && map != null && entity.getUuid() != null) {
			String uuid = entity.getUuid().toString();
			map.put("uuid", uuid);
			Map<String, JsonNode> properties = entity.getProperties();
			if (properties != null) {
				parserDoubleDatas(properties, map, params);
			}
		}
	}

	/**
	 * Values are stored as Integer through getIntProperty, so non-numeric nodes follow the asInt
	 * rule and become 0.
	 */
	public static void parserIntDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... params) {
		if (map != null && params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				Integer value = getIntProperty(properties, params[i]);
				if (!ObjectUtils.isEmpty(value)) {
					map.put(params[i], value);
				}
			}
		}
	}

	public static void parserIntDatas(Entity entity, Map<String, Object> map,
			String... params) {
		if (entity != null && map != null && entity.getUuid() != null) {
			String uuid = entity.getUuid().toString();
			map.put("uuid", uuid);
			Map<String, JsonNode> properties = entity.getProperties();
			if (properties != null) {
				parserIntDatas(properties, map, params);
			}
		}
	}

	/**
	 * Values are stored as Boolean, as returned by the inherited getBooleanProperty.
	 */
	public static void parserBooleanDatas(Map<String, JsonNode> properties,
			Map<String, Object> map, String... params) {
		if (map != null && params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				Boolean value = getBooleanProperty(properties, params[i]);
				if (!ObjectUtils.isEmpty(value)) {
					map.put(params[i], value);
				}
			}
		}
	}

	public static void parserBooleanDatas(Entity entity,
			Map<String, Object> map, String... params) {
		if (entity != null && map != null && entity.getUuid() != null) {
			String uuid = entity.getUuid().toString();
			map.put("uuid", uuid);
			Map<String, JsonNode> properties = entity.getProperties();
			if (properties != null) {
				parserBooleanDatas(properties, map, params);
			}
		}
	}

	/**
	 * 封装数组里面数据结构的数据
	 * 
	 * @param properties
	 *            节点
	 * @param map
	 *            需要保存进入的 Map 集合
	 * @param listName
	 *            集合的名称
	 * @param params
	 *            存入list列表里的名称
	 */
	public static boolean isParserArrayElementsDatas(JsonNode properties,
			Map<String, Object> map, String listName, String... params) {
		// Returns false and leaves the map untouched when the node is null. Callers pass get()
		// results that may be missing, so this check is their only guard.
		if (properties != null) {
			// 获取里面的具体值
			Iterator<JsonNode> datasetElements = properties.iterator();
			// Iterating a JsonNode yields array elements, or field values for an object node. Each
			// element becomes one map.
			List<Map<String, Object>> array = new ArrayList<Map<String, Object>>();
			while (datasetElements.hasNext()) {
				JsonNode datasetElement = datasetElements.next();
				Map<String, Object> dataElements = new HashMap<String, Object>();

				// asText gives the bare text of a string node, without the quotes that toString
				// would keep. A field missing from an element is simply left out of that element's
				// map.
				for (int i = 0; i < params.length; i++) {
					JsonNode jsonNode = datasetElement.get(params[i]);
					// 由于JsonNode 里面包含了引号，所以需要过略掉引号
					if (jsonNode != null) {
						dataElements.put(params[i], jsonNode.asText());
					}
				}
				// Elements are added even when none of the requested fields matched. For example,
				// [{"photo_path":"a.jpg"},{}] with "photo_path" yields [{photo_path=a.jpg}, {}].
				array.add(dataElements);
			}
			// Any existing value under listName is replaced by the new list.
			map.put(listName, array);
			return true;
		}
		return false;
	}

	/**
	 * 根据Entity 实体解析出所有的属性，存储为 Map 集合
	 */
	public static Map<String, Object> parserEntity(Entity entity,
			Map<String, Object> map) {
		// With a null map a fresh HashMap is created and returned, which is how the one-argument
		// overload works.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		// 解析 String 数据类型
		parserStringDatas(entity, map, "name", "course_name", "description",
				"category", "sub_category", "address", "site_address",
				"province_city", "oneself_definition_address",
				"register_close_date", "course_category", "course_photo",
				"register_open_date", "course_start_date", "course_end_date",
				"course_end_date", "agreement");
		// 解析 int 数据类型
		parserIntDatas(entity, map, "student_max_age", "student_min_age",
				"max_register_student", "already_register_student",
				"min_register_student", "number_of_lessons");
		// 解析 double 数据类型
		parserDoubleDatas(entity, map, "price", "total_price");
		// 解析 long 数据类型
		parserLongDatas(entity, map, "created", "modified");
		// 解析 boolean 数据类型
		parserBooleanDatas(entity, map, "is_absence_allowed",
				"is_substitude_allowed", "is_terminal_allowed",
				"is_include_material_price");

		// The entity is dereferenced here without a null check, so callers must not pass null even
		// though the typed helpers above tolerate it.
		if (entity.getProperties() != null) {
			JsonNode jsonNode = (JsonNode) entity.getProperties().get("photos");
			if (jsonNode != null) {
				isParserArrayElementsDatas(jsonNode, map, "photos",
						"photo_path");
			}

			jsonNode = (JsonNode) entity.getProperties().get("course_date_time");
			if (jsonNode != null) {
				// course_date_time is flattened into a nested map: date_type as text, plus a
				// date_times list of {date, start_time, end_time} maps.
				Map<String, Object> mapElements = new HashMap<String, Object>();
				JsonNode jsonNodeproperties = jsonNode.get("date_type");
				if (jsonNodeproperties != null) {
					mapElements.put("date_type", jsonNodeproperties.asText());
				}
				// The nested map is stored before it is filled. That works because the same object
				// is filled afterwards by reference.
				map.put("course_date_time", mapElements);

				// If date_times is missing, the null node makes the helper return false, and the
				// nested map ends up with no date_times key.
				jsonNodeproperties = jsonNode.get("date_times");
				isParserArrayElementsDatas(jsonNodeproperties, mapElements,
						"date_times", "date", "start_time", "end_time");
			}
		}

		return map;
	}

	public static Map<String, Object> parserEntity(Entity entity) {
		return parserEntity(entity, null);
	}

	/**
	 * 获取活动、课程列表
	 * 
	 * @return photo_path 图片海报地址或logo地址， name 课程或活动的名称， course_cost 课程或活动的费用，
	 *         course_time 课程或活动的时间段， course_address 课程或活动的地址， created
	 *         课程或活动的创建时间， uuid 课程或活动的标识， category 课程或活动的类型， sub_category
	 *         子类型， register_close_date 课程或活动的注册关闭日期
	 */
	public static Map<String, Object> parserCourseEntity(Entity entity) {
		// Stays null unless the entity yields both a uuid and a created value, so callers must
		// handle a null row.
		Map<String, Object> reMap = null;
		Map<String, Object> properties = parserEntity(entity);
		// The emptiness check matters because parserEntity writes nothing, not even uuid, for an
		// entity without a uuid.
		if (properties != null && !properties.isEmpty()) {
			// 课程或活动的Uuid
			String uuid = (String) properties.get("uuid");
			// 课程或活动的创建时间
			String created = null;
			if (properties.get("created") != null) {
				created = String.valueOf(properties.get("created"));
			}

			// created holds String.valueOf of the Long that parserLongDatas stored, for example
			// 1400000000000L becomes "1400000000000".
			if (uuid != null && created != null) {
				// 课程或活动的类型
				String category = (String) properties.get("category");
				// Defaults apply only when the key is absent. The sub_category shown in the row
				// comes from course_category, not from the sub_category field.
				if (category == null) {
					category = "课程";
				}
				// 课程或活动的子类型
				String sub_category = (String) properties.get("course_category");
				if (sub_category == null) {
					sub_category = "其他";
				}
				// 获取课程或活动的名称
				String course_name = (String) properties.get("course_name");
				// Falls back from course_name to name and then to "". An empty course_name also
				// triggers the fallback.
				if (course_name == null || "".equals(course_name)) {
					course_name = (String) properties.get("name");
					if (course_name == null) {
						course_name = "";
					}
				}
				// 课程或活动的课时
				String number_of_lesson = null;
				if (properties.get("number_of_lessons") != null) {
					number_of_lesson = String.valueOf(properties
							.get("number_of_lessons"));
				}
				// 课程或活动的费用
				String course_cost = "";
				// A cost is shown only when both number_of_lessons and total_price exist;
				// otherwise course_cost stays "".
				if (number_of_lesson != null) {
					String price = null;
					if (properties.get("total_price") != null) {
						price = String.valueOf(properties.get("total_price"));
					}

					if (price != null) {
						// The price is scaled by 100 and truncated to int to classify it: 0.0
						// gives 0 and reads as "免费", -1.0 gives -100 and reads as "待定". Any price
						// below 0.01, such as 0.004, also truncates to 0 and reads as "免费".
						int temp = (int) (Double.valueOf(price) * 100);
						if (temp == 0) {
							price = "免费";
						} else if (temp == -100) {
							price = "待定";
						} else {
							// Other prices keep Double's text form, so 150 is shown as "150.0元".
							price = price + "元";
						}

						if ("活动".equals(category)) {
							course_cost = price;
						} else {
							// For anything not categorised as "活动" the lesson count is appended,
							// for example "150.0元 / 10课时".
							course_cost = price + " / " + number_of_lesson
									+ "课时";
						}
					}
				}

				// 课程或活动的时间段
				String course_time = "";
				// 课程或者活动的地点
				String course_address = "";
				// Address parts are joined with spaces, so province_city "A" and site_address "B"
				// give "A B " with a trailing space.
				if (properties.get("province_city") != null) {
					course_address += (String) properties.get("province_city")
							+ " ";
				}
				if (properties.get("site_address") != null) {
					course_address += (String) properties.get("site_address") + " ";
				}
				if (properties.get("oneself_definition_address") != null) {
					course_address += (String) properties
							.get("oneself_definition_address");
				}
				// Falls back to the plain address field only when none of the three parts was
				// present.
				if (course_address == null || "".equals(course_address)) {
					course_address = (String) properties.get("address");
					if (course_address == null) {
						course_address = "";
					}
				}
				// 课程或者活动的photo_path
				String photo_path = (String) properties.get("course_photo");
				if (photo_path == null) {
					photo_path = "";
				}

				@SuppressWarnings("unchecked")
				Map<String, Object> courseDateTimeMap = (Map<String, Object>) properties
						.get("course_date_time");
				// Only the first date_times entry is used. If course_date_time is absent,
				// course_time stays "".
				if (courseDateTimeMap != null) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> dateTimst = (List<Map<String, Object>>) courseDateTimeMap
							.get("date_times");
					if (dateTimst != null && dateTimst.size() > 0) {
						Map<String, Object> m = dateTimst.get(0);
						if (m == null) {
							course_time = "";
						} else {
							String date = (String) m.get("date");
							String start_time = (String) m.get("start_time");
							String end_time = (String) m.get("end_time");
							if (date != null && start_time != null
									&& end_time != null) {
								// date must be a numeric string from 1 upward within the length of
								// Constantable.NUM_TO_CHINESE. "3" selects index 2, while a
								// non-numeric date throws NumberFormatException, which is not
								// caught here.
								date = Constantable.NUM_TO_CHINESE[Integer
										.valueOf(date) - 1];
								course_time = "每周" + date + " ";

								// For "活动" the weekly prefix is replaced by course_start_date plus
								// a space, or by "周" plus the day when there is no start date. A
								// course with date "3", start "09:00" and end "10:30" gets "每周" +
								// NUM_TO_CHINESE[2] + " 09:00-10:30".
								if (category != null && "活动".equals(category)) {
									if (properties.get("course_start_date") != null) {
										course_time = (String) properties
												.get("course_start_date") + " ";
									} else {
										course_time = "周" + date + " ";
									}
								}
								course_time += start_time + "-" + end_time;
							} else {
								course_time = "";
							}
						}
					} else {
						course_time = "";
					}
				}

				// 活动或者课程的注册关闭日期
				String register_close_date = (String) properties
						.get("register_close_date");
				if (register_close_date == null) {
					register_close_date = "";
				}
				// All ten keys are always present in the row, with "" standing in for missing
				// strings, except that course_cost may also be "".
				reMap = new HashMap<String, Object>();
				reMap.put("photo_path", photo_path);
				reMap.put("name", course_name);
				reMap.put("course_cost", course_cost);
				reMap.put("course_time", course_time);
				reMap.put("course_address", course_address);
				reMap.put("created", created);
				reMap.put("uuid", uuid);
				reMap.put("category", category);
				reMap.put("sub_category", sub_category);
				reMap.put("register_close_date", register_close_date);
			}
		}
		return reMap;
	}

	/**
	 * Data-binding alternative to parserEntityToCourseModelWithMap: the entity's properties are
	 * written to JSON text and read back as a CourseModel.
	 */
	public static CourseModel entityToCourseModel(Entity entityPre) {
		CourseModel cm = null;
		String js;
		try {
			// entityPre is dereferenced without a check, so a null entity throws
			// NullPointerException rather than returning null.
			js = toJsonString(entityPre.getAllProperties());
			ObjectMapper objectMapper = new ObjectMapper();
			// Turning off FAIL_ON_UNKNOWN_PROPERTIES lets entity fields that CourseModel lacks be
			// ignored instead of aborting the read.
			objectMapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			cm = objectMapper.readValue(js, CourseModel.class);
		} catch (IOException e) {
			// An IOException from writing or reading JSON is printed, and the method returns null.
			e.printStackTrace();
		}
		return cm;
	}

	/**
	 * 将实体保存为对像
	 */
	public static CourseModel parserEntityToCourseModelWithMap(Entity entity) {
		if (entity == null) {
			return null;
		}
		CourseModel cm = null;
		try {
			Map<String, JsonNode> properties = entity.getProperties();
			// An entity without a uuid yields null, because cm is only created inside this branch.
			if (entity.getUuid() != null) {
				String uuid = entity.getUuid().toString();
				cm = new CourseModel();
				cm.setUuid(uuid);

				// One map is reused for every typed pass. The field names in each pass are
				// distinct, so no value overwrites another of a different type.
				Map<String, Object> map = new HashMap<String, Object>();
				ParserUtil
						.parserStringDatas(
								properties,
								map,
								"name",
								"course_name",
								"description",
								"sub_category",
								"category",
								"address",
								"course_start_date",
								"course_end_date",
								"register_open_date",
								"register_close_date",
								"agreement",
								"teacher",
								"student_describe",
								"charge_category",
								"province_city",
								"site_address",
								"oneself_definition_address");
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
				cm.setRegister_close_date((String) map
						.get("register_close_date"));
				cm.setTeacher((String) map.get("teacher"));
				cm.setStudent_describe((String) map.get("student_describe"));
				cm.setCharge_category((String) map.get("charge_category"));
				cm.setAgreement((String) map.get("agreement"));

				// The Long casts below rely on parserLongDatas storing Long values. A field the
				// helper skipped reads as null, which the setters receive as is.
				ParserUtil.parserLongDatas(properties, map, "created",
						"modified", "modified_local", "created_local");
				cm.setCreated((Long) map.get("created"));
				cm.setCreated_local((Long) map.get("created_local"));
				cm.setModified((Long) map.get("modified"));
				cm.setModified_local((Long) map.get("modified_local"));

				ParserUtil
						.parserIntDatas(properties, map, "student_max_age",
								"student_min_age", "min_register_student",
								"max_register_student",
								"already_register_student",
								"number_of_lessons");
				cm.setStudent_max_age((Integer) map.get("student_max_age"));
				cm.setStudent_min_age((Integer) map.get("student_min_age"));
				cm.setMin_register_student((Integer) map
						.get("min_register_student"));
				cm.setMax_register_student((Integer) map
						.get("max_register_student"));
				cm.setAlready_register_student((Integer) map
						.get("already_register_student"));
				cm.setNumber_of_lessons((Integer) map.get("number_of_lessons"));

				ParserUtil.parserDoubleDatas(properties, map,
						"location_latitude", "location_longitude",
						"total_price", "price");
				cm.setTotal_price((Double) map.get("total_price"));
				cm.setPrice((Double) map.get("price"));

				ParserUtil.parserBooleanDatas(properties, map,
						"is_terminal_allowed", "is_include_material_price",
						"is_absence_allowed", "is_substitude_allowed");
				cm.setIs_terminal_allowed((Boolean) map
						.get("is_terminal_allowed"));
				cm.setIs_include_material_price((Boolean) map
						.get("is_include_material_price"));
				cm.setIs_absence_allowed((Boolean) map
						.get("is_absence_allowed"));
				cm.setIs_substitude_allowed((Boolean) map
						.get("is_substitude_allowed"));

				// A null properties map throws here at the latest; the catch below turns any such
				// failure into a null result.
				JsonNode jsonNode = properties.get("photos");
				if (jsonNode != null) {
					ParserUtil.isParserArrayElementsDatas(jsonNode, map,
							"photos", "photo_path");
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> list = (List<Map<String, Object>>) map
							.get("photos");

					// Each photo becomes a CoursePhotos object whose path may be null when an
					// element had no photo_path.
					List<CoursePhotos> photosList = null;
					if (list != null) {
						photosList = new ArrayList<CoursePhotos>();
						for (Map<String, Object> m : list) {
							CoursePhotos cp = new CoursePhotos();
							cp.setPhoto_path((String) m.get("photo_path"));
							photosList.add(cp);
						}
					}
					cm.setPhotos(photosList);
				}

				// Only date_times is copied into the model here; date_type is not read in this
				// method.
				JsonNode jsonNode1 = properties.get("course_date_time");
				if (jsonNode1 != null) {
					JsonNode jsonNodeproperties = jsonNode1.get("date_times");
					ParserUtil.isParserArrayElementsDatas(jsonNodeproperties,
							map, "date_times", "date", "start_time", "end_time");
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> list = (List<Map<String, Object>>) map
							.get("date_times");

					// When date_times is missing the helper stores nothing, the list is null, and
					// course_date_time is set to null rather than to an empty CourseDateTime.
					CourseDateTime ct = null;
					if (list != null) {
						ct = new CourseDateTime();
						List<DateTimes> date_times_list = new ArrayList<DateTimes>();
						for (Map<String, Object> m : list) {
							String date = (String) m.get("date");
							String serieStartTime = (String) m
									.get("start_time");
							String serieEndTime = (String) m.get("end_time");

							DateTimes dt = new DateTimes();
							dt.setDate(date);
							dt.setStart_time(serieStartTime);
							dt.setEnd_time(serieEndTime);
							date_times_list.add(dt);
						}
						ct.setDate_times(date_times_list);
					}
					cm.setCourse_date_time(ct);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cm = null;
		}
		return cm;
	}

	/**
	 * 根据 Entity 实体对像取出活动或课程的时间
	 * 
	 * @note 采用的是Json 方式的解析
	 */
	public static List<Map<String, String>> getCourseTime(Entity e) {
		// The entity and its properties map must both be non-null, since both are dereferenced
		// directly.
		JsonNode course_date_time = e.getProperties().get("course_date_time");
		if (course_date_time != null) {
			JsonNode date_times = course_date_time.get("date_times");
			if (date_times != null) {
				// 获取时间数据集合
				Iterator<JsonNode> dataElements = date_times.iterator();
				// 创建一个List集合 存放时间单位
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				// 如果里面包含元素 对 date_times 进行处理
				while (dataElements.hasNext()) {
					JsonNode dataElement = dataElements.next();
					String date = null;
					String start_time = null;
					String end_time = null;
					if (dataElement.get("date") != null) {
						date = dataElement.get("date").asText();
					}
					if (dataElement.get("start_time") != null) {
						start_time = dataElement.get("start_time").asText();
					}
					if (dataElement.get("end_time") != null) {
						end_time = dataElement.get("end_time").asText();
					}
					// Unlike isParserArrayElementsDatas, entries missing any of the three fields
					// are dropped, so a list of incomplete entries comes back empty rather than
					// null.
					if (date != null && start_time != null && end_time != null) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("date", date);
						map.put("start_time", start_time);
						map.put("end_time", end_time);
						list.add(map);
					}
				}
				// null means the structure was absent, while an empty list means it was present
				// but had no complete entry.
				return list;
			} else {
				// 取不到结束方法
				return null;
			}
		} else {
			// 取不到结束方法
			return null;
		}
	}

	/**
	 * 将实对体转换为对象
	 */
	public static User parserEntityToUser(Entity e) {
		// Returns null for a null entity or one without a properties map; otherwise a User whose
		// unset fields stay null.
		User u = null;
		if (e == null) {
			return u;
		}
		Map<String, JsonNode> properties = e.getProperties();
		if (properties != null) {
			u = new User();
			String username = getStringProperty(properties, "username");
			String reality_name = getStringProperty(properties, "reality_name");
			String name = getStringProperty(properties, "name");
			// The uuid is read from the properties map, not from entity.getUuid() as the course
			// parsers do.
			String uuid = getStringProperty(properties, "uuid");

			u.setUsername(username);
			u.setReality_name(reality_name);
			u.setName(name);
			u.setUuid(uuid);
		}
		return u;
	}

	/**
	 * 将实体转化为 Job 对像
	 */
	public static Job parserEntityToJob(Entity e) {
		Job job = null;
		if (e == null) {
			return job;
		}
		if (e != null) {
			// Binds a Job from the entity's toString text through the inherited parse method.
			job = parse(e.toString(), Job.class);
		}
		return job;
	}
}
