/*
 * Thread-safe SOURCE endpoint that always throws a plain Exception with message "deliberate4b",
 * giving a sub-request that fails every time.
 */
package test.accessors;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class ThrottledSubject4b extends StandardAccessorImpl
{
	public ThrottledSubject4b()
	{
		declareThreadSafe();
	}
	@Override
	public void onSource(INKFRequestContext aContext) throws Exception
	{
		throw new Exception("deliberate4b");
	}
}
