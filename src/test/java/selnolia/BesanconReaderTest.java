/*
 * Checks BesanconReader's shift of a single curve and its two-decimal rounding helper.
 */
package selnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BesanconReaderTest
{
	@Test
	void shiftKeepsZerosRoundsToTwoDecimalsAndRecomputesMinimumAndMaximum()
	{
		Measurement measurement = new Measurement("ABC01");
		measurement.setValues(new ArrayList<Float>(List.of(0f, 35.5f, 50.126f)));
		new BesanconReader().ShiftValuesOfSingleSeries(20, measurement);
		// The smallest nonzero value, 35.5, lands on 20, so the other nonzero values move by -15.5
		// too: 50.126 gives 34.626, rounded to 34.63. The zero is kept as it is.
		assertEquals(List.of(0f, 20f, 34.63f), measurement.getValues());
		assertEquals(20f, measurement.getMinimum());
		assertEquals(34.63f, measurement.getMaximum());
		assertEquals(2.35f, BesanconReader.round2(2.346f, 2));
		assertEquals(2.34f, BesanconReader.round2(2.344f, 2));
	}
}
