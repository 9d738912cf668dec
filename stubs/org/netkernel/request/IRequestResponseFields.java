package org.netkernel.request;

/**
 * Stand-in for NetKernel's IRequestResponseFields: named values.
 */
public interface IRequestResponseFields
{
	Object getValue(String aName);
}
