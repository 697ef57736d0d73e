/*
 * Groups the text shown for a driving-school introduction: an image URL, training class, address,
 * training address, the tell value, rules and price, all kept as Strings. It is filled either
 * through the seven-argument constructor, whose parameters follow field order, or field by field
 * through setters. Nothing is validated, and fields that were never set stay null.
 */
package com.weldabex.drivingtraining.bean;

public class TrivingIntroduction {
	private String imgUrl;
	private String trainclass;
	private String address;
	private String trainAddress;
	private String tell;
	private String rule;
	/**
	 * Price is text, not a number, so any formatting or arithmetic is left to whoever reads it.
	 */
	private String price;
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getTrainclass() {
		return trainclass;
	}
	public void setTrainclass(String trainclass) {
		this.trainclass = trainclass;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTrainAddress() {
		return trainAddress;
	}
	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}
	public String getTell() {
		return tell;
	}
	public void setTell(String tell) {
		this.tell = tell;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public TrivingIntroduction(String imgUrl, String trainclass, String address, String trainAddress, String tell,
			String rule, String price) {
		super();
		this.imgUrl = imgUrl;
		this.trainclass = trainclass;
		this.address = address;
		this.trainAddress = trainAddress;
		this.tell = tell;
		this.rule = rule;
		this.price = price;
	}
	public TrivingIntroduction() {
		super();
	}
	/**
	 * Joins all seven fields in declaration order; unset fields print as null.
	 */
	@Override
	public String toString() {
		return "TrivingSubscribeBean [imgUrl=" + imgUrl + ", trainclass=" + trainclass + ", address=" + address
				+ ", trainAddress=" + trainAddress + ", tell=" + tell + ", rule=" + rule + ", price=" + price + "]";
	}
}
