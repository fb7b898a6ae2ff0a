package com.zenrolio.foundation.ratings;

/**
 * Names one property of type TValue on objects of type TOwner.
 */
public abstract class PropertyKey<TOwner, TValue>
{
}
