package com.peldelia.fc.bfms.rule.expr.core.java;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.RouteRuleExprParserTokenTypes;
import com.peldelia.fc.bfms.rule.type.RuleType;

import java.util.Hashtable;

/**
 * Emits Java source text for a parsed rule tree. Rule values are read and written through a
 * variable named context, so the generated code compiles only where such a variable is in scope.
 */
public class RouteRuleForCompileForJavaCommon implements RouteRuleExprParserTokenTypes {

	/**
	 * 规则表达式编译为java可执行代码
	 * 
	 * @param rootNode 规则表达式解析后生成的语法树
	 * @param tranlist 规则用到的参数
	 * @param usedTable 未使用
	 * @return 生成的java代码
	 */
	public String translate(AST rootNode, Hashtable tranlist, Hashtable usedTable) {
		StringBuffer sb = new StringBuffer();
		this.translate(rootNode, sb , tranlist);
		return sb.toString();
	}

	/**
	 * 递归语法树，编译为java可执行代码
	 * 
	 * @param rootNode
	 * @param sb
	 * @param tranlist
	 */
	public void translate(AST rootNode, StringBuffer sb, Hashtable tranlist) {
		// get node
		AST leftNode = rootNode.getFirstChild();
		// The right operand is the second child and is looked up only when a first child exists. A
		// missing child gets type -1, so the type tests below never match it.
		AST rightNode = (null == leftNode ? null : rootNode.getFirstChild()
				.getNextSibling());
		int leftType = (null == leftNode ? -1 : leftNode.getType());
		int rightType = (null == rightNode ? -1 : rightNode.getType());

		// translate node
		switch (rootNode.getType()) {

		case TK_ASSIGN:
			this.toSetterExpression(leftNode, rightNode, sb ,tranlist);
			break;
		case TK_LITERAL_CHAR:
			sb.append('"').append(rootNode.getText()).append('"');
			break;
		case TK_LITERAL_STRING:
			sb.append('"').append(rootNode.getText()).append('"');
			break;
		case OP_METHOD:
			// function call expression
			this.toMethodExpression(rootNode, sb , tranlist);
			break;
		case OP_GT:
		case OP_GE:
		case OP_LT:
		case OP_LE:
			// The operator text goes between the two operands with no added parentheses, so
			// grouping depends on what each operand emits.
			this.toValueExpression(leftNode, sb ,tranlist);
			sb.append(rootNode.getText());
			this.toValueExpression(rightNode, sb , tranlist);
			break;
		case TK_LITERAL_NULL:
		case TK_LITERAL_TRUE:
		case TK_LITERAL_FALSE:
		case TK_LITERAL_FLOAT:
		case TK_IDENT:
		case TK_LITERAL_INTEGER:
			sb.append(rootNode.getText());
			break;
		case OP_NE:
		case OP_NEG:
			// Use equals when either side is TK_LITERAL_CHAR or TK_LITERAL_STRING, or both sides are
			// TK_XPATH. For operands a and b this gives "! ((a).equals(b))"; otherwise it gives "a!=b".
			if (TK_LITERAL_STRING == leftType || TK_LITERAL_STRING == rightType
					|| TK_LITERAL_CHAR == leftType || TK_LITERAL_CHAR == rightType
					|| (TK_XPATH == leftType && TK_XPATH == rightType)) {
				sb.append("! ((");
				this.toValueExpression(leftNode, sb ,tranlist);
				sb.append(").equals(");
				this.toValueExpression(rightNode, sb , tranlist);
				sb.append("))");
				// Each branch ends with its own break. Without it, control would fall through into
				// the OP_EQ case.
				break;
			} else {
				this.toValueExpression(leftNode, sb ,tranlist);
				sb.append("!=");
				this.toValueExpression(rightNode, sb , tranlist);
				break;
			}

		case OP_EQ:
			if (TK_LITERAL_STRING == leftType || TK_LITERAL_STRING == rightType
					|| TK_LITERAL_CHAR == leftType || TK_LITERAL_CHAR == rightType
					|| (TK_XPATH == leftType && TK_XPATH == rightType)) {
				sb.append("(");
				this.toValueExpression(leftNode, sb ,tranlist);
				sb.append(").equals(");
				this.toValueExpression(rightNode, sb , tranlist);
				sb.append(")");
				break;
			} else {
				this.toValueExpression(leftNode, sb ,tranlist);
				sb.append("==");
				this.toValueExpression(rightNode, sb , tranlist);
				break;
			}

		case OP_PLUS:
		case OP_MINUS:
		case OP_MUL:
		case OP_DIV:
		case OP_MOD:
		case OP_AND:
		case OP_OR:
			// The result is wrapped in parentheses as "(left op right)", so the generated code
			// keeps the grouping of the tree.
			toValueExpression(leftNode, rightNode, rootNode.getText(), sb , tranlist);
			break;

		case OP_NOT:
			toValueExpression(leftNode, rootNode.getText(), sb , tranlist);
			break;

		case OP_CONCAT:
			toValueExpression(leftNode, rightNode, sb , tranlist);
			break;

		case VK_EXPR:
			// Children are emitted one after another with no separator. An assignment ends its own
			// output with ";\n".
			for (AST nextNode = leftNode; null != nextNode; nextNode = nextNode
					.getNextSibling())
				translate(nextNode, sb , tranlist);
			break;
		case TK_XPATH:
		case TK_XPATH_D:
		case TK_XPATH_L:
			this.toGetterExpression(rootNode, sb ,tranlist);
			break;

		default:
			// throw exception
			throw new RuntimeException("Cannot handle ASTNode:'"
					+ rootNode.getText() + "'(type=" + rootNode.getType() + ")");
		}
	}

	/**
	 * 函数调用表达式转换，参数末尾追加context
	 * 
	 * @param node
	 * @param sb
	 * @param tranlist
	 */
	private void toMethodExpression(AST node, StringBuffer sb ,Hashtable tranlist) {

		sb.append(node.getText());
		sb.append("(");
		AST nextNode = node.getFirstChild();
		while (null != nextNode) {
			// TK_COMMA children mark argument boundaries and emit only a comma.
			if (TK_COMMA == nextNode.getType()) {
				sb.append(',');
			} else {
				this.translate(nextNode, sb ,tranlist);
			}
			nextNode = nextNode.getNextSibling();
		}

		// Only a just-opened "(" means no argument was written, so context is added without a
		// leading comma. For example, f() becomes f(context) and f(a,b) becomes f(a,b,context).
		char lastChar = sb.charAt(sb.length() - 1);
		if (lastChar == '(') {
			sb.append("context").append(")");
		} else {
			sb.append(",").append("context").append(")");
		}
	}

	/**
	 * 按参数类型生成取值表达式
	 * 
	 * @param parmName
	 * @param sb
	 * @param tranlist
	 */
	private void toGetString(String  parmName, StringBuffer sb ,Hashtable  tranlist) {
		
		// paramType must not be null. If it matches none of the four types below, nothing is
		// appended.
		String paramType = RuleType.getParamTypeFromHashTable(parmName, tranlist);			
		
		if (paramType.equals(RuleType.type_String)) {
			sb.append("context.getStringValue(\"").append(parmName).append("\")");
		}
		else if (paramType.equals(RuleType.type_Int)) {
			sb.append("context.getIntValue(\"").append(parmName).append("\")");
		}
		else if (paramType.equals(RuleType.type_Double)) {
			sb.append("context.getDoubleValue(\"").append(parmName).append("\")");
		}
		else if (paramType.equals(RuleType.type_Date)) {
			sb.append("context.getDateValue(\"").append(parmName).append("\")");
		}
		return;
	}

	/**
	 * 成员变量表达式转换
	 * 
	 * @param node
	 * @param sb
	 * @param tranlist
	 */
	private void toGetterExpression(AST node, StringBuffer sb, Hashtable tranlist) {
		 toGetString(node.getText(),sb,tranlist);
		return;
	}

	/**
	 * 修改变量表达式转换 (A = B)
	 * 
	 * @param leftNode
	 * @param rightNode
	 * @param sb
	 * @param tranlist
	 */
	private void toSetterExpression(AST leftNode, AST rightNode,
			StringBuffer sb , Hashtable tranlist) {
		
		//统一按String类型设置
		
		
		String leftParamName = leftNode.getText();
		// Values are always set through setStringValue, whatever the parameter type. The trailing
		// ";\n" makes each assignment a complete statement.
		sb.append("context.setStringValue(\"").append(leftParamName).append("\",");
		
	    this.toValueExpression(rightNode, sb , tranlist);
		sb.append(");\n");
		
		return;
	}

	/**
	 * 两个子节点的值表达式转换
	 * 
	 * @param leftNode
	 * @param rightNode
	 * @param type
	 * @param sb
	 * @param tranlist
	 */
	private void toValueExpression(AST leftNode, AST rightNode, String type,
			StringBuffer sb , Hashtable tranlist) {
		sb.append("(");
		// This calls translate directly, not the null-checked value conversion, so a missing child
		// fails with a NullPointerException inside translate.
		this.translate(leftNode, sb , tranlist);
		sb.append(type);
		this.translate(rightNode, sb , tranlist);
		sb.append(")");
	}

	/**
	 * 单目表达式转换 (op(value))
	 * 
	 * @param leftNode
	 * @param type
	 * @param sb
	 * @param tranlist
	 */
	private void toValueExpression(AST leftNode, String type, StringBuffer sb,
			Hashtable tranlist) {
		sb.append(type).append("(");
		this.translate(leftNode, sb , tranlist);
		sb.append(")");
	}

	/**
	 * 加法表达式转换 (value+value)
	 * 
	 * @param leftNode
	 * @param rightNode
	 * @param sb
	 * @param tranlist
	 */
	private void toValueExpression(AST leftNode, AST rightNode, StringBuffer sb, Hashtable tranlist) {
		// Both operands are required, and the output has the form "(a+b)".
		if (null == leftNode || null == rightNode)
			throw new RuntimeException(new NullPointerException(
					"Node cannot be null!"));

		sb.append("(");
		this.toValueExpression(leftNode, sb , tranlist);
		sb.append("+");
		this.toValueExpression(rightNode, sb , tranlist);
		sb.append(")");
	}

	/**
	 * 值表达式转换 (value)
	 * 
	 * @param node
	 * @param sb
	 * @param tranlist
	 */
	private void toValueExpression(AST node, StringBuffer sb, Hashtable tranlist) {
		if (null == node)
			throw new RuntimeException(new NullPointerException(
					"Node cannot be null!"));

		// Types 44 and 45 fall to the default branch and still reach the getter through translate.
		switch (node.getType()) {
		case TK_LITERAL_CHAR:
			sb.append("\"").append(node.getText()).append("\"");
			break;
		case TK_LITERAL_STRING:
			sb.append("\"").append(node.getText()).append("\"");
			break;
		case TK_XPATH:
			this.toGetterExpression(node, sb , tranlist);
			break;
		case TK_LITERAL_FLOAT:
		case TK_IDENT:
		case TK_LITERAL_INTEGER:
			sb.append(node.getText());
			break;
		default:
			this.translate(node, sb , tranlist);
		}
		return;
	}
}
