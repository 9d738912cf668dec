/*
 * Thread-safe SOURCE endpoint that waits 10 ms and then always fails with an NKFException, for
 * testing how slow failing requests are handled.
 */
package test.accessors;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class ThrottledSubject3 extends StandardAccessorImpl
{
	public ThrottledSubject3()
	{
		declareThreadSafe();
	}

	@Override
	public void onSource(INKFRequestContext aContext) throws Exception
	{
		Thread.sleep(10);
		throw new NKFException("deliberate");
	}
}
