/*
 * Converts a parsed condition tree into JavaScript text by recursing from translate through helper
 * methods that all append to one StringBuffer. Operators become parenthesised or infix JavaScript,
 * path nodes become context getter calls chosen from the type RuleType finds in tranlist,
 * assignments become setStringValue statements, and method nodes become calls whose names are
 * added to the caller-supplied usedTable.
 */
package com.peldelia.fc.bfms.rule.expr.core.js;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;
import com.peldelia.fc.bfms.rule.type.RuleType;

import java.util.Hashtable;

/**
 * JavaScript expr.
 * 
 */
public class RouteRuleForSaveForJsCondition implements RouteRuleExprParserTokenTypes {

	/**
	 * Creates the buffer, runs the recursive overload and returns the text; the caller's usedTable
	 * gains any method names met.
	 */
	public String translate(AST rootNode, Hashtable tranlist, Hashtable usedTable) {
		StringBuffer sb = new StringBuffer();
		this.translate(rootNode, sb, tranlist, usedTable);
		return sb.toString();
	}

	/**
	 * Translate AST to javascript expression.
	 * 
	 * @param rootNode
	 *            root AST Node.
	 * @param sb
	 *            Container for putting the output javascript expression
	 */
	public void translate(AST rootNode, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		// Children are read by position: the first child is the left operand and its sibling the
		// right one, with both null for a leaf.
		AST leftNode = rootNode.getFirstChild();
		AST rightNode = (null == leftNode) ? null : rootNode.getFirstChild().getNextSibling();
		switch (rootNode.getType()) {
		case TK_XPATH:
		case TK_XPATH_D:
		case TK_XPATH_L:
			toGetterExpression(rootNode, sb, tranlist, usedTable);
			break;
		// Both literal kinds become double-quoted JavaScript strings with the node text copied as
		// it is.
		case TK_LITERAL_CHAR:
			sb.append('"').append(rootNode.getText()).append('"');
			break;
		case TK_LITERAL_STRING:
			sb.append('"').append(rootNode.getText()).append('"');
			break;
		case OP_PLUS:
		case OP_MINUS:
		case OP_MUL:
		case OP_DIV:
		case OP_MOD:

			// Output is parenthesised with the node's operator text; e.g. a*2 with a typed Int
			// gives (context.getIntValue("a")*2).
			toValueExpression(leftNode, rightNode, rootNode.getText(), sb, tranlist, usedTable);
			break;

		case OP_EQ:
			// Equality is a bare infix == with no parentheses around the pair.
			toValueExpression(leftNode, sb, tranlist, usedTable);
			sb.append("==");
			toValueExpression(rightNode, sb, tranlist, usedTable);
			break;

		case OP_NEG:
			// This token maps to a fixed != rather than to its node text.
			toValueExpression(leftNode, sb, tranlist, usedTable);
			sb.append("!=");
			toValueExpression(rightNode, sb, tranlist, usedTable);
			break;
		case OP_GT:
		case OP_GE:
		case OP_LT:
		case OP_LE:
		case OP_NE:
			toValueExpression(leftNode, sb, tranlist, usedTable);
			sb.append(rootNode.getText());
			toValueExpression(rightNode, sb, tranlist, usedTable);
			break;
		case OP_AND:
		case OP_OR:
			toValueExpression(leftNode, rightNode, rootNode.getText(), sb, tranlist, usedTable);
			break;
		case OP_NOT:
			toValueExpression(leftNode, rootNode.getText(), sb, tranlist, usedTable);
			break;
		case TK_ASSIGN:
			toSetterExpression(leftNode, rightNode, sb, tranlist, usedTable);
			break;
		case OP_CONCAT:
			toValueExpression(leftNode, rightNode, sb, tranlist, usedTable);
			break;
		case VK_EXPR:
			// Statements are emitted one after another in child order, joined only by the ";\n"
			// each assignment writes.
			AST nextNode = leftNode;
			while (null != nextNode) {
				translate(nextNode, sb, tranlist, usedTable);
				nextNode = nextNode.getNextSibling();
			}
			break;
			
		case OP_METHOD:
			toMethodExpression(rootNode, sb, tranlist, usedTable);
			break;
		case TK_LITERAL_NULL:
		case TK_LITERAL_TRUE:
		case TK_LITERAL_FALSE:
		case TK_LITERAL_FLOAT:
		case TK_IDENT:
		case TK_LITERAL_INTEGER:
			sb.append(rootNode.getText());
			break;
		default:
			// Unlisted types, such as a comma outside a method call, stop translation with the
			// node text and type in the message.
			throw new RuntimeException("Cannot handle ASTNode:'" + rootNode.getText() + "'(type=" + rootNode.getType() + ")");
		}
	}


	/**
	 * Arguments are translated one by one, with comma tokens turned back into commas; the method
	 * name is stored as key and value, so duplicates collapse to one entry.
	 */
	private void toMethodExpression(AST node, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		usedTable.put(node.getText(), node.getText());
		sb.append(node.getText() + "(");

		AST nextNode = node.getFirstChild();
		while (null != nextNode) {
			// separator token between arguments
			if(TK_COMMA == nextNode.getType()){
				sb.append(',');
			}else{
				translate(nextNode, sb, tranlist, usedTable);
			}
			nextNode = nextNode.getNextSibling();
		}
		sb.append(")");

	}

	/**
	 * Only the first of String, Int, Double or Date that matches the looked-up type writes a
	 * getter, and the method returns right after it.
	 */
	private void toGetString(String name, StringBuffer sb, Hashtable tranlist) {
		String paramType = RuleType.getParamTypeFromHashTable(name, tranlist);
		if(paramType.equals(RuleType.type_String)){
			sb.append("context.getStringValue(\"");
			sb.append(name);
			sb.append("\")");
			return;
		}
		if(paramType.equals(RuleType.type_Int)){
			sb.append("context.getIntValue(\"");
			sb.append(name);
			sb.append("\")");
			return;
		}
		if(paramType.equals(RuleType.type_Double)){
			sb.append("context.getDoubleValue(\"");
			sb.append(name);
			sb.append("\")");
			return;
		}
		if(paramType.equals(RuleType.type_Date)){
			sb.append("context.getDateValue(\"");
			sb.append(name);
			sb.append("\")");
			return;
		}

	}

	/**
	 * context variable
	 * 
	 * @param node
	 * @param sb
	 */
	private void toGetterExpression(AST node, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		toGetString(node.getText(), sb, tranlist);
	}

	/**
	 * Always uses setStringValue for the left node's name, and the ";\n" ending lets several
	 * assignments follow one another.
	 */
	private void toSetterExpression(AST leftNode, AST rightNode, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		sb.append("context.setStringValue(\"");
		sb.append(leftNode.getText());
		sb.append("\",");
		toValueExpression(rightNode, sb, tranlist, usedTable);
		sb.append(");\n");
	}

	private void toValueExpression(AST leftNode, AST rightNode, String operator, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		sb.append("(");
		translate(leftNode, sb, tranlist, usedTable);
		sb.append(operator);
		translate(rightNode, sb, tranlist, usedTable);
		sb.append(")");
	}

	private void toValueExpression(AST node, String operator, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		sb.append(operator).append("(");
		translate(node, sb, tranlist, usedTable);
		sb.append(")");
	}

	/**
	 * Both sides are required; each is rendered as an operand and joined with + inside one pair of
	 * parentheses.
	 */
	private void toValueExpression(AST leftNode, AST rightNode, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		if ((null == leftNode) || (null == rightNode)) {
			throw new RuntimeException(new NullPointerException("Node cannot be null!"));
		}
		sb.append("(");
		toValueExpression(leftNode, sb, tranlist, usedTable);
		sb.append("+");
		toValueExpression(rightNode, sb, tranlist, usedTable);
		sb.append(")");
	}

	/**
	 * Simple leaves are written directly, and any other node goes back through translate, so
	 * nested operators keep their own parentheses; a null node throws.
	 */
	private void toValueExpression(AST node, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		if (null == node) {
			throw new RuntimeException(new NullPointerException("Node cannot be null!"));
		}
		switch (node.getType()) {
		case TK_LITERAL_FLOAT:
		case TK_IDENT:
		case TK_LITERAL_INTEGER:
			sb.append(node.getText());
			break;
		case TK_XPATH:
			toGetterExpression(node, sb, tranlist, usedTable);
			break;
		case TK_LITERAL_CHAR:
		case TK_LITERAL_STRING:
			sb.append("\"").append(node.getText()).append("\"");
			break;
		case OP_MINUS:
		case OP_MUL:
		case OP_DIV:
		case OP_MOD:
		default:
			translate(node, sb, tranlist, usedTable);
			break;
		}
	}

}
