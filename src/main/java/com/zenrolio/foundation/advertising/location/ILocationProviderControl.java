/*
 * Declares connect and disconnect calls for controlling a location provider.
 */
package com.zenrolio.foundation.advertising.location;

public interface ILocationProviderControl {

  public void connect();
  public void disconnect();

}
