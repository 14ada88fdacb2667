package com.sylatix.engine.views;

/**
 * The screen showing a help text.
 */
public interface HelpView {
}
