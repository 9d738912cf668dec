package org.netkernel.layer0.urii;

/**
 * Stand-in for NetKernel's SimpleIdentifierImpl: an identifier, which is its toString.
 */
public class SimpleIdentifierImpl
{
	private final String mIdentifier;

	public SimpleIdentifierImpl(String aIdentifier)
	{
		mIdentifier = aIdentifier;
	}

	@Override
	public String toString()
	{
		return mIdentifier;
	}
}
