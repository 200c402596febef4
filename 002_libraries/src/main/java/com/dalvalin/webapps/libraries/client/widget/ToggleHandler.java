package com.dalvalin.webapps.libraries.client.widget;

/**
 * The Interface ToggleHandler.
 */
public interface ToggleHandler {

  /**
   * On toggle.
   *
   * @param toggled the toggled
   */
  void onToggle(boolean toggled);
}
