/*
 * One mid table field for display: name, number, type and column name are fixed at construction,
 * while the database length is filled in later through its setter.
 */
package kd.hrmp.hric.common.bean;

public class MiddleTableField {
	private final String fieldName;
	private final String fieldNumber;
	private final String fieldType;
	private final String columnName;
	/**
	 * Stays 0 until setDbFieldLength is called.
	 */
	private int dbFieldLength;

	public MiddleTableField(String fieldName, String fieldNumber, String fieldType, String columnName) {
		this.fieldName = fieldName;
		this.fieldNumber = fieldNumber;
		this.fieldType = fieldType;
		this.columnName = columnName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldNumber() {
		return fieldNumber;
	}

	public String getFieldType() {
		return fieldType;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setDbFieldLength(int dbFieldLength) {
		this.dbFieldLength = dbFieldLength;
	}
}
