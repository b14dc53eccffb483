package com.norvevia.vui.teacher.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

public class User {
	private	long	created;
	private int is_authed;
	private int age;
	private long modified;
	private String name;
	private String username;
	private String uuid;
	private String gender;
	private String hobby;
	private String ugent_contact;
	private String identity_card;
	private String address;
	private String birthday;
	private List<String> id_photos;
	private Map<String,Object> is_autheds;
	private Map<String,Object> point;
	private String reality_name;
	private String is_signed_security_agreement;
	public long getCreated() {
		return created;
	}
	public void setCreated(long created) {
		this.created = created;
	}
	public int getIs_authed() {
		return is_authed;
	}
	public void setIs_authed(int is_authed) {
		this.is_authed = is_authed;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public long getModified() {
		return modified;
	}
	public void setModified(long modified) {
		this.modified = modified;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getUgent_contact() {
		return ugent_contact;
	}
	public void setUgent_contact(String ugent_contact) {
		this.ugent_contact = ugent_contact;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getIdentity_card() {
		return identity_card;
	}
	public void setIdentity_card(String identity_card) {
		this.identity_card = identity_card;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public  List<String> getId_photos() {
		return id_photos;
	}
	public void setId_photos( List<String> id_photos) {
		this.id_photos = id_photos;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public Map<String,Object> getIs_autheds() {
		return is_autheds;
	}
	public void setIs_autheds(Map<String,Object> is_autheds) {
		this.is_autheds = is_autheds;
	}
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public Map<String,Object> getPoint() {
		return point;
	}
	public void setPoint(Map<String,Object> point) {
		this.point = point;
	}
	public String getReality_name() {
		return reality_name;
	}
	public void setReality_name(String reality_name) {
		this.reality_name = reality_name;
	}
	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
	public String getIs_signed_security_agreement() {
		return is_signed_security_agreement;
	}
	public void setIs_signed_security_agreement(String is_signed_security_agreement) {
		this.is_signed_security_agreement = is_signed_security_agreement;
	}
	@JsonIgnore
	public boolean isUser(String user){
		return uuid!=null&&username!=null&&(uuid.equals(user)||username.endsWith(user));
	}
	@JsonIgnore
	public String getPorperName(){
		return reality_name!=null?reality_name:(name!=null?name:username);
	}
}
