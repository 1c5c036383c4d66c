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
	 * Each call starts a fresh buffer, but usedTable is filled in place and accumulates method
	 * names for the caller.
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
		AST leftNode = rootNode.getFirstChild();
		// Leaf nodes get a null right child. Cases needing two operands fail later, when they
		// reach a null check.
		AST rightNode = (null == leftNode) ? null : rootNode.getFirstChild().getNextSibling();
		switch (rootNode.getType()) {
		case 43:
		case 44:
		case 45:
			toGetterExpression(rootNode, sb, tranlist, usedTable);
			break;
		case 52:
			sb.append('"').append(rootNode.getText()).append('"');
			break;
		case 53:
			sb.append('"').append(rootNode.getText()).append('"');
			break;
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:

			// Parenthesized so the tree's grouping holds regardless of JavaScript precedence.
			// Children x and y with operator text T give (xTy).
			toValueExpression(leftNode, rightNode, rootNode.getText(), sb, tranlist, usedTable);
			break;

		case 69:
			toValueExpression(leftNode, sb, tranlist, usedTable);
			// A fixed operator is emitted instead of the node text, with no surrounding
			// parentheses.
			sb.append("==");
			toValueExpression(rightNode, sb, tranlist, usedTable);
			break;

		case 74:
			toValueExpression(leftNode, sb, tranlist, usedTable);
			sb.append("!=");
			toValueExpression(rightNode, sb, tranlist, usedTable);
			break;
		case 65:
		case 66:
		case 67:
		case 68:
		case 70:
			toValueExpression(leftNode, sb, tranlist, usedTable);
			// The node text becomes the operator verbatim, and the pair is not parenthesized.
			sb.append(rootNode.getText());
			toValueExpression(rightNode, sb, tranlist, usedTable);
			break;
		case 71:
		case 72:
			toValueExpression(leftNode, rightNode, rootNode.getText(), sb, tranlist, usedTable);
			break;
		case 73:
			// Prefix form: operator text, then the one child in parentheses.
			toValueExpression(leftNode, rootNode.getText(), sb, tranlist, usedTable);
			break;
		case 24:
			// Produces a statement ending in ";\n" rather than an expression.
			toSetterExpression(leftNode, rightNode, sb, tranlist, usedTable);
			break;
		case 76:
			toValueExpression(leftNode, rightNode, sb, tranlist, usedTable);
			break;
		case 78:
			AST nextNode = leftNode;
			// Siblings are concatenated with no separator between them.
			while (null != nextNode) {
				translate(nextNode, sb, tranlist, usedTable);
				nextNode = nextNode.getNextSibling();
			}
			break;
			
		case 77:
			toMethodExpression(rootNode, sb, tranlist, usedTable);
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 50:
		case 54:
			sb.append(rootNode.getText());
			break;
		default:
			// Unlisted token types abort translation, and partial output stays in the buffer.
			throw new RuntimeException("Cannot handle ASTNode:'" + rootNode.getText() + "'(type=" + rootNode.getType() + ")");
		}
	}


	private void toMethodExpression(AST node, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		// Keyed and valued by name, so a method used twice is recorded once.
		usedTable.put(node.getText(), node.getText());
		sb.append(node.getText() + "(");

		AST nextNode = node.getFirstChild();
		while (null != nextNode) {
			// separator token between arguments
			if(23 == nextNode.getType()){
				sb.append(',');
			}else{
				translate(nextNode, sb, tranlist, usedTable);
			}
			nextNode = nextNode.getNextSibling();
		}
		sb.append(")");

	}

	private void toGetString(String string, StringBuffer sb, Hashtable tranlist) {
		// The first type that matches the name's entry in tranlist selects the getter, e.g. a
		// Double-typed name d gives context.getDoubleValue("d").
		String paramType = RuleType.getParamTypeFromHashTable(string, tranlist);
		if(paramType.equals(RuleType.type_String)){
			sb.append("context.getStringValue(\"");
			sb.append(string);
			sb.append("\")");
			return;
		}
		if(paramType.equals(RuleType.type_Int)){
			sb.append("context.getIntValue(\"");
			sb.append(string);
			sb.append("\")");
			return;
		}
		if(paramType.equals(RuleType.type_Double)){
			sb.append("context.getDoubleValue(\"");
			sb.append(string);
			sb.append("\")");
			return;
		}
		if(paramType.equals(RuleType.type_Date)){
			sb.append("context.getDateValue(\"");
			sb.append(string);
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

	private void toSetterExpression(AST leftNode, AST rightNode, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		// The string setter is used for every type. The left node's text is the key.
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

	private void toValueExpression(AST leftNode, AST rightNode, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		// Both operands are required before anything is appended.
		if ((null == leftNode) || (null == rightNode)) {
			throw new RuntimeException(new NullPointerException("Node cannot be null!"));
		}
		sb.append("(");
		toValueExpression(leftNode, sb, tranlist, usedTable);
		sb.append("+");
		toValueExpression(rightNode, sb, tranlist, usedTable);
		sb.append(")");
	}

	private void toValueExpression(AST node, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
		if (null == node) {
			throw new RuntimeException(new NullPointerException("Node cannot be null!"));
		}
		// Only 43 goes straight to the getter here. All other unlisted types fall through to
		// translate.
		switch (node.getType()) {
		case 13:
		case 50:
		case 54:
			sb.append(node.getText());
			break;
		case 43:
			toGetterExpression(node, sb, tranlist, usedTable);
			break;
		case 52:
		case 53:
			sb.append("\"").append(node.getText()).append("\"");
			break;
		case 59:
		case 60:
		case 61:
		case 62:
		default:
			translate(node, sb, tranlist, usedTable);
			break;
		}
	}

}
