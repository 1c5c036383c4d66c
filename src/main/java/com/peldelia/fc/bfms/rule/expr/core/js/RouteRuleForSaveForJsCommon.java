/*
 * Converts a parsed rule-expression tree into JavaScript source by walking it recursively and
 * appending everything to one StringBuffer. The public translate switches on each node's token
 * type, and the private helpers add parentheses, quoting, context getter and setter calls and
 * method-call syntax, calling back into translate for nested nodes. Path nodes become context
 * getter calls typed by what RuleType finds in tranlist, and every method name met is put into the
 * caller's usedTable.
 */
package com.peldelia.fc.bfms.rule.expr.core.js;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;
import com.peldelia.fc.bfms.rule.type.RuleType;

import java.util.Hashtable;

/**
 * AST to javascript expr
 * 
 */
public class RouteRuleForSaveForJsCommon implements RouteRuleExprParserTokenTypes {

    /**
     * Allocates the buffer, fills it through the recursive overload and returns the text; e.g. a>1
     * with a typed Int in tranlist gives context.getIntValue("a")>1.
     */
    public String translate(AST rootNode, Hashtable tranlist, Hashtable usedTable) {
        StringBuffer sb = new StringBuffer();
        this.translate(rootNode, sb, tranlist, usedTable);
        return sb.toString();
    }

    /**
     * Translate AST to javascript expression.
     * 
     * @param rootNode root AST Node.
     * @param sb Container for putting the output javascript expression
     */
    public void translate(AST rootNode, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
        // The first child is the left operand and its next sibling the right one; a leaf leaves
        // both null, so the operator cases depend on their children being present.
        AST leftNode = rootNode.getFirstChild();
        AST rightNode = (null == leftNode) ? null : rootNode.getFirstChild().getNextSibling();
        switch (rootNode.getType()) {
        case TK_XPATH:
        case TK_XPATH_D:
        case TK_XPATH_L:
            toGetterExpression(rootNode, sb, tranlist);
            break;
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

            // The operator's own text goes between fully parenthesised operands, so a-b*c parsed
            // as a minus (b*c) becomes (a-(b*c)), keeping the tree's grouping.
            toValueExpression(leftNode, rightNode, rootNode.getText(), sb, tranlist, usedTable);
            break;

        case OP_EQ:
            // Comparisons are written bare, with no parentheses around the pair, and each side
            // goes through the single-operand form, which throws on a missing child.
            toValueExpression(leftNode, sb, tranlist, usedTable);
            sb.append("==");
            toValueExpression(rightNode, sb, tranlist, usedTable);
            break;

        // OP_NEG always emits a fixed != rather than the node text.
        case OP_NEG:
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
            // The node text comes first, then the operand in parentheses, e.g. !(x) when the text
            // is !.
            toValueExpression(leftNode, rootNode.getText(), sb, tranlist, usedTable);
            break;
        case TK_ASSIGN:
            toSetterExpression(leftNode, rightNode, sb, tranlist, usedTable);
            break;
        case OP_CONCAT:
            // Concatenation is emitted as JavaScript + between the operands.
            toValueExpression(leftNode, rightNode, sb, tranlist, usedTable);
            break;
        case VK_EXPR:
            // Each statement child is translated in order with no separator between them;
            // assignments supply their own semicolon and newline.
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
            // Any other type, including a TK_COMMA outside a method call, aborts with the node
            // text and type in the message.
            throw new RuntimeException("Cannot handle ASTNode:'" + rootNode.getText() + "'(type=" + rootNode.getType() + ")");
        }
    }


	/**
	 * Emits name(arg,arg) from argument children interleaved with comma tokens, and puts the name
	 * into usedTable as both key and value, so a repeated call leaves one entry.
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
	 * Tests the looked-up type against String, Int, Double and Date in turn and returns after the
	 * first match; e.g. a Double-typed amount yields context.getDoubleValue("amount").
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
    private void toGetterExpression(AST node, StringBuffer sb, Hashtable tranlist) {
    	toGetString(node.getText(), sb, tranlist);
    }

    /**
     * Uses setStringValue whatever the value's type and ends with ";\n", so VK_EXPR can chain
     * several assignments.
     */
    private void toSetterExpression(AST leftNode, AST rightNode, StringBuffer sb, Hashtable tranlist, Hashtable usedTable) {
        sb.append("context.setStringValue(\"");
        sb.append(leftNode.getText());
        sb.append("\",");
        toValueExpression(rightNode, sb, tranlist, usedTable);
        sb.append(");\n");
    }

    /**
     * Both operands go through the full translate, and the pair is wrapped in one set of
     * parentheses.
     */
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
     * Both operands must exist; e.g. "a" joined to x typed String gives
     * ("a"+context.getStringValue("x")).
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
     * Numbers, identifiers, plain paths and quoted literals are written directly; every other node
     * falls back to translate, so nested operators keep their own parentheses. A null operand
     * raises a wrapped NullPointerException.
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
            toGetterExpression(node, sb, tranlist);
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
