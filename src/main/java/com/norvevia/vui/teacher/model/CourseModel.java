/*
 * Holds one course's data as a plain bean: text fields, dates kept as strings, counts, prices,
 * flags, a nested date-time, a location, metadata, and lists of photos, materials, detail times
 * and teacher devices. Every field is private and is reached only through a getter and setter that
 * read or assign it with no checks. Ranges such as minimum versus maximum students or the age
 * limits are therefore not enforced here. toString renders the whole object as JSON through the
 * SDK's JsonUtils. clone returns a copy whose date-time and photo list are separate from the
 * original, while every other reference stays shared.
 */
package com.norvevia.vui.teacher.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * Implements Cloneable so that super.clone() inside clone() returns a field-by-field copy instead
 * of throwing CloneNotSupportedException.
 */
public class CourseModel implements Cloneable{
	private String agreement;
	private String charge_category;
	private CourseDateTime course_date_time;
	private String course_end_date;
	private String course_start_date;
	private String course_category;
	private String course_name;
	private String description;
	private String sub_category;
	private String teacher;
	private String student_describe;
	private String name;
	/**
	 * Starts at zero. number_of_lessons_custom below keeps its own separate value, starting at -1,
	 * and neither setter reads or changes the other.
	 */
	private int number_of_lessons = 0;
	private int number_of_lessons_custom = -1;
	private double price;
	/**
	 * Starts at -117.17 rather than zero, so a model whose total price was never set returns that
	 * value from getTotal_price, not 0.0.
	 */
	private double total_price = -117.17D;
	private int min_register_student;
	private int max_register_student;
	private int already_register_student;
	private int student_max_age;
	private int student_min_age;
	private List<CourseMaterials> materials;
	private String category;
	private String register_close_date;
	private String register_open_date;
	private List<CoursePhotos> photos;
	private String course_photo;
	private List<CourseStudentPMaterials> student_prepared_materials;
	private List<CourseDetailTimes> course_detail_times;
	private List<CourseTeacherDevices> teacher_devices;
	private long created;
	private long modified;
	/**
	 * Four separate address strings declared on one line. Each has its own getter and setter, and
	 * none is derived from another or from location.
	 */
	private String address,province_city,site_address,oneself_definition_address;
	private Metadata mt;
	private UnauthedReason  unauthed_reason;

	/**
	 * Starts at 1, so a newly built model reports status 1 until setAuthed_status is called.
	 */
	private int authed_status = 1;

	private CourseLocation location;
	private String uuid;
	private String type;
	private long modified_local;
	private long created_local;
	/**
	 * These four flags default to false until their setters run.
	 */
	private boolean is_absence_allowed;
	private boolean is_terminal_allowed;
	private boolean is_substitude_allowed;
	private boolean is_include_material_price;
	public String getCourse_photo() {
		return course_photo;
	}


	public void setCourse_photo(String course_photo) {
		this.course_photo = course_photo;
	}


	public UnauthedReason getUnauthed_reason() {
		return unauthed_reason;
	}


	public void setUnauthed_reason(UnauthedReason unauthed_reason) {
		this.unauthed_reason = unauthed_reason;
	}


	public int getNumber_of_lessons_custom() {
		return number_of_lessons_custom;
	}


	public void setNumber_of_lessons_custom(int number_of_lessons_custom) {
		this.number_of_lessons_custom = number_of_lessons_custom;
	}


	public String getAgreement() {
		return agreement;
	}

	public int getAuthed_status() {
		return authed_status;
	}



	public void setAuthed_status(int authed_status) {
		this.authed_status = authed_status;
	}



	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	public boolean isIs_absence_allowed() {
		return is_absence_allowed;
	}


	public void setIs_absence_allowed(boolean is_absence_allowed) {
		this.is_absence_allowed = is_absence_allowed;
	}


	public boolean isIs_include_material_price() {
		return is_include_material_price;
	}


	public void setIs_include_material_price(boolean is_include_material_price) {
		this.is_include_material_price = is_include_material_price;
	}


	public boolean isIs_substitude_allowed() {
		return is_substitude_allowed;
	}


	public void setIs_substitude_allowed(boolean is_substitude_allowed) {
		this.is_substitude_allowed = is_substitude_allowed;
	}


	public boolean isIs_terminal_allowed() {
		return is_terminal_allowed;
	}


	public void setIs_terminal_allowed(boolean is_terminal_allowed) {
		this.is_terminal_allowed = is_terminal_allowed;
	}


	public int getNumber_of_lessons() {
		return number_of_lessons;
	}
	
	public void setNumber_of_lessons(int number_of_lessons) {
		this.number_of_lessons = number_of_lessons;
	}
	
	public int getMin_register_student() {
		return min_register_student;
	}
	
	public void setMin_register_student(int min_register_student) {
		this.min_register_student = min_register_student;
	}
	
	public int getMax_register_student() {
		return max_register_student;
	}
	
	public void setMax_register_student(int max_register_student) {
		this.max_register_student = max_register_student;
	}
	
	public int getStudent_max_age() {
		return student_max_age;
	}
	
	public void setStudent_max_age(int student_max_age) {
		this.student_max_age = student_max_age;
	}
	
	public int getStudent_min_age() {
		return student_min_age;
	}
	
	public void setStudent_min_age(int student_min_age) {
		this.student_min_age = student_min_age;
	}
	
	public int getAlready_register_student() {
		return already_register_student;
	}
	
	public void setAlready_register_student(int already_register_student) {
		this.already_register_student = already_register_student;
	}
	
	public double getPrice() {
		return price;
	}
	
	public void setPrice(double price) {
		this.price = price;
	}
	
	/**
	 * Returns the stored value as it is; nothing here recomputes it from price and
	 * number_of_lessons.
	 */
	public double getTotal_price() {
		return total_price;
	}


	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}


	public CourseDateTime getCourse_date_time() {
		return course_date_time;
	}

	public void setCourse_date_time(CourseDateTime course_date_time) {
		this.course_date_time = course_date_time;
	}

	public List<CourseDetailTimes> getCourse_detail_times() {
		return course_detail_times;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up in this model
	 * and in any clone of it.
	 */
	public void setCourse_detail_times(List<CourseDetailTimes> course_detail_times) {
		this.course_detail_times = course_detail_times;
	}

	public CourseLocation getLocation() {
		return location;
	}

	public void setLocation(CourseLocation location) {
		this.location = location;
	}

	public List<CoursePhotos> getPhotos() {
		return photos;
	}

	/**
	 * Stores the list object as given; clone() is the only place that builds a separate photo
	 * list.
	 */
	public void setPhotos(List<CoursePhotos> photos) {
		this.photos = photos;
	}

	/**
	 * Returns the model's own list, not a copy, and a clone shares this same list with its
	 * original.
	 */
	public List<CourseMaterials> getMaterials() {
		return materials;
	}

	public void setMaterials(List<CourseMaterials> materials) {
		this.materials = materials;
	}

	public List<CourseStudentPMaterials> getStudent_prepared_materials() {
		return student_prepared_materials;
	}

	public void setStudent_prepared_materials(
			List<CourseStudentPMaterials> student_prepared_materials) {
		this.student_prepared_materials = student_prepared_materials;
	}

	public List<CourseTeacherDevices> getTeacher_devices() {
		return teacher_devices;
	}

	public void setTeacher_devices(List<CourseTeacherDevices> teacher_devices) {
		this.teacher_devices = teacher_devices;
	}



	public String getAddress() {
		return address;
	}



	public void setAddress(String address) {
		this.address = address;
	}



	public String getProvince_city() {
		return province_city;
	}



	public void setProvince_city(String province_city) {
		this.province_city = province_city;
	}



	public String getSite_address() {
		return site_address;
	}



	public void setSite_address(String site_address) {
		this.site_address = site_address;
	}



	public String getOneself_definition_address() {
		return oneself_definition_address;
	}



	public void setOneself_definition_address(String oneself_definition_address) {
		this.oneself_definition_address = oneself_definition_address;
	}

	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getCourse_start_date() {
		return course_start_date;
	}
	/**
	 * Dates are plain strings with no parsing or format check, so keeping the start before the end
	 * date is left to callers.
	 */
	public void setCourse_start_date(String course_start_date) {
		this.course_start_date = course_start_date;
	}
	
	public String getCourse_end_date() {
		return course_end_date;
	}
	public void setCourse_end_date(String course_end_date) {
		this.course_end_date = course_end_date;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getCourse_category() {
		return course_category;
	}

	public void setCourse_category(String course_category) {
		this.course_category = course_category;
	}

	public String getRegister_open_date() {
		return register_open_date;
	}

	public void setRegister_open_date(String register_open_date) {
		this.register_open_date = register_open_date;
	}

	public String getRegister_close_date() {
		return register_close_date;
	}

	public void setRegister_close_date(String register_close_date) {
		this.register_close_date = register_close_date;
	}

	public String getSub_category() {
		return sub_category;
	}

	public void setSub_category(String sub_category) {
		this.sub_category = sub_category;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getStudent_describe() {
		return student_describe;
	}

	public void setStudent_describe(String student_describe) {
		this.student_describe = student_describe;
	}

	
	
	public String getCharge_category() {
		return charge_category;
	}

	public void setCharge_category(String charge_category) {
		this.charge_category = charge_category;
	}

	public Metadata getMt() {
		return mt;
	}

	public void setMt(Metadata mt) {
		this.mt = mt;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * created, modified and their _local counterparts are four independent longs; no setter
	 * updates any of the others.
	 */
	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public long getModified_local() {
		return modified_local;
	}

	public void setModified_local(long modified_local) {
		this.modified_local = modified_local;
	}

	public long getCreated_local() {
		return created_local;
	}


	public void setCreated_local(long created_local) {
		this.created_local = created_local;
	}


	@Override
	public String toString() {
		// Renders this model as JSON through the SDK's JsonUtils rather than joining fields by
		// hand.
		return JsonUtils.toJsonString(this);
	}


	@Override
	public Object clone() throws CloneNotSupportedException{  
        // super.clone() copies every field by value, so reference fields such as materials,
        // location, mt and unauthed_reason still point at the same objects as the original.
        CourseModel model = (CourseModel) super.clone();
        // The date-time gets its own copy through its clone(). A null date-time stays null in the
        // copy.
        if(course_date_time != null) model.course_date_time = (CourseDateTime)course_date_time.clone();
        // The copy always gets a fresh list. When the original's photos is null, the copy ends up
        // with an empty list rather than null.
        model.photos = new ArrayList<CoursePhotos>();
        // The null check sits in the loop condition, so a null photos list runs zero iterations.
        // With three photos, three cloned photos are added in the same order.
        for(int i=0;photos != null && i<photos.size();i++){
        	CoursePhotos photo = photos.get(i);
        	CoursePhotos temp = (CoursePhotos)photo.clone();
        	model.photos.add(temp);
        }
        // Example: adding to the copy's photos leaves the original's list untouched, but adding to
        // the copy's materials also changes the original's materials.
        return model;  
    }
	
	
	
	
}
