package com.peldelia.fc.bfms.rule.type;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Type checks for rule expressions. Every rule type is held as the string form of a parser token
 * type code.
 */
public class RuleType implements RouteRuleExprParserTokenTypes
{
	// type codes are the parser's literal token types; dates have none and use -1
	public static String type_Int = String.valueOf(54);
	public static String type_Double = String.valueOf(13);
	public static String type_String = String
			.valueOf(53);
	public static String type_Date = "-1";

	/**
	 * Accepts a Java type name or a type code. Any other value falls back to type_String, and null
	 * throws NullPointerException.
	 */
	public static String getRuleType(String type)
	{
		if (type.equals("int") || type.equals("54"))
		{
			return type_Int;
			
		} else if (type.equals("double") || type.equals("13"))
		{
			return type_Double;
		} else if (type.equals("String") || type.equals("53"))
		{
			return type_String;
		} else if (type.equals("java.sql.Date") || type.equals("-1"))
		{
			return type_Date;
		} else
		{
			return type_String;
		}
	}
	
	/**
	 * Business type names and their numeric codes map to rule types. Date, time and datetime all
	 * become type_Date, and anything unknown becomes type_String.
	 */
	public static String getJavaTypeFromBusiType(String busiType)
	{
		if (busiType.equals("DATATYPE_DOUBLE") || busiType.equals("4") || busiType.equals("13"))
		{
			return type_Double;
			
		} else if (busiType.equals("DATATYPE_INTEGER") || busiType.equals("2") || busiType.equals("54"))
		{
			return type_Int;
		} else if (busiType.equals("DATATYPE_DATE") || busiType.equals("DATATYPE_TIME") || busiType.equals("DATATYPE_DATETIME") 
					|| busiType.equals("5") || busiType.equals("6") || busiType.equals("7") || busiType.equals("-1"))
		{
	
			return type_Date;
		} else
		{
			return type_String;
		}
	}

	/**
	 * Each tran value is a String array: index 1 is matched against the xpath and index 2 holds
	 * the type. Hashtable order is unspecified, so duplicate xpaths resolve to an arbitrary entry.
	 * With no match the result is "", which equals none of the type constants.
	 */
	public static String getParamTypeFromHashTable(String xpatchName, Hashtable tran)
	{
		for (Iterator it = tran.keySet().iterator(); it.hasNext();)
		{
			String key = (String) it.next();
			String[] temps = (String[]) tran.get(key);
			if (temps[1].equals(xpatchName))
			{
				return getRuleType(temps[2]);
			}
		}
		return "";
	}

	/**
	 * Kind "1" labels a variable and kind "2" a function, shown by the name at index 0. With no
	 * match or another kind, the xpath itself is returned.
	 */
	public static String getParamChNameFromHashTable(String xpatchName, Hashtable tran)
	{
		for (Iterator it = tran.keySet().iterator(); it.hasNext();)
		{
			String key = (String) it.next();
			String[] temps = (String[]) tran.get(key);
			
			if (temps[1].equals(xpatchName) && temps[3].equals("1"))
			{
				return "变量:【" + temps[0] +  "】" ;
			} else if(temps[1].equals(xpatchName) && temps[3].equals("2"))
			{
				return "函数:【" + temps[0] +  "】" ;
			}
		}
		return xpatchName;
	}
	
	// maps a parser token type to a rule type, or "false" when not checkable
	private static String getNodeType(AST Node, Hashtable tranlist)
	{
		if (null == Node)
			return "false";
		switch (Node.getType())
		{
		case 10:
			return "false";
		case 11:
		case 12:
		case 50:
			return "false";
		case 13:
			return type_Double;
		case 24:
			return "false";
		case 43:
		case 44:
		case 45:
		case 77:
			// These tokens are typed by looking up their text in the translation table.
			return getParamTypeFromHashTable(Node.getText(), tranlist);
		case 52:
		case 53:
			return type_String;
		case 54:
			return type_Int;
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
			return "false";
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
		case 72:
		case 73:
		case 74:
		case 76:
			return "false";
		case 78:
			return "false";
		default:
			return "false";
		}
	}

	/**
	 * An operator not listed here leaves a blank symbol in the message.
	 */
	private static String createErrorString(int dealType, AST leafNode,
			AST rightNode, Hashtable tranlist)
	{
		String dealTypeStr = "";
		switch (dealType)
		{
		case 67:
			dealTypeStr = "<";
			break;
		case 70:
			dealTypeStr = "!=";
			break;
		case 69:
			dealTypeStr = "==";
			break;
		case 71:
			dealTypeStr = "&&";
			break;
		case 72:
			dealTypeStr = "||";
			break;
		case 65:
			dealTypeStr = ">";
			break;
		case 66:
			dealTypeStr = ">=";
			break;
		case 68:
			dealTypeStr = "<=";
			break;
		case 58:
			dealTypeStr = "+";
			break;
		case 59:
			dealTypeStr = "-";
			break;
		case 60:
			dealTypeStr = "*";
			break;
		case 61:
			dealTypeStr = "/";
			break;
		case 76:
			dealTypeStr = "&";
			break;
		case 74:
			dealTypeStr = "!=";
			break;
		case 62:
			dealTypeStr = "%";
			break;
		default:
			break;
		}
		String resultStr = "Left value("
				+ getParamChNameFromHashTable(leafNode.getText(), tranlist)
				+ ")" + " and right value("
				+ getParamChNameFromHashTable(rightNode.getText(), tranlist)
				+ ")" + " cannot use " + dealTypeStr + " operator\n";
		return resultStr;
	}

	/**
	 * Returns "" when the pair is allowed or either side has no checkable type; otherwise it
	 * returns one error line ending in a newline.
	 */
	public static String checkDealForType(int dealType, AST leafNode,
			AST rightNode, Hashtable tranlist)
	{
		String leftType = getNodeType(leafNode, tranlist);
		String rightType = getNodeType(rightNode, tranlist);
		if (leftType.equals("false"))
		{
			return "";
		}
		if (rightType.equals("false"))
		{
			return "";
		}
		String resultStr = "";
		switch (dealType)
		{
		// Plus rejects only dates, so string and number operands pass.
		case 58:
			if (leftType.equals(type_Date) || rightType.equals(type_Date))
			{
				resultStr = createErrorString(dealType, leafNode, rightNode,
						tranlist);
			}
			break;
		case 62:
		case 60:
		case 61:
		case 59:
			if (leftType.equals(type_String) || rightType.equals(type_String)
					|| leftType.equals(type_Date)
					|| rightType.equals(type_Date))
			{
				resultStr = createErrorString(dealType, leafNode, rightNode,
						tranlist);
			}
			break;
		case 67:
		case 68:
		case 66:
		case 65:
			if (leftType.equals(type_String) || rightType.equals(type_String)
					|| leftType.equals(type_Date)
					|| rightType.equals(type_Date))
			{
				resultStr = createErrorString(dealType, leafNode, rightNode,
						tranlist);
			}
			break;
		// Equality fails only when the types differ and one side is a string or a date. Int and
		// double may be compared.
		case 69:
		case 70:
		case 74:
			if (leftType != rightType)
			{
				if (leftType.equals(type_String)
						|| rightType.equals(type_String)
						|| leftType.equals(type_Date)
						|| rightType.equals(type_Date))
				{
					resultStr = createErrorString(dealType, leafNode, rightNode,
							tranlist);
				}
			}
			break;
		// Logical operators report an error whenever both sides have a checkable type.
		case 71:
		case 72:
			resultStr = createErrorString(dealType, leafNode, rightNode,
					tranlist);
			break;
		case 76:
			// The & operator needs both operands to be int.
			if (!(leftType.equals(type_Int) && rightType.equals(type_Int)))
				resultStr = createErrorString(dealType, leafNode, rightNode,
						tranlist);
			break;
		}
		return resultStr;
	}

	/**
	 * Unary ! check; returns "" when the operand has no checkable type.
	 */
	public static String checkDealForType(int dealType, AST leafNode,
			Hashtable tranlist)
	{
		String leftType = getNodeType(leafNode, tranlist);
		if (leftType.equals("false"))
		{
			return "";
		}
		if (leafNode.equals("TK_LITERAL_TRUE")
				|| leafNode.equals("TK_LITERAL_FALSE"))
		{
			return "";
		} else
		{
			return getParamChNameFromHashTable(leafNode.getText(), tranlist)
					+ " cannot use ! operator\n";
		}
	}
}
