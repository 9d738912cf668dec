package org.netkernel.mod.hds;

/**
 * Stand-in for NetKernel's IHDSReadOnlyContext: the module only hands it to the edits of an IHDSContext.
 */
public interface IHDSReadOnlyContext
{
}
