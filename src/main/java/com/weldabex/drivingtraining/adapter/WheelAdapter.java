package com.weldabex.drivingtraining.adapter;

/**
 * Adapter interface for wheel view. Provides several methods for retrieving
 * data to construct items layout views
 */
public interface WheelAdapter {

	/**
	 * Get number of items in adapter
	 * 
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * Get a wheel item by index
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);

	/**
	 * Get maximum length of text item.
	 * 
	 * @return the maximum length of text item
	 */
	public int getMaximumLength();
}
