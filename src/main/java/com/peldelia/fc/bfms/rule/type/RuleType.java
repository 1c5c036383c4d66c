/*
 * Static type checking for route-rule expressions: it maps Java type names and business data-type
 * codes onto the parser's literal token types, then checks operator and operand pairs in a parsed
 * tree. checkDealForType asks getNodeType for each operand's type. Literals map directly, while
 * xpath and method nodes are looked up in the tran table, whose String[] values hold display name,
 * xpath, type and kind at indexes 0 to 3. An empty result means no complaint. Otherwise
 * createErrorString builds a message from the same table's display names, ending in a newline so
 * several messages can be joined.
 */
package com.peldelia.fc.bfms.rule.type;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Implements the token-type interface so its constants can be used unqualified.
 */
public class RuleType implements RouteRuleExprParserTokenTypes
{
	// type codes are the parser's literal token types; dates have none and use -1
	public static String type_Int = String.valueOf(TK_LITERAL_INTEGER);
	public static String type_Double = String.valueOf(TK_LITERAL_FLOAT);
	public static String type_String = String
			.valueOf(TK_LITERAL_STRING);
	public static String type_Date = "-1";

	/**
	 * Accepts either a Java type name or a code string and returns one of the four type codes.
	 * Anything unrecognised, including an empty string, falls back to type_String, and a null
	 * argument throws because equals is called on it.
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
	 * Does the same for business data types, given as names or code strings. The three date and
	 * time kinds all become type_Date, and unknown values become type_String.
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
	 * Returns the type of the first entry whose xpath (index 1) matches, converted through
	 * getRuleType from index 2. Hashtable iteration order is unspecified, so duplicate xpaths give
	 * an arbitrary pick. With no match it returns an empty string, which callers do not treat as
	 * "false".
	 */
	public static String getParamTypeFromHashTable(String xpathName, Hashtable tran)
	{
		for (Iterator it = tran.keySet().iterator(); it.hasNext();)
		{
			String key = (String) it.next();
			String[] temps = (String[]) tran.get(key);
			if (temps[1].equals(xpathName))
			{
				return getRuleType(temps[2]);
			}
		}
		return "";
	}

	public static String getParamChNameFromHashTable(String xpathName, Hashtable tran)
	{
		for (Iterator it = tran.keySet().iterator(); it.hasNext();)
		{
			String key = (String) it.next();
			String[] temps = (String[]) tran.get(key);
			
			// Only kinds "1" and "2" produce a labelled name. A matching entry of another kind is
			// skipped and the scan goes on, and with no labelled match the raw xpath is returned.
			if (temps[1].equals(xpathName) && temps[3].equals("1"))
			{
				return "变量:【" + temps[0] +  "】" ;
			} else if(temps[1].equals(xpathName) && temps[3].equals("2"))
			{
				return "函数:【" + temps[0] +  "】" ;
			}
		}
		return xpathName;
	}
	
	// maps a parser token type to a rule type, or "false" when not checkable
	private static String getNodeType(AST Node, Hashtable tranlist)
	{
		if (null == Node)
			return "false";
		switch (Node.getType())
		{
		case TK_LITERAL_NULL:
			return "false";
		case TK_LITERAL_TRUE:
		case TK_LITERAL_FALSE:
		case TK_IDENT:
			return "false";
		case TK_LITERAL_FLOAT:
			return type_Double;
		case TK_ASSIGN:
			return "false";
		case TK_XPATH:
		case TK_XPATH_D:
		case TK_XPATH_L:
		case OP_METHOD:
			// An xpath absent from the table yields an empty type, so the pair is still checked
			// but matches none of the type codes.
			return getParamTypeFromHashTable(Node.getText(), tranlist);
		case TK_LITERAL_CHAR:
		case TK_LITERAL_STRING:
			return type_String;
		case TK_LITERAL_INTEGER:
			return type_Int;
		case OP_PLUS:
		case OP_MINUS:
		case OP_MUL:
		case OP_DIV:
		case OP_MOD:
			return "false";
		case OP_GT:
		case OP_GE:
		case OP_LT:
		case OP_LE:
		case OP_EQ:
		case OP_NE:
		case OP_AND:
		case OP_OR:
		case OP_NOT:
		case OP_NEG:
		case OP_CONCAT:
			return "false";
		case VK_EXPR:
			return "false";
		default:
			return "false";
		}
	}

	private static String createErrorString(int dealType, AST leftNode,
			AST rightNode, Hashtable tranlist)
	{
		String dealTypeStr = "";
		switch (dealType)
		{
		case OP_LT:
			dealTypeStr = "<";
			break;
		case OP_NE:
			dealTypeStr = "!=";
			break;
		case OP_EQ:
			dealTypeStr = "==";
			break;
		case OP_AND:
			dealTypeStr = "&&";
			break;
		case OP_OR:
			dealTypeStr = "||";
			break;
		case OP_GT:
			dealTypeStr = ">";
			break;
		case OP_GE:
			dealTypeStr = ">=";
			break;
		case OP_LE:
			dealTypeStr = "<=";
			break;
		case OP_PLUS:
			dealTypeStr = "+";
			break;
		case OP_MINUS:
			dealTypeStr = "-";
			break;
		case OP_MUL:
			dealTypeStr = "*";
			break;
		case OP_DIV:
			dealTypeStr = "/";
			break;
		case OP_CONCAT:
			dealTypeStr = "&";
			break;
		case OP_NEG:
			dealTypeStr = "!=";
			break;
		case OP_MOD:
			dealTypeStr = "%";
			break;
		default:
			break;
		}
		// Both nodes resolved to a type before this point, so neither is null here. An operator
		// not in the switch leaves the symbol empty.
		String resultStr = "Left value("
				+ getParamChNameFromHashTable(leftNode.getText(), tranlist)
				+ ")" + " and right value("
				+ getParamChNameFromHashTable(rightNode.getText(), tranlist)
				+ ")" + " cannot use " + dealTypeStr + " operator\n";
		return resultStr;
	}

	public static String checkDealForType(int dealType, AST leftNode,
			AST rightNode, Hashtable tranlist)
	{
		String leftType = getNodeType(leftNode, tranlist);
		String rightType = getNodeType(rightNode, tranlist);
		// An operand with no checkable type, such as a nested arithmetic node, skips the check
		// entirely and the result is empty.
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
		case OP_PLUS:
			// Plus accepts strings but not dates.
			if (leftType.equals(type_Date) || rightType.equals(type_Date))
			{
				resultStr = createErrorString(dealType, leftNode, rightNode,
						tranlist);
			}
			break;
		case OP_MOD:
		case OP_MUL:
		case OP_DIV:
		case OP_MINUS:
			// For example, a string literal minus an integer literal gives leftType type_String,
			// so the result reads "Left value(...) and right value(...) cannot use - operator".
			if (leftType.equals(type_String) || rightType.equals(type_String)
					|| leftType.equals(type_Date)
					|| rightType.equals(type_Date))
			{
				resultStr = createErrorString(dealType, leftNode, rightNode,
						tranlist);
			}
			break;
		case OP_LT:
		case OP_LE:
		case OP_GE:
		case OP_GT:
			if (leftType.equals(type_String) || rightType.equals(type_String)
					|| leftType.equals(type_Date)
					|| rightType.equals(type_Date))
			{
				resultStr = createErrorString(dealType, leftNode, rightNode,
						tranlist);
			}
			break;
		case OP_EQ:
		case OP_NE:
		case OP_NEG:
			// Equality tests reject only mixed pairs that involve a string or a date, so int
			// against double passes.
			if (leftType != rightType)
			{
				if (leftType.equals(type_String)
						|| rightType.equals(type_String)
						|| leftType.equals(type_Date)
						|| rightType.equals(type_Date))
				{
					resultStr = createErrorString(dealType, leftNode, rightNode,
							tranlist);
				}
			}
			break;
		case OP_AND:
		case OP_OR:
			// Once both sides are typed, && and || are always reported.
			resultStr = createErrorString(dealType, leftNode, rightNode,
					tranlist);
			break;
		case OP_CONCAT:
			// Concatenation is accepted only between two integer-typed operands, so an unmatched
			// xpath's empty type fails here.
			if (!(leftType.equals(type_Int) && rightType.equals(type_Int)))
				resultStr = createErrorString(dealType, leftNode, rightNode,
						tranlist);
			break;
		}
		return resultStr;
	}

	/**
	 * Unary check for the ! operator: an operand with no checkable type passes, otherwise the
	 * message names the operand by its display label.
	 */
	public static String checkDealForType(int dealType, AST leftNode,
			Hashtable tranlist)
	{
		String leftType = getNodeType(leftNode, tranlist);
		if (leftType.equals("false"))
		{
			return "";
		}
		if (leftNode.equals("TK_LITERAL_TRUE")
				|| leftNode.equals("TK_LITERAL_FALSE"))
		{
			return "";
		} else
		{
			return getParamChNameFromHashTable(leftNode.getText(), tranlist)
					+ " cannot use ! operator\n";
		}
	}
}
