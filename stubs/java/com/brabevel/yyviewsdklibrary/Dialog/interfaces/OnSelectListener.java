// Stand-in for the maker's view library (com.brabevel.yyviewsdklibrary): a pick in a list menu.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int index, String text);
}
