/*
 * Pairs an int image value with a text label; the no-arg constructor leaves imgView at 0 and
 * tvSubscribe null, the two-argument one sets both, and toString prints both.
 */
package com.weldabex.drivingtraining.bean;

public class HomePageBean {

	private int imgView;
	private String tvSubscribe;
	public int getImgView() {
		return imgView;
	}
	public void setImgView(int imgView) {
		this.imgView = imgView;
	}
	public String getTvSubscribe() {
		return tvSubscribe;
	}
	public void setTvSubscribe(String tvSubscribe) {
		this.tvSubscribe = tvSubscribe;
	}
	public HomePageBean(int imgView, String tvSubscribe) {
		super();
		this.imgView = imgView;
		this.tvSubscribe = tvSubscribe;
	}
	public HomePageBean() {
		super();
	}
	@Override
	public String toString() {
		return "HomePageBean [imgView=" + imgView + ", tvSubscribe="
				+ tvSubscribe + "]";
	}
	
	
}
