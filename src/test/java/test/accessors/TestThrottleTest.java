/*
 * Asks the testThrottle accessor for numbered cases and checks the text after the arrow in each
 * answer line. The class-level Timeout is in seconds, so a request that blocks for good fails its
 * test instead of hanging the run.
 */
package test.accessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.netkernel.standin.Kernel;

@Timeout(10)
public class TestThrottleTest
{
	private final Kernel mKernel;

	public TestThrottleTest() throws Exception
	{
		mKernel = new Kernel();
	}

	/**
	 * Keeps only what follows the first " -> ", so "SOURCE active:testThrottle+id@4 -> 0" gives
	 * "0"; the plus 4 skips the arrow's four characters.
	 */
	private String answer(int aId)
	{
		String line = mKernel.issue("SOURCE", "active:testThrottle+id@" + aId);
		return line.substring(line.indexOf(" -> ") + 4);
	}

	@Test
	public void throttleHoldsPeakConcurrencyToFour()
	{
		// parseInt throws if the answer is not a number, such as a failure line, and that also
		// fails the test.
		int peak = Integer.parseInt(answer(1));
		assertTrue(peak >= 1 && peak <= 4, "peak " + peak);
	}

	@Test
	public void listenerReceivesAllResponses()
	{
		assertEquals("true", answer(2));
	}

	@Test
	public void listenerRethrowsTheSubjectsException()
	{
		String answer = answer(3);
		// issue appends the messages from the outermost exception to the innermost, so the last
		// cause with a message must say deliberate.
		assertTrue(answer.startsWith("failed: ") && answer.endsWith(": deliberate"), answer);
	}

	@Test
	public void throttleIsReleasedWhenSubjectsThrow()
	{
		assertEquals("0", answer(4));
	}

	@Test
	public void listenerCountsErrors()
	{
		assertEquals("true", answer(5));
	}

	@Test
	public void unknownTestAnswersNull()
	{
		assertEquals("null", answer(6));
	}
}
