/*
 * Rule expression grammar (ANTLR 2.7.7). The tokens section below declares every token in the
 * order of the existing interfaces RouteRuleExprLexerTokenTypes/RouteRuleExprParserTokenTypes, so
 * ANTLR gives each the same number (shown in the comments) and the trees carry the numbers the
 * translators in rule.expr.core switch on. The vocabulary is exported as RouteRuleExpr, so the
 * generated RouteRuleExprTokenTypes does not replace the existing interfaces.
 *
 * The parser builds a VK_EXPR root whose children are the statements. Operator nodes get the
 * OP_ types and, as text, the Java/JavaScript operator the translators print.
 */
header {
package com.peldelia.fc.bfms.rule.expr;
}

class RouteRuleExprParser extends Parser;
options {
	exportVocab = RouteRuleExpr;
	k = 2;
	buildAST = true;
	defaultErrorHandler = false;
}

tokens {
	TK_AVG;						// 4
	TK_COUNT;					// 5
	TK_MAX;						// 6
	TK_MIN;						// 7
	TK_SUM;						// 8
	TK_IS;						// 9
	TK_LITERAL_NULL = "null";	// 10
	TK_LITERAL_TRUE = "true";	// 11
	TK_LITERAL_FALSE = "false";	// 12
	TK_LITERAL_FLOAT;			// 13
	TK_DOT;						// 14
	TK_IF = "if";				// 15
	TK_ELSEIF = "elseif";		// 16
	TK_ELSE = "else";			// 17
	TK_LPAREN;					// 18
	TK_RPAREN;					// 19
	TK_LSQUARE;					// 20
	TK_RSQUARE;					// 21
	TK_COLON;					// 22
	TK_COMMA;					// 23
	TK_ASSIGN;					// 24
	TK_SEMI;					// 25
	TK_STAR;					// 26
	TK_DIV;						// 27
	TK_MINUS;					// 28
	TK_PLUS;					// 29
	TK_MOD;						// 30
	TK_QUESTION;				// 31
	TK_EXP;						// 32
	TK_EQ;						// 33
	TK_NE;						// 34
	TK_LT;						// 35
	TK_LE;						// 36
	TK_GE;						// 37
	TK_GT;						// 38
	TK_AND;						// 39
	TK_OR;						// 40
	TK_NOT;						// 41
	TK_CONCAT;					// 42
	TK_XPATH;					// 43
	TK_XPATH_D;					// 44
	TK_XPATH_L;					// 45
	TK_XPATH_NODE;				// 46
	TK_WS;						// 47
	TK_SL_COMMENT;				// 48
	TK_ML_COMMENT;				// 49
	TK_IDENT;					// 50
	ESC;						// 51
	TK_LITERAL_CHAR;			// 52
	TK_LITERAL_STRING;			// 53
	TK_LITERAL_INTEGER;			// 54
	HEX_DIGIT;					// 55
	EXPONENT;					// 56
	FLOAT_SUFFIX;				// 57
	OP_PLUS;					// 58
	OP_MINUS;					// 59
	OP_MUL;						// 60
	OP_DIV;						// 61
	OP_MOD;						// 62
	OP_INC;						// 63
	OP_DEC;						// 64
	OP_GT;						// 65
	OP_GE;						// 66
	OP_LT;						// 67
	OP_LE;						// 68
	OP_EQ;						// 69
	OP_NE;						// 70
	OP_AND;						// 71
	OP_OR;						// 72
	OP_NOT;						// 73
	OP_NEG;						// 74
	OP_CONDITION;				// 75
	OP_CONCAT;					// 76
	OP_METHOD;					// 77
	VK_EXPR;					// 78
}

/** Statements in sequence, under one VK_EXPR node. */
compilationUnit
	:	( statement )* EOF!
		{ #compilationUnit = #([VK_EXPR, "VK_EXPR"], #compilationUnit); }
	;

statement
	:	ifStatement
	|	assignment ( TK_SEMI! )?
	|	expression ( TK_SEMI! )?
	;

/** $[path] = value: TK_ASSIGN with the path and the value as children. */
assignment
	:	dataPath TK_ASSIGN^ expression
	;

/** TK_IF with condition and statement, then TK_ELSEIF and TK_ELSE children. */
ifStatement
	:	TK_IF^ TK_LPAREN! expression TK_RPAREN! statement
		( options { greedy = true; } : elseIfClause )*
		( options { greedy = true; } : elseClause )?
	;

elseIfClause
	:	TK_ELSEIF^ TK_LPAREN! expression TK_RPAREN! statement
	;

elseClause
	:	TK_ELSE^ statement
	;

expression
	:	orExpression
	;

orExpression
	:	andExpression
		( o:TK_OR^ { #o.setType(OP_OR); #o.setText("||"); } andExpression )*
	;

andExpression
	:	equalityExpression
		( a:TK_AND^ { #a.setType(OP_AND); #a.setText("&&"); } equalityExpression )*
	;

/** == gives OP_EQ, != gives OP_NE and <> gives OP_NEG. */
equalityExpression
	:	relationalExpression
		(	(	e:TK_EQ^ { #e.setType(OP_EQ); #e.setText("=="); }
			|	n:TK_NE^ { #n.setType("<>".equals(#n.getText()) ? OP_NEG : OP_NE); }
			)
			relationalExpression
		)*
	;

relationalExpression
	:	concatExpression
		(	(	gt:TK_GT^ { #gt.setType(OP_GT); }
			|	ge:TK_GE^ { #ge.setType(OP_GE); }
			|	lt:TK_LT^ { #lt.setType(OP_LT); }
			|	le:TK_LE^ { #le.setType(OP_LE); }
			)
			concatExpression
		)?
	;

/** a & b joins two values as text. */
concatExpression
	:	additiveExpression
		( c:TK_CONCAT^ { #c.setType(OP_CONCAT); } additiveExpression )*
	;

additiveExpression
	:	multiplicativeExpression
		(	options { greedy = true; } :
			(	p:TK_PLUS^ { #p.setType(OP_PLUS); }
			|	m:TK_MINUS^ { #m.setType(OP_MINUS); }
			)
			multiplicativeExpression
		)*
	;

multiplicativeExpression
	:	unaryExpression
		(	(	s:TK_STAR^ { #s.setType(OP_MUL); }
			|	d:TK_DIV^ { #d.setType(OP_DIV); }
			|	r:TK_MOD^ { #r.setType(OP_MOD); }
			)
			unaryExpression
		)*
	;

unaryExpression
	:	n:TK_NOT^ { #n.setType(OP_NOT); } unaryExpression
	|	negExpression
	|	primaryExpression
	;

/** -x is written as 0 - x (OP_MINUS), the form every translator prints. */
negExpression!
	:	TK_MINUS u:unaryExpression
		{ #negExpression = #([OP_MINUS, "-"], [TK_LITERAL_INTEGER, "0"], #u); }
	;

primaryExpression
	:	TK_LPAREN! expression TK_RPAREN!
	|	dataPath
	|	nameOrCall
	|	TK_LITERAL_INTEGER
	|	TK_LITERAL_FLOAT
	|	TK_LITERAL_STRING
	|	TK_LITERAL_CHAR
	|	TK_LITERAL_TRUE
	|	TK_LITERAL_FALSE
	|	TK_LITERAL_NULL
	;

dataPath
	:	TK_XPATH
	|	TK_XPATH_D
	|	TK_XPATH_L
	;

/**
 * A dotted name; followed by ( ) it is a call: OP_METHOD with the name as text and the arguments,
 * separated by TK_COMMA nodes, as children.
 */
nameOrCall
	:	i:TK_IDENT^
		( TK_DOT! j:TK_IDENT! { #i.setText(#i.getText() + "." + j.getText()); } )*
		(	options { greedy = true; } :
			TK_LPAREN! { #i.setType(OP_METHOD); }
			( expression ( TK_COMMA expression )* )?
			TK_RPAREN!
		)?
	;


class RouteRuleExprLexer extends Lexer;
options {
	exportVocab = RouteRuleExpr;
	k = 2;
	charVocabulary = '\u0003'..'\uFFFE';
	testLiterals = false;
	defaultErrorHandler = false;
}

TK_LPAREN	:	'(' ;
TK_RPAREN	:	')' ;
TK_LSQUARE	:	'[' ;
TK_RSQUARE	:	']' ;
TK_COLON	:	':' ;
TK_COMMA	:	',' ;
TK_ASSIGN	:	'=' ;
TK_SEMI		:	';' ;
TK_STAR		:	'*' ;
TK_DIV		:	'/' ;
TK_MINUS	:	'-' ;
TK_PLUS		:	'+' ;
TK_MOD		:	'%' ;
TK_QUESTION	:	'?' ;
TK_EXP		:	'^' ;
TK_EQ		:	"==" ;
TK_NE		:	"!=" ;
/** <= gives TK_LE and <> gives TK_NE. */
TK_LT		:	'<' ( '=' { $setType(TK_LE); } | '>' { $setType(TK_NE); } )? ;
TK_GE		:	">=" ;
TK_GT		:	'>' ;
TK_AND		:	"&&" ;
TK_OR		:	"||" ;
TK_NOT		:	'!' ;
TK_CONCAT	:	'&' ;

/** $[name] variable or parameter, $D[name] collection property, $L[name] object property. */
TK_XPATH	:	'$'! '['! TK_XPATH_NODE ']'! ;
TK_XPATH_D	:	'$'! 'D'! '['! TK_XPATH_NODE ']'! ;
TK_XPATH_L	:	'$'! 'L'! '['! TK_XPATH_NODE ']'! ;

protected
TK_XPATH_NODE
	:	( ~( ']' | '\n' | '\r' ) )+
	;

TK_WS
	:	(	' '
		|	'\t'
		|	'\f'
		|	( options { generateAmbigWarnings = false; } : "\r\n" | '\r' | '\n' ) { newline(); }
		)+
		{ $setType(Token.SKIP); }
	;

TK_SL_COMMENT
	:	"//" ( ~( '\n' | '\r' ) )*
		{ $setType(Token.SKIP); }
	;

TK_ML_COMMENT
	:	"/*"
		(	options { generateAmbigWarnings = false; } :
			{ LA(2) != '/' }? '*'
		|	"\r\n" { newline(); }
		|	'\r' { newline(); }
		|	'\n' { newline(); }
		|	~( '*' | '\n' | '\r' )
		)*
		"*/"
		{ $setType(Token.SKIP); }
	;

/** Names; null, true, false, if, elseif and else are keywords. */
TK_IDENT
	options { testLiterals = true; }
	:	( 'a'..'z' | 'A'..'Z' | '_' | '\u0080'..'\uFFFE' )
		( 'a'..'z' | 'A'..'Z' | '_' | '0'..'9' | '\u0080'..'\uFFFE' )*
	;

protected
ESC
	:	'\\'
		(	'n' | 'r' | 't' | 'b' | 'f' | '"' | '\'' | '\\'
		|	'u' HEX_DIGIT HEX_DIGIT HEX_DIGIT HEX_DIGIT
		)
	;

/** 'text': the quotes are dropped, escapes are kept as written. */
TK_LITERAL_CHAR
	:	'\''! ( ESC | ~( '\'' | '\\' | '\n' | '\r' ) )* '\''!
	;

/** "text": the quotes are dropped, escapes are kept as written. */
TK_LITERAL_STRING
	:	'"'! ( ESC | ~( '"' | '\\' | '\n' | '\r' ) )* '"'!
	;

/** Integers (decimal or 0x hex), floats (TK_LITERAL_FLOAT) and a lone dot (TK_DOT). */
TK_LITERAL_INTEGER
	:	'.' { _ttype = TK_DOT; }
		( ( '0'..'9' )+ ( EXPONENT )? ( FLOAT_SUFFIX )? { _ttype = TK_LITERAL_FLOAT; } )?
	|	'0' ( 'x' | 'X' ) ( HEX_DIGIT )+
	|	( '0'..'9' )+
		(	'.' ( '0'..'9' )* ( EXPONENT )? ( FLOAT_SUFFIX )? { _ttype = TK_LITERAL_FLOAT; }
		|	EXPONENT ( FLOAT_SUFFIX )? { _ttype = TK_LITERAL_FLOAT; }
		|	FLOAT_SUFFIX { _ttype = TK_LITERAL_FLOAT; }
		)?
	;

protected
HEX_DIGIT
	:	( '0'..'9' | 'a'..'f' | 'A'..'F' )
	;

protected
EXPONENT
	:	( 'e' | 'E' ) ( '+' | '-' )? ( '0'..'9' )+
	;

protected
FLOAT_SUFFIX
	:	'f' | 'F' | 'd' | 'D'
	;
