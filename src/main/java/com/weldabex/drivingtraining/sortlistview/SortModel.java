/*
 * Holds a city or district with its id, its display name and a pinyin key that the picker sorts
 * by. It is Serializable so it can be returned in an Intent.
 */
package com.weldabex.drivingtraining.sortlistview;

import java.io.Serializable;

/**
 * 城市或区域；sortPinYin为排序用的拼音，"@"排在最前，"#"排在最后
 */
public class SortModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String sortPinYin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortPinYin() {
		return sortPinYin;
	}
}
