/*
 * Subclass of the support FileProvider adding nothing; all behavior is inherited.
 */
package com.mivorio.dev230101.app319116;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
