package org.netkernel.ext.system.representation;

/**
 * Stand-in for the IRepDeployedModules of NetKernel's system module: the deployed components, each known by a hash.
 */
public interface IRepDeployedModules
{
	String hashForSpaceElement(String aElementName);

	String hashForComponent(Object aComponent);

	Object componentForHash(String aHash);
}
