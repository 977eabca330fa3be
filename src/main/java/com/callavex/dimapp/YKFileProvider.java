/*
 * Declares an AndroidX FileProvider subclass that adds nothing of its own.
 */
package com.callavex.dimapp;

import androidx.core.content.FileProvider;

public class YKFileProvider extends FileProvider {
}
