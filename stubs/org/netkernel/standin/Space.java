package org.netkernel.standin;

/**
 * Stand-in for a NetKernel space: one rootspace or space of module.xml, and the Throttle overlay that it lies in, if any.
 */
public class Space
{
	final Throttle mThrottle;

	Space(Throttle aThrottle)
	{
		mThrottle = aThrottle;
	}
}
