/*
 * Expression node exposing a name, a display value and a label.
 */
package com.kp.metadata.bo;

public interface IExpression {
	public String getName();
	public String getValue();	//用于现实用，在复合表达式中用name表示，在getValue中取出显示出来
	String getLabel() ;
}
