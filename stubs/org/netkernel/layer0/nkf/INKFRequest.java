package org.netkernel.layer0.nkf;

/**
 * Stand-in for NetKernel's INKFRequest.
 */
public interface INKFRequest
{
	String getArgumentValue(String aName);

	void setRepresentationClass(Class<?> aRepresentationClass);
}
