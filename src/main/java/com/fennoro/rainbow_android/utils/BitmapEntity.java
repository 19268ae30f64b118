package com.fennoro.rainbow_android.utils;

/**
 * A video offered by the video chooser, as handed to ChoseVideoListener when it is selected or
 * deselected. The chooser itself is not part of the app, so no caller reads anything from it.
 */
public class BitmapEntity {
}
