/*
 * Answers each verb with a fixed result: SOURCE gives "from the other side", DELETE and EXISTS
 * give true, NEW gives the identifier res:/wormhole/new, and SINK accepts data but creates no
 * response.
 */
package test.accessors;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.urii.SimpleIdentifierImpl;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class InsideWormholeAccessor extends StandardAccessorImpl
{

	@Override
	public void onSource(INKFRequestContext aContext)
	{
		aContext.createResponseFrom("from the other side");
	}

	@Override
	public void onDelete(INKFRequestContext context) throws Exception
	{
		context.createResponseFrom(true);
	}

	@Override
	public void onExists(INKFRequestContext context) throws Exception
	{
		context.createResponseFrom(true);
	}

	@Override
	public void onNew(INKFRequestContext context) throws Exception
	{
		// The identifier is fixed, so repeated NEW requests all report the same resource.
		context.createResponseFrom(new SimpleIdentifierImpl("res:/wormhole/new"));
	}

	@Override
	public void onSink(INKFRequestContext context) throws Exception
	{
	}

}
