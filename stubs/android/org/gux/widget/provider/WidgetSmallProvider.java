/*
 * Stand-in for the widget renderer's small provider (not rebuilt).
 */
package org.gux.widget.provider;

public abstract class WidgetSmallProvider extends BaseWidgetProvider {
}
