// Stand-in for the maker's view library (com.brabevel.yyviewsdklibrary): the apps its signature service knows.
package com.brabevel.yyviewsdklibrary;

public enum SignEnum {
    drarovia
}
