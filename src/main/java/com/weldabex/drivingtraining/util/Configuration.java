/*
 * Holds constants for a database's name, path and version, plus a mutable oldVersion that starts
 * at -1.
 */
package com.weldabex.drivingtraining.util;

public class Configuration {
	
	public static final String DB_NAME = "provinces.db"; 
	public static final String DB_PATH = "schema";
	public static final int DB_VERSION = 1;
	

	public static int oldVersion = -1;
}
