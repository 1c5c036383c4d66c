/*
 * Walks a parsed rule tree depth first. For each operator node it appends the text
 * RuleType.checkDealForType returns, before visiting the operands. Leaf nodes append nothing,
 * VK_EXPR visits its children in order, and method call nodes visit every child except commas. For
 * a tree shaped EQ(1, MINUS(MUL(2,2), 2)), the output is the check text for EQ, then MINUS, then
 * MUL. Node types not listed throw RuntimeException with the node's text and type.
 */
package com.peldelia.fc.bfms.rule.expr.core.java;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;
import com.peldelia.fc.bfms.rule.type.RuleType;

import java.util.Hashtable;

public class RouteRuleForCheckForJavaCommon implements RouteRuleExprParserTokenTypes {
	
	public String translate(AST rootNode,Hashtable tranlist){
		StringBuffer sb = new StringBuffer();
		translate(rootNode, sb,tranlist);
		return sb.toString();
	}
	
	public void translate(AST rootNode,StringBuffer sb,Hashtable tranlist) {
		AST leftNode = rootNode.getFirstChild();
		// rightNode is the second child, and null when the node has fewer than two children.
		AST rightNode = null == leftNode? null: rootNode.getFirstChild().getNextSibling();

		switch(rootNode.getType()) {
		case TK_LITERAL_NULL:
		case TK_LITERAL_TRUE:
		case TK_LITERAL_FALSE:
		case TK_LITERAL_CHAR:
		case TK_LITERAL_STRING:
		case TK_LITERAL_FLOAT:
		case TK_LITERAL_INTEGER:
		case TK_IDENT:
		case TK_XPATH:
		case TK_XPATH_D:
		case TK_XPATH_L:
		// Assignment is treated as a leaf: its children, if any, are not visited.
		case TK_ASSIGN:
			break;
		case VK_EXPR:
			AST nextNode = leftNode;
			while(null != nextNode){
				translate(nextNode, sb, tranlist);
				nextNode = nextNode.getNextSibling();
			}
			break;
		case OP_PLUS:
		case OP_MINUS:
		case OP_MUL:
		case OP_DIV:
		case OP_MOD:
			sb.append(RuleType.checkDealForType(rootNode.getType(),leftNode,rightNode,tranlist));
			toValueExpression(leftNode, sb, tranlist);
			toValueExpression(rightNode, sb, tranlist);
			break;

		case OP_GT:
		case OP_GE:
		case OP_LT:
		case OP_LE:
		case OP_EQ:
		case OP_NE:
			sb.append(RuleType.checkDealForType(rootNode.getType(),leftNode,rightNode,tranlist));
			// These operands go straight to translate, so a missing operand ends in a
			// NullPointerException from getFirstChild rather than the wrapped one that
			// toValueExpression throws.
			translate(leftNode, sb, tranlist);
			translate(rightNode, sb, tranlist);
			break;
		case OP_AND:
		case OP_OR:
			sb.append(RuleType.checkDealForType(rootNode.getType(),leftNode,rightNode,tranlist));
			translate(leftNode, sb, tranlist);
			translate(rightNode, sb, tranlist);
			break;

		case OP_NOT:
			// Only the left child is checked and then translated, using the overload that takes a
			// single node.
			sb.append(RuleType.checkDealForType(OP_NOT,leftNode,tranlist));
			translate(leftNode, sb, tranlist);
			break;

		case OP_NEG:
			sb.append(RuleType.checkDealForType(rootNode.getType(),leftNode,rightNode,tranlist));
			toValueExpression(leftNode, sb, tranlist);
			toValueExpression(rightNode, sb, tranlist);
			break;
			
		case OP_CONCAT:
			sb.append(RuleType.checkDealForType(rootNode.getType(),leftNode,rightNode,tranlist));
			toValueExpression(leftNode, sb, tranlist);
			toValueExpression(rightNode, sb, tranlist);
			break;
		case OP_METHOD:
			toMethodExpression(rootNode, sb, tranlist);
			break;

		default:
			throw new RuntimeException("Cannot handle ASTNode:'" + rootNode.getText() + "'(type=" + rootNode.getType() + ")");
		}
	}
	/**
	 * Checks each child of a method call node, skipping the separating commas.
	 */
	private void toMethodExpression(AST node, StringBuffer sb,Hashtable tranlist) {
		AST curNode = node.getFirstChild();

		while(null != curNode){
			if(TK_COMMA != curNode.getType()){
				translate(curNode, sb,tranlist);
			}
			curNode = curNode.getNextSibling();
		}
	}
	
	/**
	 * Rejects a null operand. Otherwise leaf kinds add nothing and every other kind goes through
	 * translate, so apart from the null check the output matches calling translate.
	 */
	private void toValueExpression(AST node,StringBuffer sb,Hashtable tranlist){
		if(null == node) throw new RuntimeException(new NullPointerException("Node cannot be null!"));

		switch(node.getType()) {
		case TK_LITERAL_CHAR:
		case TK_LITERAL_STRING:
		case TK_LITERAL_FLOAT:
		case TK_LITERAL_INTEGER:
		case TK_IDENT:
		case TK_XPATH:
			break;

		case OP_MINUS:
		case OP_MUL:
		case OP_DIV:
		case OP_MOD:
			translate(node, sb,tranlist);
			break;

		default:
			translate(node, sb,tranlist);
			break;
		}

	}
}
