/*
 * Node of a binary expression tree: operator holds the comparison applied, andOr the connective
 * joining subexp1 and subexp2, and the constants give the spellings for both. The setters accept
 * any string without checking it against those constants. getName and getValue return null, so
 * display text comes only from the label or from the subexpressions.
 */
package com.kp.metadata.bo.impl;

import com.kp.metadata.bo.IExpression;

/**
 * ComplexExpression是Expression的复合，通常做单个表达式的时候subexp1和subexp2都是null<br>
 * 如果 复合 则通过getSubexp1和getSubexp2获取子表达式<br>
 * 
 */

public class ComplexExpression implements IExpression {
	private String operator; //operator是表达式的操作符,= , < , between ,>
	private String andOr; //andOr是表达式间的 操作符,and or
	private String label;
	/**
	 * Typed as IExpression, so a leaf such as PropertyRef or another ComplexExpression can sit in
	 * either slot.
	 */
	private IExpression subexp1;
	private IExpression subexp2;
	public static final String AND="AND";
	public static final String OR="OR";
	/**
	 * Equality is spelled "==" and inequality "!=", not a single "=".
	 */
	public static final String EQ="==";
	public static final String NEQ="!=";
	public static final String GT=">";
	public static final String GE=">=";
	public static final String LT="<";
	public static final String LE="<=";
	public static final String ISNULL="is null";
	public static final String NOTNULL="not null";
	public static final String INCLUDE="include";
	public static final String NOTINCLUDE="not include";
	public static final String BEGINWITH="begin with";
	public static final String NOTBEGINWITH="not begin with";
	public static final String MATCHPATTERN="match pattern";
	public static final String NOTMATCHPATTERN="not match pattern";
	
	protected String subexpcount;
	
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public IExpression getSubexp1() {
		return subexp1;
	}
	public void setSubexp1(IExpression subexp1) {
		this.subexp1 = subexp1;
	}
	public IExpression getSubexp2() {
		return subexp2;
	}
	public void setSubexp2(IExpression subexp2) {
		this.subexp2 = subexp2;
	}
	public String getName() {
		return null;
	}
	/**
	 * Returns null, unlike PropertyRef, whose getValue gives its name.
	 */
	public String getValue() {
		return null;
	}
	public String getAndOr() {
		return andOr;
	}
	public void setAndOr(String andOr) {
		this.andOr = andOr;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
