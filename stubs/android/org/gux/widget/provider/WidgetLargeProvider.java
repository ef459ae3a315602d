/*
 * Stand-in for the widget renderer's large provider (not rebuilt).
 */
package org.gux.widget.provider;

public abstract class WidgetLargeProvider extends BaseWidgetProvider {
}
