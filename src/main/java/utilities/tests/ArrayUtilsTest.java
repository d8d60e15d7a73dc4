package utilities.tests;

import org.junit.Assert;
import org.junit.Test;

import utilities.arrays.ArrayUtils;

public class ArrayUtilsTest {

	@Test
	public void testFind() {
		Integer[] list = { 7, 3, 9, 1 };
		// find sorts the array in place and gives the index in that order.
		Assert.assertEquals(2, ArrayUtils.find(list, 7));
		Assert.assertArrayEquals(new Integer[] { 1, 3, 7, 9 }, list);
		Assert.assertTrue(ArrayUtils.find(list, 5) < 0);
	}
}
