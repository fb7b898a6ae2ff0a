package com.zenrolio.foundation.advertising.mediation;

/**
 * What shows the mediation's state for diagnostics.
 */
public interface IAdDiagnostics
{
}
