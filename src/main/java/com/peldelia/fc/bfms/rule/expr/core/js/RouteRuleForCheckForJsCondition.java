package com.peldelia.fc.bfms.rule.expr.core.js;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;
import com.peldelia.fc.bfms.rule.type.RuleType;

import java.util.Hashtable;

/**
 * Walks a rule expression tree and concatenates the text RuleType.checkDealForType returns for
 * each operator node. Leaves add nothing.
 */
public class RouteRuleForCheckForJsCondition implements
		RouteRuleExprParserTokenTypes {

	public String translate(AST rootNode, Hashtable tranlist) {
		StringBuffer sb = new StringBuffer();
		translate(rootNode, sb, tranlist);
		return sb.toString();
	}

	// case labels are the parser token type values
	public void translate(AST rootNode, StringBuffer sb, Hashtable tranlist) {
		AST leftNode = rootNode.getFirstChild();
		// rightNode is the second child, or null when there are no children.
		AST rightNode = null == leftNode ? null : rootNode
				.getFirstChild().getNextSibling();
		
		switch (rootNode.getType()) {
		case 10:
		case 11:
		case 12:
		case 13:
		case 24:
		case 43:
		case 44:
		case 45:
		case 50:
		case 52:
		case 53:
		case 54:
			break;
		case 58:
		case 59:
		case 60:
		case 61:
		case 62: {
			// The operator's check text is appended before its operands' text, so the output
			// follows a pre-order walk.
			sb.append(RuleType.checkDealForType(rootNode.getType(),leftNode, rightNode,tranlist));
			toValueExpression(leftNode, sb, tranlist);
			toValueExpression(rightNode, sb, tranlist);
			break;
		}
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70: {
			sb.append(RuleType.checkDealForType(rootNode.getType(),
					leftNode, rightNode,tranlist));
			translate(leftNode, sb, tranlist);
			translate(rightNode, sb, tranlist);
			break;
		}
		case 71:
		case 72: {
			sb.append(RuleType.checkDealForType(rootNode.getType(),
					leftNode, rightNode,tranlist));
			translate(leftNode, sb, tranlist);
			translate(rightNode, sb, tranlist);
			break;
		}
		case 73: {
			// Type 73 has one operand, so only the left child is passed.
			sb.append(RuleType.checkDealForType(73, leftNode,tranlist));
			translate(leftNode, sb, tranlist);
			break;
		}
		case 74:
		case 76: {
			sb.append(RuleType.checkDealForType(rootNode.getType(), leftNode,
					rightNode,tranlist));
			toValueExpression(leftNode, sb, tranlist);
			toValueExpression(rightNode, sb, tranlist);
			break;
		}
		case 77: {
			toMethodExpression(rootNode, sb, tranlist);
			break;
		}
		case 78: {
			AST nextNode = leftNode;
			// Every child of a type 78 node is checked, in sibling order.
			while (null != nextNode) {
				translate(nextNode, sb, tranlist);
				nextNode = nextNode.getNextSibling();
			}
			break;
		}
		default:
			// Any unlisted token type aborts the whole walk.
			throw new RuntimeException("Cannot handle ASTNode:'"
					+ rootNode.getText() + "'(type=" + rootNode.getType()
					+ ")");
		}
	}

	// skips the argument separators (token type 23)
	private void toMethodExpression(AST node, StringBuffer sb,Hashtable tranlist) {

		AST nextNode = node.getFirstChild();
		while (null != nextNode) {
			if(23!=nextNode.getType()) {
				translate(nextNode, sb,tranlist);
			}
			nextNode = nextNode.getNextSibling();
		}

	}

	private void toValueExpression(AST node, StringBuffer sb,Hashtable tranlist) {
		if (null == node) {
			// A binary operator with a missing operand fails here instead of being skipped.
			throw new RuntimeException(new NullPointerException("Node cannot be null!"));
		}
		switch (node.getType()) {
			case 13:
			case 43:
			case 50:
			case 52:
			case 53:
			case 54:
				break;
			case 59:
			case 60:
			case 61:
			case 62: {
				translate(node, sb,tranlist);
				break;
			}
			default:
				translate(node, sb,tranlist);
		}
	}

}
