// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid.enums;

/** How clicks select in a TreeListView: whole rows, or nothing. */
public enum SelectionType {
	Row, None
}
