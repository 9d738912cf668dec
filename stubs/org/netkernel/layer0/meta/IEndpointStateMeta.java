package org.netkernel.layer0.meta;

import org.netkernel.request.IRequestResponseFields;

/**
 * Stand-in for NetKernel's IEndpointStateMeta: an endpoint that shows its state.
 */
public interface IEndpointStateMeta
{
	IRequestResponseFields getState();
}
