package com.weldabex.drivingtraining.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	/**
	 * "@" entries always sort before all others and "#" entries always after; equal keys compare
	 * equal, and everything else is ordered by plain string comparison of the pinyin key.
	 */
	public int compare(SortModel o1, SortModel o2) {
		if(o1.getSortPinYin().equals(o2.getSortPinYin())){
			return 0;
		}else if("@".equals(o1.getSortPinYin())||"#".equals(o2.getSortPinYin())){
			return -1;
		}else if("#".equals(o1.getSortPinYin())||"@".equals(o2.getSortPinYin())){
			return 1;
		}else{
			return o1.getSortPinYin().compareTo(o2.getSortPinYin());
		}
	}

}
