/*
 * Declared thread-safe, onSource only sleeps 10 ms and creates no response, simulating slow work
 * for throttling tests.
 */
package test.accessors;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class ThrottledSubject2 extends StandardAccessorImpl
{
	public ThrottledSubject2()
	{
		declareThreadSafe();
	}

	@Override
	public void onSource(INKFRequestContext aContext) throws Exception
	{
		Thread.sleep(10);
	}
}
