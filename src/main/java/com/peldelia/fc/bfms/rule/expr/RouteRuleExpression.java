/*
 * Holds one rule expression source, given as a reader, a string or a stream, and parses it on
 * demand into an AST kept in rootNode. That tree is passed to a translator chosen by comparing a
 * language type string against RuleCommon constants. The three translate methods use the Compile,
 * the JS Save and the Check translator families respectively. Each one parses first if no tree is
 * cached, and throws IllegalStateException when parsing yields null.
 */
package com.peldelia.fc.bfms.rule.expr;

import antlr.collections.AST;

import com.peldelia.fc.bfms.rule.expr.core.java.RouteRuleForCheckForJavaCommon;
import com.peldelia.fc.bfms.rule.expr.core.java.RouteRuleForCheckForJavaCondition;
import com.peldelia.fc.bfms.rule.expr.core.java.RouteRuleForCompileForJavaCommon;
import com.peldelia.fc.bfms.rule.expr.core.java.RouteRuleForCompileForJavaCondition;
import com.peldelia.fc.bfms.rule.expr.core.js.RouteRuleForCheckForJsCommon;
import com.peldelia.fc.bfms.rule.expr.core.js.RouteRuleForCheckForJsCondition;
import com.peldelia.fc.bfms.rule.expr.core.js.RouteRuleForCompileForJsCommon;
import com.peldelia.fc.bfms.rule.expr.core.js.RouteRuleForCompileForJsCondition;
import com.peldelia.fc.bfms.rule.expr.core.js.RouteRuleForSaveForJsCommon;
import com.peldelia.fc.bfms.rule.expr.core.js.RouteRuleForSaveForJsCondition;
import com.peldelia.fc.common.RuleCommon;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

public class RouteRuleExpression {

	
	/**
	 * Source text, consumed by the first parse; a null reader makes parse return null.
	 */
	private Reader reader;
	/**
	 * Cached tree; it stays null until a parse succeeds, and later calls then reuse it without
	 * reading again.
	 */
	private AST rootNode;
	
	public RouteRuleExpression(Reader reader){
		this.reader = reader;
	}
	
	public RouteRuleExpression(String expression){
		this.reader = new StringReader(expression);
	}
	/**
	 * InputStreamReader without a charset decodes with the platform default charset.
	 */
	public RouteRuleExpression(InputStream input){
		this.reader = new InputStreamReader(input);
	}
	/**
	 * Parses the expression once and caches the resulting AST; returns null on failure.
	 */
	public AST parse(){
		
		if(this.rootNode == null){
			if(null == reader) return null;
			
			try {
				RouteRuleExprLexer lexer = new RouteRuleExprLexer(this.reader);
				RouteRuleExprParser parser = new RouteRuleExprParser(lexer);
		        // compilationUnit builds the tree, which getAST then returns.
		        parser.compilationUnit();
				this.rootNode = parser.getAST();
				return this.rootNode;
			} catch (Exception e) {
				// Any lexing or parsing exception is printed and swallowed; control falls through
				// to the final return null, leaving rootNode null.
				e.printStackTrace();
			}
			
		}else{
			return this.rootNode; 
		}
		
		return null;
	}
	
	/**
	 * tranlist and usedTable go unchanged to the chosen translator. A languageType matching none
	 * of the three constants falls to the JS condition translator, and a null languageType throws
	 * NullPointerException at equals.
	 */
	public String translate(String languageType,Hashtable tranlist,Hashtable usedTable){
		// If parsing fails, an IllegalStateException is thrown instead of translating.
		if(rootNode == null && parse() == null){
			throw new IllegalStateException("Rule expression could not be parsed");
		}
		if(languageType.equals(RuleCommon.RuleForJava_Common)){
			return new RouteRuleForCompileForJavaCommon().translate(this.rootNode, tranlist,usedTable);
		}else if(languageType.equals(RuleCommon.RuleForJava_Condition)){
			return new RouteRuleForCompileForJavaCondition().translate(this.rootNode, tranlist,usedTable);
		}else if(languageType.equals(RuleCommon.RuleForJs_Common)){
			RouteRuleForCompileForJsCommon cls = new RouteRuleForCompileForJsCommon();
			return cls.translate(this.rootNode, tranlist,usedTable);
		}else {
			RouteRuleForCompileForJsCondition cls = new RouteRuleForCompileForJsCondition();
			return cls.translate(this.rootNode, tranlist,usedTable);
		}
	}
	
	/**
	 * Only RuleForJs_Common selects the common save translator; every other value, the Java types
	 * included, gets the condition one.
	 */
	public String translateForJsSave(String languageType,Hashtable tranlist,Hashtable usedTable){
		if(rootNode == null && parse() == null){
			throw new IllegalStateException("Rule expression could not be parsed");
		}
		if(languageType.equals(RuleCommon.RuleForJs_Common)){
			return new RouteRuleForSaveForJsCommon().translate(this.rootNode, tranlist,usedTable);
		}else{
			return new RouteRuleForSaveForJsCondition().translate(this.rootNode, tranlist,usedTable);
		}
	}
	
	/**
	 * Dispatches like translate but takes no usedTable, and uses the Check translators, which
	 * append only type check results.
	 */
	public String translateForCheck(String languageType,Hashtable tranlist){
		if(rootNode == null && parse() == null){
			throw new IllegalStateException("Rule expression could not be parsed");
		}
		if(languageType.equals(RuleCommon.RuleForJava_Common)){
			return new RouteRuleForCheckForJavaCommon().translate(this.rootNode, tranlist);
		}else if(languageType.equals(RuleCommon.RuleForJava_Condition)){
			return new RouteRuleForCheckForJavaCondition().translate(this.rootNode, tranlist);
		}else if(languageType.equals(RuleCommon.RuleForJs_Common)){
			return new RouteRuleForCheckForJsCommon().translate(this.rootNode, tranlist);
		}else{
			return new RouteRuleForCheckForJsCondition().translate(this.rootNode, tranlist);
		}
	}
	
	/**
	 * Demo that prints the expression "1==(2*2-2)", its parsed tree, and the Java common
	 * translation produced with null tables.
	 */
	public static void main(String[] args) {
		StringBuffer sb = new StringBuffer();
	      sb.append("1==(2*2-2)");
		System.out.println(sb.toString());
		// parse from string
		RouteRuleExpression expr = new RouteRuleExpression(sb.toString());
		
		// parse to ast
		AST an = expr.parse();
		System.out.print(an);
		// ast to java code
		String s = expr.translate(RuleCommon.RuleForJava_Common,null,null);
		System.out.println(s);
	}
}
