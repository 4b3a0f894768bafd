/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package com.selrotra.bspaymentplaformsdk.utils;

import androidx.core.content.FileProvider;

public class BsProvider extends FileProvider {
}
