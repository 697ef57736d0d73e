/*
 * Describes one list row with a name, an int icon id and a right-hand text. Three constructors set
 * the name alone, name and icon, or all three; an omitted icon id stays 0 and an omitted right
 * text stays null.
 */
package com.weldabex.drivingtraining.bean;

public class PersonCenterBean {

	private String itemName;
	private int iconResId;//每一项的左边图标ID
	private String itemRightTxt;//每一项的右边字
	
	
	
	public String getItemRightTxt() {
		return itemRightTxt;
	}
	public void setItemRightTxt(String itemRightTxt) {
		this.itemRightTxt = itemRightTxt;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
	
	public PersonCenterBean(String itemName) {
		super();
		this.itemName = itemName;
	}
	public PersonCenterBean(String itemName, int resId) {
		super();
		this.itemName = itemName;
		this.iconResId = resId;
	}
	/**
	 * Prints only itemName, so the icon id and right text are missing from log output.
	 */
	@Override
	public String toString() {
		return "PersonCenterBean [itemName=" + itemName + "]";
	}
	public PersonCenterBean(String itemName, int resId, String itemRightTxt) {
		this.itemName = itemName;
		this.itemRightTxt = itemRightTxt;
		this.iconResId = resId;
		
	}
	public int getIconResId() {
		return iconResId;
	}
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	
	
	
	
	

	
}
