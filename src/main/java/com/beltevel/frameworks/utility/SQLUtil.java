package com.beltevel.frameworks.utility;

import android.database.sqlite.SQLiteDatabase;

public class SQLUtil {

	/**
	 * "col1=? AND col2=? ..." for the columns in the given order.
	 */
	public static String getSelectionAnd(String[] columns) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(" AND ");
			}
			sb.append(columns[i]).append("=?");
		}
		return sb.toString();
	}

	/**
	 * Creates the table with the given column definitions when it is not there yet.
	 */
	public static void createTable(SQLiteDatabase db, String tableName, String columns) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ")");
	}
}
