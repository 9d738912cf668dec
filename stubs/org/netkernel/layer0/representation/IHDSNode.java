package org.netkernel.layer0.representation;

import org.netkernel.layer0.nkf.NKFException;

/**
 * Stand-in for NetKernel's IHDSNode: a document of named nodes, each with a value or none, read by XPath.
 */
public interface IHDSNode
{
	Object getFirstValue(String aXPath) throws NKFException;

	IHDSNode getRoot();
}
