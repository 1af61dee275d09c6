/*
 * Extends the AndroidX FileProvider with no added members, so it behaves exactly like it.
 */
package com.brabevia.shendoudou.adapter;

import androidx.core.content.FileProvider;

public class DemoFileProvider extends FileProvider {
}
