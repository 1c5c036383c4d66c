/*
 * Turns a parsed rule-expression tree into script source text. Path nodes become typed getter
 * calls on a context object, assignments become context.setStringValue statements, and function
 * calls become virtualFun calls on a freshly created instance. translate dispatches on the node
 * type and recurses through the toValueExpression overloads, all appending left to right to one
 * StringBuffer. tranlist decides which getter each path name uses. usedTable is filled with every
 * function name reached, so once translate returns it lists the calls the text makes. Any node
 * type without a branch aborts with a RuntimeException.
 */
package com.peldelia.fc.bfms.rule.expr.core.js;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;
import com.peldelia.fc.bfms.rule.type.RuleType;

import java.util.Hashtable;

public class RouteRuleForCompileForJsCommon implements
		RouteRuleExprParserTokenTypes {

	/**
	 * usedTable is filled as a side effect; a table shared across calls accumulates names from
	 * every expression.
	 */
	public String translate(AST rootNode, Hashtable tranlist,Hashtable usedTable) {
		StringBuffer sb = new StringBuffer();
		translate(rootNode, sb, tranlist,usedTable);
		return sb.toString();
	}

	// case labels are the parser token type values
	public void translate(AST rootNode, StringBuffer sb, Hashtable tranlist,Hashtable usedTable) {
		// rightNode is null when the node has no children; with one child it is whatever
		// getNextSibling returns.
		AST leftNode = rootNode.getFirstChild();
		AST rightNode = null == leftNode ? null : rootNode
				.getFirstChild().getNextSibling();
		
		switch (rootNode.getType()) {
		case TK_LITERAL_NULL:
		case TK_LITERAL_TRUE:
		case TK_LITERAL_FALSE:
		case TK_LITERAL_FLOAT:
		case TK_IDENT:
		case TK_LITERAL_INTEGER:{
			// These tokens are copied as their source text, so an integer 42 stays 42.
			sb.append(rootNode.getText());
			break; 
		}
		case TK_ASSIGN: {
			// Produces a complete statement: x = 1 becomes context.setStringValue("x",1); followed
			// by a newline.
			toSetterExpression(leftNode, rightNode, sb, tranlist,usedTable);
			break;
		}
		case TK_XPATH:
		case TK_XPATH_D:
		case TK_XPATH_L: {
			// All three path token kinds are read through the same typed getter chosen from
			// tranlist.
			toGetterExpression(rootNode, sb ,tranlist);
			break;
		}
		case TK_LITERAL_CHAR:
		{
			// Character literals become double-quoted strings, with the node text placed between
			// the quotes unchanged.
			sb.append("\"").append(rootNode.getText()).append("\"");
			break;
		}
		case TK_LITERAL_STRING:
		{
			sb.append("\"").append(rootNode.getText()).append("\"");
			break;
		}
		case OP_PLUS:
		case OP_MINUS:
		case OP_MUL:
		case OP_DIV:
		case OP_MOD: {
			// For a+1 with a recorded as Int, this yields (context.getIntValue("a")+1); the node
			// text supplies the operator.
			toValueExpression(leftNode, rightNode, rootNode.getText(), sb, tranlist,usedTable);
			break;
		}
		case OP_GT:
		case OP_GE:
		case OP_LT:
		case OP_LE:
		case OP_NE: {
			// Comparisons add no parentheses of their own; a<b becomes left, the node text, then
			// right.
			toValueExpression(leftNode, sb, tranlist,usedTable);
			sb.append(rootNode.getText());
			toValueExpression(rightNode, sb, tranlist,usedTable);
			break;
		}
		case OP_EQ: {
			toValueExpression(leftNode, sb, tranlist,usedTable);
			// Equality is always written as ==, whatever text the node holds.
			sb.append("==");
			toValueExpression(rightNode, sb, tranlist,usedTable);
			break;
		}
		case OP_AND:
		case OP_OR: {
			// The node text is emitted as the operator between the parenthesized operands.
			toValueExpression(leftNode, rightNode, rootNode.getText(), sb, tranlist,usedTable);
			break;
		}
		case OP_NOT: {
			// NOT is written as the node text followed by its single operand in parentheses.
			toValueExpression(leftNode,rootNode.getText(), sb, tranlist,usedTable);
			break;
		}
		case OP_NEG: {
			toValueExpression(leftNode, sb, tranlist,usedTable);
			// NEG is emitted as an inequality between its two operands.
			sb.append("!=");
			toValueExpression(rightNode, sb, tranlist,usedTable);
			break;
		}
		case OP_CONCAT: {
			// Concatenation joins both operands with + inside parentheses.
			toValueExpression(leftNode, rightNode, sb, tranlist,usedTable);
			break;
		}
		case OP_METHOD: {
			toMethodExpression(rootNode, sb, tranlist,usedTable);
			break;
		}
		case VK_EXPR: {
			AST nextNode = leftNode;
			// Children are appended back to back with no separator; only assignments end in a
			// semicolon and newline.
			while (null != nextNode) {
				translate(nextNode, sb, tranlist,usedTable);
				nextNode = nextNode.getNextSibling();
			}
			break;
		}
		default:
			throw new RuntimeException("Cannot handle ASTNode:'"
					+ rootNode.getText() + "'(type=" + rootNode.getType()
					+ ")");
		}
	}

	// TK_COMMA is the argument separator
	private void toMethodExpression(AST node, StringBuffer sb,Hashtable tranlist,Hashtable usedTable) {
			// Records the function name; a repeated call only overwrites the same key.
			usedTable.put(node.getText(), node.getText());
			// A call f(a,1) becomes ( (new f()).virtualFun(<a>,1)), with each comma child
			// re-emitted as a comma.
			sb.append("( (new "+node.getText()+"()).virtualFun");
			sb.append("(");	
			AST nextNode = node.getFirstChild();
			while (null != nextNode) {
				if(TK_COMMA==nextNode.getType()) {
					sb.append(',');
				} else {
					translate(nextNode, sb,tranlist,usedTable);
				}
				nextNode = nextNode.getNextSibling();
			}
			sb.append("))");
	}
	
	private void toGetString(String name, StringBuffer sb,Hashtable tranlist) {
		// One of four context getters is chosen by the type recorded for the name; any other type
		// appends nothing.
		String paramType = RuleType.getParamTypeFromHashTable(name,tranlist);
		if (paramType.equals(RuleType.type_String)) {
			sb.append("context.getStringValue(\"");
			sb.append(name);
			sb.append("\")");
			return;
		}
		if (paramType.equals(RuleType.type_Int)) {
			sb.append("context.getIntValue(\"");
			sb.append(name);
			sb.append("\")");
			return;
		}
		if (paramType.equals(RuleType.type_Double)) {
			sb.append("context.getDoubleValue(\"");
			sb.append(name);
			sb.append("\")");
			return;
		}
		if (paramType.equals(RuleType.type_Date)) {
			sb.append("context.getDateValue(\"");
			sb.append(name);
			sb.append("\")");
			return;
		}
	}
	private void toGetterExpression(AST node, StringBuffer sb,Hashtable tranlist) {
		toGetString(node.getText(),sb,tranlist);
	}

	private void toSetterExpression(AST leftNode, AST rightNode,
			StringBuffer sb, Hashtable tranlist,Hashtable usedTable) {
		// The target is the left node's raw text, and the value is always written through
		// setStringValue, whatever its type.
		sb.append("context.setStringValue(\"");
		sb.append(leftNode.getText());
		sb.append("\",");
		toValueExpression(rightNode, sb, tranlist,usedTable);
		sb.append(");\n");
	}

	private void toValueExpression(AST leftNode, AST rightNode,String operator, StringBuffer sb,Hashtable tranlist,Hashtable usedTable){
		// Both sides go through translate, so nested operators bring their own parentheses: a+b*c
		// gives (a+(b*c)).
		sb.append("(");
		translate(leftNode, sb, tranlist,usedTable);
		sb.append(operator);
		translate(rightNode, sb, tranlist,usedTable);
		sb.append(")");
	}
	private void toValueExpression(AST node, String operator, StringBuffer sb,Hashtable tranlist,Hashtable usedTable){
		// Prefix form: the operator, then the operand in parentheses.
		sb.append(operator).append("(");
		translate(node, sb, tranlist,usedTable);
		sb.append(")");
	}
	private void toValueExpression(AST leftNode, AST rightNode, StringBuffer sb,Hashtable tranlist,Hashtable usedTable) {
		// Both operands are required; a missing one raises a RuntimeException wrapping a
		// NullPointerException.
		if (null != leftNode && null != rightNode) {
			sb.append("(");
			toValueExpression(leftNode, sb, tranlist,usedTable);
			sb.append("+");
			toValueExpression(rightNode, sb, tranlist,usedTable);
			sb.append(")");
		} else {
			throw new RuntimeException(new NullPointerException("Node cannot be null!"));
		}
	}
	private void toValueExpression(AST node, StringBuffer sb,Hashtable tranlist,Hashtable usedTable) {
		if (null == node) {
			throw new RuntimeException(new NullPointerException("Node cannot be null!"));
		}
		// Leaves and TK_XPATH are written directly; TK_XPATH_D, TK_XPATH_L and all operators reach
		// their output through translate.
		switch (node.getType()) {
			case TK_LITERAL_FLOAT:
			case TK_IDENT:
			case TK_LITERAL_INTEGER: {
				sb.append(node.getText());
				break;
			}
			case TK_XPATH: {
				toGetterExpression(node, sb,tranlist);
				break;
			}
			case TK_LITERAL_CHAR:
			case TK_LITERAL_STRING: {
				sb.append("\"").append(node.getText()).append("\"");
				break;
			}
			case OP_MINUS:
			case OP_MUL:
			case OP_DIV:
			case OP_MOD: {
				translate(node, sb, tranlist,usedTable);
				break;
			}
			default:
				translate(node, sb, tranlist,usedTable);
		}
	}
}
