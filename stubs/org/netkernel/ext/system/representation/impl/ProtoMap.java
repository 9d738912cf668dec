package org.netkernel.ext.system.representation.impl;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ProtoMap of NetKernel's system module: the hashes of the deployed instances of each prototype.
 */
public class ProtoMap
{
	private final Map<String, List<String>> mInstances;

	public ProtoMap(Map<String, List<String>> aInstances)
	{
		mInstances = aInstances;
	}

	public String[] getEndpointInstancesOf(String aPrototypeHash)
	{
		return mInstances.getOrDefault(aPrototypeHash, List.of()).toArray(new String[0]);
	}
}
