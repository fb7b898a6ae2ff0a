/*
 * Starts the ad diagnostics logger once the stored logging config has loaded. When the static
 * panic-log switch and the platform are both on, the loaded config is ignored. A built-in enabled
 * config is used instead, with one empty local filter that enables every event type locally and
 * with no remote rules. Otherwise a null result starts nothing.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.foundation.android.advertising.ValueLoadedCallback;
import com.zenrolio.foundation.platform.PlatformBase;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LoggingConfigLoadedCallback
  implements ValueLoadedCallback
{
  
  final AdDiagnosticsLogger diagnosticsLogger;
  
  public LoggingConfigLoadedCallback(AdDiagnosticsLogger adDiagnosticsLogger)
  {
  	this.diagnosticsLogger = adDiagnosticsLogger;
  }
  
  @Override
  public final void onLoaded(Object obj)
  {
    AdLoggingConfig adLoggingConfig = (AdLoggingConfig)obj;
    if (AdDiagnosticsLogger.panicLogEnabled && PlatformBase.getInstance().isEnabled()) {
    	
    	final Map<String, List<AdLoggingConfig.Filter>> localFilters = Collections.singletonMap(
			"local", Collections.singletonList(new AdLoggingConfig.Filter()));
    	
      	this.diagnosticsLogger.start(new AdLoggingConfig() {
      		{
      			this.enabled = true;
      			this.filters = localFilters; 
      		}
      	});
    } else if (adLoggingConfig != null) {
      this.diagnosticsLogger.start(adLoggingConfig);
    }
  }
}
