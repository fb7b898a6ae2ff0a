/*
 * Adds no members, so implementing it means implementing only Disposable.
 */
package com.zenrolio.foundation.container;

public interface Container extends com.zenrolio.foundation.util.disposable.Disposable
{

}
