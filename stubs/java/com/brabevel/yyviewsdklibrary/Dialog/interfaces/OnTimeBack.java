// Stand-in for the maker's view library (com.brabevel.yyviewsdklibrary): the time a time dialog gives back.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnTimeBack {
    void result(int hour, int min, int second);
}
