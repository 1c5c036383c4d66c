/*
 * Wraps one form value of any object type with an int type tag and converts it on demand to
 * string, boolean, number, time, date or timestamp; the tag is stored but never consulted by these
 * conversions, which work from the value's own type and text.
 */
package com.kp.formdata;

import com.peldelia.datatype.format.date.DTSuper;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DataValue {

	/**
	 * Starts at 0, the value of DataType.DATATYPE_STRING.
	 */
	private int dataType = 0;
	private Object value = null;

	// the literal string "null" is treated as a null value
	public DataValue(Object value) {
		// The check is case-sensitive, so "NULL" or " null" stay strings.
		if (value instanceof String)
			if (((String) value).equals("null"))
				value = null;

		setValue(value);
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setValue(int intValue) {
		this.value = new Integer(intValue);
	}

	public void setValue(long longValue) {
		this.value = new Long(longValue);
	}

	public void setValue(double doubleValue) {
		this.value = new Double(doubleValue);
	}

	public Object getValue() {
		return this.value;
	}

	public String getStringValue() {
		// A null value prints as the word NULL, so it cannot be told apart from a stored "NULL"
		// string.
		if (this.value == null)
			return "NULL";
		else
			return value.toString();
	}

	public boolean getBooleanValue() {

		// String.valueOf turns null into "null", so only text equal to "true" ignoring case gives
		// true; 1 or "yes" give false.
		return Boolean.valueOf(String.valueOf(value)).booleanValue();

	}

	public int getLongValue() {
		return Integer.parseInt(this.value.toString());
	}

	public Double getDoubleValue() {
		if (value == null || "".equals(value)) {
			return null;
		}
		return Double.valueOf(this.value.toString());
		
	}

	public Time getTimeValue() {
		Time timeValue = null;
		if (this.value == null)
			return timeValue;

		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		// format accepts only a Date or a Number, so a String value is parsed directly as HH:mm:ss.
		if (this.value instanceof String)
			timeValue = Time.valueOf((String) this.value);
		else
			timeValue = Time.valueOf(format.format(this.value));

		return timeValue;
	}

	public Date getDateValue() {
		Date sqlDate = null;
		if (value == null || value.equals("")) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Any parse failure is printed and yields null, so null covers both a missing and an
		// unreadable date.
		try {
			sqlDate = new Date(DTSuper.parseDate(this.value.toString()).getTime());
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sqlDate;
	}

	public Timestamp getDateTimeValue() {
		Timestamp dateTimeValue = null;
		if (value == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			dateTimeValue = new Timestamp(DTSuper.parseDT(this.value.toString()).getTime());
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return dateTimeValue;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
