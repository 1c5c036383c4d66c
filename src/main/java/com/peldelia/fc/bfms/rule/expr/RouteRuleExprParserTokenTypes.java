/*
 * Integer codes shared by the rule expression lexer, parser and tree translators. The TK_ codes
 * mark tokens read from the source text. The OP_ codes and VK_EXPR mark tree nodes that the
 * translators switch on through AST.getType(). Classes that implement this interface, such as the
 * check translators, use the constants without qualification.
 */
package com.peldelia.fc.bfms.rule.expr;

public interface RouteRuleExprParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int TK_AVG = 4;
	int TK_COUNT = 5;
	int TK_MAX = 6;
	int TK_MIN = 7;
	int TK_SUM = 8;
	int TK_IS = 9;
	int TK_LITERAL_NULL = 10;
	int TK_LITERAL_TRUE = 11;
	int TK_LITERAL_FALSE = 12;
	int TK_LITERAL_FLOAT = 13;
	int TK_DOT = 14;
	int TK_IF = 15;
	int TK_ELSEIF = 16;
	int TK_ELSE = 17;
	int TK_LPAREN = 18;
	int TK_RPAREN = 19;
	int TK_LSQUARE = 20;
	int TK_RSQUARE = 21;
	int TK_COLON = 22;
	int TK_COMMA = 23;
	int TK_ASSIGN = 24;
	int TK_SEMI = 25;
	int TK_STAR = 26;
	int TK_DIV = 27;
	int TK_MINUS = 28;
	int TK_PLUS = 29;
	int TK_MOD = 30;
	int TK_QUESTION = 31;
	int TK_EXP = 32;
	int TK_EQ = 33;
	int TK_NE = 34;
	int TK_LT = 35;
	int TK_LE = 36;
	int TK_GE = 37;
	int TK_GT = 38;
	int TK_AND = 39;
	int TK_OR = 40;
	int TK_NOT = 41;
	int TK_CONCAT = 42;
	int TK_XPATH = 43;
	int TK_XPATH_D = 44;
	int TK_XPATH_L = 45;
	int TK_XPATH_NODE = 46;
	int TK_WS = 47;
	int TK_SL_COMMENT = 48;
	int TK_ML_COMMENT = 49;
	int TK_IDENT = 50;
	int ESC = 51;
	int TK_LITERAL_CHAR = 52;
	int TK_LITERAL_STRING = 53;
	int TK_LITERAL_INTEGER = 54;
	/**
	 * Each value here must stay distinct from every other code, because the translators' switch
	 * statements tell node kinds apart by number alone.
	 */
	int HEX_DIGIT = 55;
	int EXPONENT = 56;
	int FLOAT_SUFFIX = 57;
	int OP_PLUS = 58;
	int OP_MINUS = 59;
	int OP_MUL = 60;
	int OP_DIV = 61;
	int OP_MOD = 62;
	int OP_INC = 63;
	int OP_DEC = 64;
	int OP_GT = 65;
	int OP_GE = 66;
	int OP_LT = 67;
	int OP_LE = 68;
	int OP_EQ = 69;
	int OP_NE = 70;
	int OP_AND = 71;
	int OP_OR = 72;
	int OP_NOT = 73;
	int OP_NEG = 74;
	int OP_CONDITION = 75;
	int OP_CONCAT = 76;
	int OP_METHOD = 77;
	int VK_EXPR = 78;
}
