/*
 * Declares the widget library's shared images and stylesheet as a GWT client bundle, so that one
 * generated implementation serves every caller through INSTANCE. Each accessor is tied by @Source
 * to a file resolved relative to this package, and the GWT compiler fails if that file is absent.
 * Images come back as ImageResource handles for widgets to render. The nested Style interface
 * exposes the CSS class names defined in Style.css, whose rules take effect in the page only after
 * ensureInjected is called on style().
 */
package com.dalvalin.webapps.libraries.client.widget.style;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;

public interface StyleResources extends ClientBundle {
	/**
	 * GWT.create runs once, when the interface is initialised, so every widget that uses INSTANCE
	 * shares the same generated accessors.
	 */
	public static final StyleResources INSTANCE = GWT .create(StyleResources.class);
	@Source("img/iconos/icon-calendar.png")
	ImageResource calendar();
	@Source("img/cross-button.png")
	ImageResource close();
	@Source("img/close_small.png")
	ImageResource closeSmall();
	@Source("img/ajax-loader.gif")
	public ImageResource loading();

	@Source("img/bar-loader.gif")
	public ImageResource barLoader();
	@Source("img/validate.png")
	public ImageResource validate();
	@Source("img/cancel.png")
	public ImageResource cancel();
	@Source("img/info.png")
	public ImageResource info();
	@Source("img/arrowDown.png")
	public ImageResource arrowDown();
	@Source("img/arrowDownDisabled.png")
	public ImageResource arrowDownDisabled();
	@Source("img/arrowDownHover.png")
	public ImageResource arrowDownHover();
	@Source("img/arrowDownPressed.png")
	public ImageResource arrowDownPressed();
	@Source("img/arrowUp.png")
	public ImageResource arrowUp();
	@Source("img/arrowUpDisabled.png")
	public ImageResource arrowUpDisabled();
	@Source("img/arrowUpHover.png")
	public ImageResource arrowUpHover();
	@Source("img/arrowUpPressed.png")
	public ImageResource arrowUpPressed();
	@Source("img/arrowLeftLeftFacing.png")
	public ImageResource arrowLeftLeftFacing();
	@Source("img/arrowLeftRightFacing.png")
	public ImageResource arrowLeftRightFacing();
	@Source("img/arrowRightLeftFacing.png")
	public ImageResource arrowRightLeftFacing();
	@Source("img/arrowRightRightFacing.png")
	public ImageResource arrowRightRightFacing();
	/**
	 * checked, unchecked and partiallyChecked give the three checkbox states, each from its own
	 * file.
	 */
	@Source("img/ui-check-box.png")
	public ImageResource checked();
	@Source("img/ui-check-box-uncheck.png")
	public ImageResource unchecked();
	@Source("img/ui-check-box-partiallychecked..png")
	public ImageResource partiallyChecked();
	/**
	 * labelShowing and labelHidden come from numbered files, so the method name, not the file
	 * name, is what callers rely on.
	 */
	@Source("img/133.png")
	ImageResource labelShowing();
	@Source("img/131.png")
	ImageResource labelHidden();
	@Source("img/edit.png")
	ImageResource edit();
	@Source("img/archive.png")
	ImageResource archive();

	@Source("img/iconos/icon-satellite.png")
	ImageResource aoiIcon();

	@Source("img/circle_empty_small.png")
	ImageResource circle_empty();
	@Source("img/circle_filled_small.png")
	ImageResource circle_filled();
	@Source("img/187.png")
	ImageResource addColumns();
	@Source("img/reset.png")
	ImageResource reset();
	@Source("img/error.png")
	ImageResource error();
	@Source("img/delete.png")
	ImageResource delete();
	@Source("img/exclamation-octagon.png")
	ImageResource warning();
	@Source("img/star.png")
	ImageResource star();
	@Source("img/starEmpty.png")
	ImageResource starEmpty();
	@Source("img/close_light.png")
	ImageResource closeLight();
	@Source("img/importFile.png")
	ImageResource document();
	@Source("img/RichTextToolbarIcons.png")
	ImageResource richTextToolbar();

	/**
	 * toggleExpanded maps to the down-arrow file and toggleExpand to the right-arrow file; the
	 * names differ only by a suffix, so check which one a widget uses before swapping images.
	 */
	@Source("img/menu-down-arrow.png")
	ImageResource toggleExpanded();
	@Source("img/menu-right-arrow.png")
	ImageResource toggleExpand();
	@Source("img/186-ruler.png")
	public ImageResource ruler();
	@Source("img/mapExtent.png")
	public ImageResource mapExtent();
	@Source("img/zoomBack.png")
	public ImageResource zoomBack();
	@Source("img/grid 1.png")
	public ImageResource worldGridWhite();
	@Source("img/74-location.png")
	public ImageResource displayCoordinates();
	@Source("img/glyphicons_027_search.png")
	public ImageResource setCenter();
	@Source("img/globe-green.png")
	ImageResource globeIcon();
	@Source("img/map-pin.png")
	ImageResource mapIcon();

	@Source("img/glyphicons_124_message_plus.png")
	ImageResource emailShare();
	@Source("img/glyphicons_362_google+_alt.png")
	ImageResource googlePlus();
	@Source("img/glyphicons_377_linked_in.png")
	ImageResource linkedIn();
	@Source("img/glyphicons_392_twitter.png")
	ImageResource twitter();

	/**
	 * Each back and forward arrow has a Disabled variant, so a widget can switch images when
	 * navigation in that direction isn't possible.
	 */
	@Source("img/arrowBack.png")
	public ImageResource arrowBack();
	@Source("img/arrowBackDisabled.png")
	public ImageResource arrowBackDisabled();
	@Source("img/arrowForward.png")
	public ImageResource arrowForward();
	@Source("img/arrowForwardDisabled.png")
	public ImageResource arrowForwardDisabled();

	@Source("img/arrowDownSmall.png")
	public ImageResource arrowDownSmall();
	@Source("img/arrowUpSmall.png")
	public ImageResource arrowUpSmall();
	@Source("img/arrowLeftSmall.png")
	public ImageResource arrowLeftSmall();

	/**
	 * Style is generated from Style.css, and GWT checks that each method below matches a class in
	 * that file, so removing a selector from the CSS without removing its method breaks the
	 * compile.
	 */
	@Source("Style.css")
	public Style style();


	/**
	 * Each method returns the class name GWT assigns to its selector, which can differ from the
	 * name written in Style.css, so widgets should take class names from these methods rather than
	 * from literal strings.
	 */
	public interface Style extends CssResource {

		public String iconbutton();
		public String  errorMessage();
		public String  increaseArrow();
		@ClassName("gwt-TimePicker")
		public String  gwtTimePicker();
		@ClassName("gwt-ProgressBar-bar")
		public String  gwtProgressBarBar();
		@ClassName("gwt-ValueSpinner")
		public String  gwtValueSpinner();
		public String  titlebarTitle();
		@ClassName("ei-tableHeaderMenu")
		public String  eiTableHeaderMenu();
		public String  dialogButtons();
		public String  selected();
		public String  arrows();
		@ClassName("gwt-ProgressBar-text")
		public String  gwtProgressBarText();
		public String  popupMenu();
		public String  iconanchor();
		public String  fourColumns();
		public String  floatList();
		public String  titlebar();
		public String  ribbon();
		public String  scrollVertical();
		@ClassName("gwt-VolumeSlider")
		public String  gwtVolumeSlider();
		/**
		 * borderRadius maps to the selector border-radius-5, so the method name alone doesn't show
		 * the suffix used in the CSS.
		 */
		@ClassName("border-radius-5")
		public String  borderRadius();
		public String  threeColumns();
		public String  iconAnchorToggled();
		@ClassName("gwt-TimePickerPopup")
		public String  gwtTimePickerPopup();
		public String  menuItem();
		@ClassName("gwt-ProgressBar-shell")
		public String  gwtProgressBarShell();
		public String  error();
		@ClassName("lib-popupTitleBar")
		public String  libPopupTitleBar();
		public String  align();
		public String  white();
		public String  twoColumns();
		public String  menuDivider();
		@ClassName("ei-arrowUp")
		public String  eiArrowUp();
		public String  textBox();
		public String  applyButton();
		public String  notificationMessage();
		public String  simplePopupPanel();
		public String  placeHolder();
		public String  hoverUnderline();
		@ClassName("ei-arrowDown")
		public String  eiArrowDown();
		public String  panelWidget();
		public String  decreaseArrow();
		@ClassName("ei-colorPicker")
		public String  eiColorPicker();
		@ClassName("ei-pagerPanel")
		public String  eiPagerPanel();
		public String  pointer();
		@ClassName("ei-verticalText")
		public String  eiVerticalText();
		public String  disabled();
		@ClassName("nav-header")
		public String  navHeader();
		@ClassName("tabs-below")
		public String  tabsBelow();
		@ClassName("nav-tabs")
		public String  navTabs();
		public String  active();
		@ClassName("tabs-left")
		public String  tabsLeft();
		@ClassName("pill-content")
		public String  pillContent();
		@ClassName("pill-pane")
		public String  pillPane();
		@ClassName("tab-content")
		public String  tabContent();
		@ClassName("tabs-right")
		public String  tabsRight();
		public String  tabbable();
		public String  nav();
		/**
		 * tabPane maps to tab-pane; removing any entry in this interface also requires dropping
		 * its selector from Style.css and every call to its method.
		 */
		@ClassName("tab-pane")
		public String  tabPane();

	}


}
