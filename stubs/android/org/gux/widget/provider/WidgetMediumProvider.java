/*
 * Stand-in for the widget renderer's medium provider (not rebuilt).
 */
package org.gux.widget.provider;

public abstract class WidgetMediumProvider extends BaseWidgetProvider {
}
