/*
 * A final subclass with a private constructor, so it can never be instantiated.
 */
package com.ro.sodBrain;

public final class ResourceStringsHolder extends ResourceStrings
{
	private ResourceStringsHolder() {}
};
