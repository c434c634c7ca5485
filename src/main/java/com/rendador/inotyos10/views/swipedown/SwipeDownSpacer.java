/*
 * Empty package-private class with no members and no behaviour.
 */
package com.rendador.inotyos10.views.swipedown;

class SwipeDownSpacer {
}
