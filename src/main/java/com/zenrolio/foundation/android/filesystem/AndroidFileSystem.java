package com.zenrolio.foundation.android.filesystem;

import com.zenrolio.App;
import com.zenrolio.foundation.filesystem.IFileSystem;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public class AndroidFileSystem implements IFileSystem
{
  /**
   * The logger is named after this class and uses the library's default log level.
   */
  private static final Log LOG = LogFactory.createLogger("AndroidFileSystem", App.logLevel);
}
