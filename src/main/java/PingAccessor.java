import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

/**
 *
 * PingAccessor
 * Simplest possible service that returns a string each request.
 *
 */
public class PingAccessor extends StandardAccessorImpl
{
	
	public PingAccessor()
	{
		//PingAccessor is thread safe.
		declareThreadSafe();
	}

	@Override
	public void onSource(INKFRequestContext context) throws Exception
	{
		INKFResponse resp = context.createResponseFrom("hello");
		resp.setExpiry(0);
	}
}
