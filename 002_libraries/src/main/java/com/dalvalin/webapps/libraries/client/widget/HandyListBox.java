/*
 * Adds lookups by item value to a ListBox: select by value, read the single selected value (null
 * if none), or collect all selected values in list order.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.user.client.ui.ListBox;

import java.util.ArrayList;
import java.util.List;

public class HandyListBox extends ListBox {
	/**
	 * Takes the first match ignoring case and returns its index, or -1 with the selection left
	 * unchanged.
	 */
	public int selectItem( String item ){
		for (int i = 0 ; i < getItemCount() ; i++) {
			if (getValue(i).equalsIgnoreCase(item)){
				setSelectedIndex(i);
				return i;
			}
		}
		return -1;
	}
	public String getCurrentValue(){
		return getSelectedIndex() == -1 ? null : getValue( getSelectedIndex());
	}

	public List<String> getSelectedValues(){
		List<String> list = new ArrayList<String>();
		for (int i = 0 ; i < getItemCount() ; i++) {
			if (isItemSelected(i)){
				list.add(getValue(i));
			}
		}
		return list;
	}

}
