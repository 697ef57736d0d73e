/*
 * Holds one selectable session row: display text for the time span, display text for the charge,
 * and a selection flag. The only constructor takes all three values, and the setters let the flag
 * be changed in place.
 */
package com.weldabex.drivingtraining.bean;

/**
 * 
 *选择场次实体类
 */
public class TimeBucketBean {
	private String timeBucket;//时段 &&  早上7:15到早上7:45

	private String trivingCharge;//费用&&270元/小时
	
	/**
	 * A Boolean wrapper; passing null to the constructor is allowed, and unboxing that null throws
	 * NullPointerException.
	 */
	private Boolean isCheck;

	public String getTimeBucket() {
		return timeBucket;
	}

	public void setTimeBucket(String timeBucket) {
		this.timeBucket = timeBucket;
	}

	public String getTrivingCharge() {
		return trivingCharge;
	}

	public void setTrivingCharge(String trivingCharge) {
		this.trivingCharge = trivingCharge;
	}

	public Boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}

	public TimeBucketBean(String timeBucket, String trivingCharge,
			Boolean isCheck) {
		super();
		this.timeBucket = timeBucket;
		this.trivingCharge = trivingCharge;
		this.isCheck = isCheck;
	}

	@Override
	public String toString() {
		return "TimeBucketBean [timeBucket=" + timeBucket + ", trivingCharge="
				+ trivingCharge + ", isCheck=" + isCheck + "]";
	}

	

	
	
	
}
