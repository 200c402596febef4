/*
 * Coordinates header widgets and content panels registered in pairs, without being a widget
 * itself. Clicking an enabled header deselects every enabled tab, shows its own panel and adds the
 * selected style class to the header's parent element. Selection lives only in the DOM, so the
 * active tab is found by scanning for the first visible panel. Tabs can be looked up by index,
 * header widget or an optional string value, and they can be disabled and hidden or removed along
 * with their click handler. An optional TabSelectedHandler hears about selections made by click or
 * by displayTab.
 */
package com.dalvalin.webapps.libraries.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class ConfigurableTabWidget {

	class Tab {
		Widget tab;
		Widget tabPanel;
		/**
		 * Disabled tabs ignore every select call, so their style and panel visibility stay as they
		 * were.
		 */
		boolean disabled = false;
		/**
		 * Stays empty for tabs registered without a value.
		 */
		String value = "";
		HandlerRegistration clickRegistration;
		
		public Tab(Widget tabHeader, Widget tabContent)
		{
			this.tab = tabHeader;
			this.tabPanel = tabContent;
			
			// The registration is kept so removeTab can detach the listener from the header.
			clickRegistration = this.tab.addDomHandler(new ClickHandler()
			{
				@Override
				public void onClick(ClickEvent event){
					if (!disabled)
					{
						unSelectAllTabs();
						select(true);
					}
				}			
			}, ClickEvent.getType());
		}
		
		public Tab(Widget tabHeader, Widget tabContent, String value) {
			this(tabHeader, tabContent);
			this.value = value;
		}

		private void select(boolean select)
		{
			select(select, true);
		}
		private void select(boolean select, boolean triggerEvent)
		{
			if (disabled) return;
			if (select) 
			{
				// The class goes on the header's parent element, so the header must already sit
				// inside a container.
				tab.getElement().getParentElement().addClassName(selectedTabStyle);
			}
			else 
			{
				tab.getElement().getParentElement().removeClassName(selectedTabStyle);
			}
			tabPanel.setVisible(select);
			// Only selection fires the handler; deselection during unSelectAllTabs stays silent.
			if (handler != null && select && triggerEvent) handler.tabSelected(tabPanel);
		}
		
		public void disableTab(boolean disabled)
		{
			// deselect while still enabled, select() ignores disabled tabs
			if (disabled) select(false);
			this.disabled = disabled;
		}
	}
	
	public interface TabSelectedHandler
	{
		public void tabSelected(Widget tabPanel);
	}
	
	protected List<Tab> listOfTabs = new ArrayList<Tab>();
	private TabSelectedHandler handler;
	/**
	 * Class name toggled on selection; changing it after a header is styled leaves the old class
	 * there, because removal uses the new name.
	 */
	private String selectedTabStyle = "active";

	public void setTabSelectedStyle(String selectedTabStyle) {
		this.selectedTabStyle = selectedTabStyle;
	}

	public void registerTab(Widget tab, Widget tabContent) {
		// register tab handler
		listOfTabs.add(new Tab(tab, tabContent));
	}

	public void registerTab(Widget tab, Widget tabContent, String value) {
		listOfTabs.add(new Tab(tab, tabContent, value));				
	}

	public void unSelectAllTabs() {
		//loop through and remove active style from each tab
		for(Tab tab: listOfTabs) {
			tab.select(false);
		}
	}
	
	public void displayTab(int index) {
		displayTab(index, true);
	}

	public void displayTab(int index, boolean triggerEvent) {
		// -1 from a failed lookup selects nothing and keeps the current selection; any other
		// out-of-range index throws from List.get.
		if (index == -1) return;
		
		unSelectAllTabs();
		
		listOfTabs.get(index).select(true, triggerEvent);						
	}	
	
	public void displayTab(String value) {
		displayTab(value, true);
	}
	public void displayTab(String value, boolean triggerEvent) {
		displayTab(findTabIndex(value), triggerEvent);						
	}
	public void displayTab(Widget widget) {
		displayTab(widget, true);
	}
	public void displayTab(Widget widget, boolean triggerEvent) {
		displayTab(findTabIndex(widget), triggerEvent);						
	}
	/**
	 * Returns the first tab whose value matches by content, or -1; tabs without an explicit value
	 * hold the empty string.
	 */
	public int findTabIndex(String value) {
		for(Tab tab: listOfTabs) {
			if (tab.value != null && tab.value.contentEquals(value))
				return listOfTabs.indexOf(tab);
							
		}
		return -1;						
	}
	public int findTabIndex(Widget tabWidget) {
		for(Tab tab: listOfTabs) {
			// Matched by identity, not equals.
			if (tab.tab == tabWidget)
				return listOfTabs.indexOf(tab);
							
		}
		return -1;						
	}
	public void setTabSelectedHandler(TabSelectedHandler handler) {
		this.handler = handler;
	}
	
	public int countTabs() {
		return listOfTabs.size();
	}
	
	/**
	 * Counts enabled tabs, regardless of whether their header widgets are visible.
	 */
	public int countVisibleTabs() {
		int visibleTabs=0;
		for (Tab tabItem: listOfTabs) {
	    	if (!tabItem.disabled) visibleTabs++;
	    }		
	    return visibleTabs;
	}


	public void removeTab(int index) {
		// The index must exist, since List.remove throws otherwise, including for -1 from
		// removeTab(Widget) with an unregistered header. Only the click handler is detached; the
		// widgets stay in the page.
		listOfTabs.remove(index).clickRegistration.removeHandler();
		
	}

	public void removeTab(Widget widget) {
		removeTab(findTabIndex(widget));
		
	}

	public void enableTab(String tabValue, boolean show) {
		// An unknown value yields null, which matches no registered header, so nothing changes.
		enableTab(getTabWidget(tabValue), show);
		
	}

	/**
	 * Hiding deselects and disables the tab; showing re-enables it without selecting, so its panel
	 * stays hidden until a click or displayTab.
	 */
	public void enableTab(Widget tab, boolean show) {
		for (Tab tabItem: listOfTabs) {
	    	if (tabItem.tab == tab) {
	    		//show or hide tab widget
	    		tab.setVisible(show);
	    		
	    		//enable or disable tab
	    		tabItem.disableTab(!show);
	    	}
	    }		
	}

	/**
	 * Returns the first visible panel in registration order, or null when none is visible.
	 */
	public Widget getActiveTabPanel() {
		for (Tab tabItem: listOfTabs) {
	    	if (tabItem.tabPanel.isVisible()) return tabItem.tabPanel;
	    }		
	    return null;
	}

	public String getActiveTabValue() {
		for (Tab tabItem: listOfTabs) {
	    	if (tabItem.tabPanel.isVisible()) return tabItem.value;
	    }		
	    return null;
	}

	/**
	 * Returns -1 when the list is empty or every tab is disabled; displayTab(-1) then does
	 * nothing.
	 */
	public int getFirstEnabledTabIndex() {
		int enabledTabIndex = -1;
		int index =0;
		for (Tab tab: listOfTabs) {
	    	if (!tab.disabled) {
	    		enabledTabIndex = index;
	    		break;
	    	}
	    	index++;
	    }		
	    return enabledTabIndex;
	}

	public String getTabValue(Widget tabPanel) {
		for (Tab tabItem: listOfTabs) {
	    	if (tabItem.tabPanel == tabPanel) return tabItem.value;
	    }		
	    return null;
	}

	public Widget getTabWidget(String tabValue) {
		for (Tab tabItem: listOfTabs) {
	    	if (tabItem.value != null && tabItem.value.contentEquals(tabValue)) return tabItem.tab;
	    }		
	    return null;
	}

	public Widget getTabPanel(String tabValue) {
		for (Tab tabItem: listOfTabs) {
	    	if (tabItem.value != null && tabItem.value.contentEquals(tabValue)) return tabItem.tabPanel;
	    }		
	    return null;
	}

	public void clear() {
		//remove tabs with remove tab(widget)
		for(Tab tabItem: new ArrayList<Tab>(listOfTabs) )
		{
			removeTab(tabItem.tab);
		}
		
	    listOfTabs.clear();		
	}
}
