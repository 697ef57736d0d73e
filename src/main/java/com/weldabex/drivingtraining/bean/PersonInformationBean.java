/*
 * Holds a student's profile: contact details, ID number, name, sex, postcode, avatar and debit
 * card.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

/**
 * 学员个人信息
 */
public class PersonInformationBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String address;
	private String email;
	private String idCard;
	private String name;
	// 0男 1女
	private String sex;
	private String tell;
	private String postcode;
	private String avatar;
	private String debitCard;

	/**
	 * Takes every field in declaration order. Note that the phone argument is named tell and the
	 * debit card comes last.
	 */
	public PersonInformationBean(int id, String address, String email, String idCard, String name, String sex,
			String tell, String postcode, String avatar, String debitCard) {
		super();
		this.id = id;
		this.address = address;
		this.email = email;
		this.idCard = idCard;
		this.name = name;
		this.sex = sex;
		this.tell = tell;
		this.postcode = postcode;
		this.avatar = avatar;
		this.debitCard = debitCard;
	}

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getTell() {
		return tell;
	}

	/**
	 * The getter names differ from the fields: getPostCode returns postcode and getCard returns
	 * debitCard, so search by either name when changing them.
	 */
	public String getPostCode() {
		return postcode;
	}

	public String getCard() {
		return debitCard;
	}
}
