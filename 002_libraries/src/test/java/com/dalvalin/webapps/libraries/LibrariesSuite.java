/*
 * Groups the library's tests under JUnit's Suite runner. The list spans the interpreter, map,
 * editor, social and widget tests, plus one server-side test. Not every listed class is a
 * GWTTestCase: InterpreterTest is a plain JUnit 4 test, and the suite runs it like the others.
 */
package com.dalvalin.webapps.libraries;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Every test of the library, in one run: GWT compiles each test module once, with all of its GWTTestCases
 * (run class by class, it compiles a module only with the tests it has seen first).
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
		// The classes run in the order listed here. A test class that is missing from this list is
		// left out of this run, and a GWT test run on its own gets its module compiled separately.
		com.dalvalin.webapps.libraries.client.interpreter.InterpreterTest.class,
		com.dalvalin.webapps.libraries.client.map.CoordinatesTest.class,
		com.dalvalin.webapps.libraries.client.map.implementation.MapPanelTest.class,
		com.dalvalin.webapps.libraries.client.mapwidgets.CoordinateEntryTest.class,
		com.dalvalin.webapps.libraries.client.moustracker.MouseTrackerTest.class,
		com.dalvalin.webapps.libraries.client.property.editor.PropertiesEditorTest.class,
		com.dalvalin.webapps.libraries.client.property.editor.PropertiesInEditorTest.class,
		com.dalvalin.webapps.libraries.client.property.editor.PropertyEditorTest.class,
		com.dalvalin.webapps.libraries.client.property.metaeditor.MetaEditorWidgetTest.class,
		com.dalvalin.webapps.libraries.client.social.SharePanelTest.class,
		com.dalvalin.webapps.libraries.client.widget.ArrowedPopupTest.class,
		com.dalvalin.webapps.libraries.client.widget.BasePopupTest.class,
		com.dalvalin.webapps.libraries.client.widget.CollapsibleLayoutTest.class,
		com.dalvalin.webapps.libraries.client.widget.ColorPickerTest.class,
		com.dalvalin.webapps.libraries.client.widget.IconsAndTogglesTest.class,
		com.dalvalin.webapps.libraries.client.widget.ImageSliderTest.class,
		com.dalvalin.webapps.libraries.client.widget.MenusTest.class,
		com.dalvalin.webapps.libraries.client.widget.NotificationsTest.class,
		com.dalvalin.webapps.libraries.client.widget.SelectionWidgetsTest.class,
		com.dalvalin.webapps.libraries.client.widget.TabsAndPagingTest.class,
		com.dalvalin.webapps.libraries.client.widget.TextInputsTest.class,
		com.dalvalin.webapps.libraries.client.widget.TimePickerTest.class,
		com.dalvalin.webapps.libraries.client.widget.TooltipTest.class,
		com.dalvalin.webapps.libraries.client.widget.UploadsTest.class,
		com.dalvalin.webapps.libraries.client.widget.ValidatedFieldsTest.class,
		com.dalvalin.webapps.libraries.client.widget.measures.MeasureBoxesTest.class,
		com.dalvalin.webapps.libraries.server.GeoIPFindUtilTest.class
})
public class LibrariesSuite {
}
