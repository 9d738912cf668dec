package org.netkernel.layer0.nkf;

/**
 * Stand-in for NetKernel's INKFResponse.
 */
public interface INKFResponse extends INKFResponseReadOnly
{
	void setExpiry(int aExpiry);
}
