/*
 * Traverses a parsed rule-expression tree in pre-order and concatenates the strings
 * RuleType.checkDealForType yields for each operator node it reaches. translate picks a branch by
 * node type, and toMethodExpression and toValueExpression lead back into it, so one StringBuffer
 * collects the whole result. Literal, identifier and path tokens contribute nothing. For a method
 * node only its arguments are visited. The same tranlist goes to every check, and a node type with
 * no branch raises a RuntimeException.
 */
package com.peldelia.fc.bfms.rule.expr.core.js;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;
import com.peldelia.fc.bfms.rule.type.RuleType;

import java.util.Hashtable;

public class RouteRuleForCheckForJsCondition implements
		RouteRuleExprParserTokenTypes {

	/**
	 * Each call builds its own buffer, so results of separate trees never mix.
	 */
	public String translate(AST rootNode, Hashtable tranlist) {
		StringBuffer sb = new StringBuffer();
		translate(rootNode, sb, tranlist);
		return sb.toString();
	}

	// case labels are the parser token type values
	public void translate(AST rootNode, StringBuffer sb, Hashtable tranlist) {
		// With no children both sides are null; otherwise the right side is the first child's next
		// sibling, which may itself be null.
		AST leftNode = rootNode.getFirstChild();
		AST rightNode = null == leftNode ? null : rootNode
				.getFirstChild().getNextSibling();
		
		switch (rootNode.getType()) {
		case TK_LITERAL_NULL:
		case TK_LITERAL_TRUE:
		case TK_LITERAL_FALSE:
		case TK_LITERAL_FLOAT:
		case TK_ASSIGN:
		case TK_XPATH:
		case TK_XPATH_D:
		case TK_XPATH_L:
		case TK_IDENT:
		case TK_LITERAL_CHAR:
		case TK_LITERAL_STRING:
		case TK_LITERAL_INTEGER:
			// Leaves end the recursion and append nothing.
			break;
		case OP_PLUS:
		case OP_MINUS:
		case OP_MUL:
		case OP_DIV:
		case OP_MOD: {
			// The parent check precedes its operands' checks: for a-b*c the MINUS check is written
			// before the MUL check.
			sb.append(RuleType.checkDealForType(rootNode.getType(),leftNode, rightNode,tranlist));
			toValueExpression(leftNode, sb, tranlist);
			toValueExpression(rightNode, sb, tranlist);
			break;
		}
		case OP_GT:
		case OP_GE:
		case OP_LT:
		case OP_LE:
		case OP_EQ:
		case OP_NE: {
			sb.append(RuleType.checkDealForType(rootNode.getType(),
					leftNode, rightNode,tranlist));
			translate(leftNode, sb, tranlist);
			translate(rightNode, sb, tranlist);
			break;
		}
		case OP_AND:
		case OP_OR: {
			sb.append(RuleType.checkDealForType(rootNode.getType(),
					leftNode, rightNode,tranlist));
			translate(leftNode, sb, tranlist);
			translate(rightNode, sb, tranlist);
			break;
		}
		case OP_NOT: {
			// A unary operator, so only the left node is passed to the check.
			sb.append(RuleType.checkDealForType(OP_NOT, leftNode,tranlist));
			translate(leftNode, sb, tranlist);
			break;
		}
		case OP_NEG:
		case OP_CONCAT: {
			sb.append(RuleType.checkDealForType(rootNode.getType(), leftNode,
					rightNode,tranlist));
			// toValueExpression rejects a null node, so both operands must be present here.
			toValueExpression(leftNode, sb, tranlist);
			toValueExpression(rightNode, sb, tranlist);
			break;
		}
		case OP_METHOD: {
			toMethodExpression(rootNode, sb, tranlist);
			break;
		}
		case VK_EXPR: {
			AST nextNode = leftNode;
			// Every child of a VK_EXPR node is checked, in sibling order.
			while (null != nextNode) {
				translate(nextNode, sb, tranlist);
				nextNode = nextNode.getNextSibling();
			}
			break;
		}
		default:
			// Aborts the walk, reporting the node text and type.
			throw new RuntimeException("Cannot handle ASTNode:'"
					+ rootNode.getText() + "'(type=" + rootNode.getType()
					+ ")");
		}
	}

	// skips the argument separators (TK_COMMA)
	private void toMethodExpression(AST node, StringBuffer sb,Hashtable tranlist) {

		// Comma nodes are skipped, so only real arguments are checked.
		AST nextNode = node.getFirstChild();
		while (null != nextNode) {
			if(TK_COMMA!=nextNode.getType()) {
				translate(nextNode, sb,tranlist);
			}
			nextNode = nextNode.getNextSibling();
		}

	}

	private void toValueExpression(AST node, StringBuffer sb,Hashtable tranlist) {
		// A null operand is rejected with a RuntimeException that wraps a NullPointerException.
		if (null == node) {
			throw new RuntimeException(new NullPointerException("Node cannot be null!"));
		}
		// The listed leaf types end here without output; every other type, arithmetic or not, is
		// handed back to translate.
		switch (node.getType()) {
			case TK_LITERAL_FLOAT:
			case TK_XPATH:
			case TK_IDENT:
			case TK_LITERAL_CHAR:
			case TK_LITERAL_STRING:
			case TK_LITERAL_INTEGER:
				break;
			case OP_MINUS:
			case OP_MUL:
			case OP_DIV:
			case OP_MOD: {
				translate(node, sb,tranlist);
				break;
			}
			default:
				translate(node, sb,tranlist);
		}
	}

}
