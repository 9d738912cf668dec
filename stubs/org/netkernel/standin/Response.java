package org.netkernel.standin;

import org.netkernel.layer0.nkf.INKFResponse;

/**
 * Stand-in for a NetKernel response. The stand-in has no cache: the expiry is only recorded.
 */
public class Response implements INKFResponse
{
	final Object mRepresentation;
	private int mExpiry;

	Response(Object aRepresentation)
	{
		mRepresentation = aRepresentation;
	}

	@Override
	public void setExpiry(int aExpiry)
	{
		mExpiry = aExpiry;
	}
}
