/**
 * The ProGuard mapping file format: class lines followed by their indented member lines.
 */
grammar ProGuard;

file
    : classStatement* EOF
    ;

classStatement
    : name=NAME '->' mappedName=NAME ':' (fieldStatement | methodStatement)*
    ;

fieldStatement
    : type=NAME name=NAME '->' mappedName=NAME
    ;

// ProGuard writes the original line numbers after the parameters of inlined methods.
methodStatement
    : methodLineNumbers? type=NAME name=NAME methodParameters (':' NUMBER (':' NUMBER)?)? '->' mappedName=NAME
    ;

methodLineNumbers
    : NUMBER ':' NUMBER ':'
    ;

methodParameters
    : '(' (NAME (',' NAME)*)? ')'
    ;

NUMBER
    : [0-9]+
    ;

// Dotted class names with '$', array types such as int[][], and <init> or <clinit>.
NAME
    : [a-zA-Z_$<] [a-zA-Z0-9_$.<>]* ('[]')*
    ;

COMMENT
    : '#' ~[\r\n]* -> skip
    ;

WS
    : [ \t\r\n]+ -> skip
    ;
