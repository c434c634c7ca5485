package com.rendador.inotyos10;

/**
 * Attribute sets read with obtainStyledAttributes, in ascending R.attr order.
 */
public final class StyleableIds {
    public static final int[] ToolbarPanelLayout = {R.attr.toolbarId, R.attr.panelId};
    public static final int[] ItemcheckBox = {R.attr.title};
}
