package utilities.tests;

import org.junit.Assert;
import org.junit.Test;

import utilities.arrays.ArrayUtils;

public class ArrayUtilsTest {

	@Test
	public void testFind() {
		Integer[] list = { 7, 3, 9, 1 };
		// find gives the index in the caller's order and leaves that order as it is.
		Assert.assertEquals(0, ArrayUtils.find(list, 7));
		Assert.assertArrayEquals(new Integer[] { 7, 3, 9, 1 }, list);
		Assert.assertTrue(ArrayUtils.find(list, 5) < 0);
	}
}
