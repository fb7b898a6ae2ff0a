package com.zenrolio.foundation.android.filesystem;

import com.zenrolio.LoggingConfig;
import com.zenrolio.foundation.filesystem.IFileSystem;
import com.zenrolio.foundation.util.logging.Log2;
import com.zenrolio.foundation.util.logging.LogFactory;

public class AndroidFileSystem implements IFileSystem
{
  /**
   * The logger is named after this class and uses the shared default logging configuration.
   */
  private static final Log2 LOG = LogFactory.createLogger("AndroidFileSystem", LoggingConfig.DEFAULT);
}
