package org.netkernel.layer0.nkf;

/**
 * Stand-in for NetKernel's NKFException.
 */
public class NKFException extends Exception
{
	public NKFException(String aMessage)
	{
		super(aMessage);
	}

	public NKFException(String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
