package org.netkernel.layer0.nkf;

/**
 * Stand-in for NetKernel's INKFResponseReadOnly: the module calls none of its members.
 */
public interface INKFResponseReadOnly
{
}
