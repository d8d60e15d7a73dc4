/*
 * Checks the discounting routines of CashFlowAnalysis against hand-computed figures: turning a
 * rate into a per-period rate, present and future values of single flows and annuities, and the
 * rate of return. Each test builds a fresh analysis, adds flows at signed integer times, then
 * compares a computed value within a tolerance. The expected annuity values show that an annuity
 * from start to end pays at times start+1 through end.
 */
package utilities.tests;

import junit.framework.TestCase;

import utilities.CashFlowAnalysis;

public class CashFlowAnalysisTest extends TestCase {

	public void testTransformDiscountRate() {
		double smpRate = 0.06;
		double period = 12;
		double rate = CashFlowAnalysis.transformDiscountRate(smpRate,period);
		// The expected values equal (1+rate)^(1/period)-1: 1.06^(1/12)-1 ≈ 0.00487 and
		// 1.12^(1/4)-1 ≈ 0.0287.
		assertTrue("Invalid discount rate",Math.abs(0.00486-rate)<0.0001);
		smpRate = 0.12; period = 4;
		rate = CashFlowAnalysis.transformDiscountRate(smpRate,period);
		assertTrue("Invalid discount rate",Math.abs(0.0287-rate)<0.001);
	}
	
	public void testRunAnalysis() {
		CashFlowAnalysis cashFlow = new CashFlowAnalysis();
		boolean errorFound = false;
		try {
			// A start time of 10 after an end time of 2 must be rejected with an exception.
			cashFlow.addAnnuity(10, 2, 100);
		}catch(Exception ex) {
			errorFound = true;
		}
		if(!errorFound)
			fail("Should have thrown exception");
		cashFlow.addCashFlow(0, 100);
		double value = cashFlow.computePresentValue(0.15);
		assertEquals("Invalid value",100d,value);
		value = cashFlow.computeFutureValue(10, 0.15);;
		// One flow of 100 at time 0 compounds to 100·1.15^10 ≈ 404.5557; a negative time discounts
		// it instead, 100·1.15^-5 ≈ 49.7177.
		assertTrue("Invalid value",Math.abs(404.5557-value)<0.001);
		value = cashFlow.computeFutureValue(-5, 0.15);;
		assertTrue("Invalid value",Math.abs(49.7177-value)<0.001);
		errorFound = false;
		try {
			cashFlow = new CashFlowAnalysis();
			cashFlow.addAnnuity(0,15,10);
			value = cashFlow.computePresentValue(-0.12);
			// A negative rate makes later payments worth more: payments of 10 at times 1..15 sum
			// 10·0.88^-t to 483.6609.
			assertTrue("Invalid value",Math.abs(483.6609-value)<0.001);
			cashFlow = new CashFlowAnalysis();
			cashFlow.addAnnuity(10,15,10);
			value = cashFlow.computePresentValue(-0.12);
			assertTrue("Invalid value",Math.abs(267.7733-value)<0.001);
			cashFlow = new CashFlowAnalysis();
			cashFlow.addAnnuity(-8,0,10);
			value = cashFlow.computePresentValue(0.1);
			// Payments at times -7..0 are worth 10·(1.1^8-1)/0.1 ≈ 114.3589 at time 0, the same as
			// payments at 1..8 compounded to time 8 below.
			assertTrue("Invalid value",Math.abs(114.3589-value)<0.001);
			cashFlow = new CashFlowAnalysis();
			cashFlow.addAnnuity(0,8,10);
			value = cashFlow.computeFutureValue(8,0.1);
			assertTrue("Invalid value",Math.abs(114.3589-value)<0.001);		
		}catch(Exception ex) {
			ex.printStackTrace();
			errorFound = true;
		}
		if(errorFound)
			fail("Should have not thrown exception");		
		errorFound = false;
		try {
			cashFlow = new CashFlowAnalysis();
			cashFlow.addCashFlow(0, 100);
			cashFlow.addCashFlow(6, 50);
			cashFlow.addCashFlow(-2, -20);
			cashFlow.addAnnuity(0,15,10);
			cashFlow.addAnnuity(10,15,10);
			cashFlow.addAnnuity(-8,0,10);
			value = cashFlow.computePresentValue(0.12);
			assertTrue("Invalid value",Math.abs(302.9555-value)<0.001);
			value = cashFlow.computeFutureValue(3,0.12);
			// Future value at time 3 is the present value compounded three periods:
			// 302.9555·1.12^3 ≈ 425.6307.
			assertTrue("Invalid value",Math.abs(425.6307-value)<0.001);
		}catch(Exception ex) {
			ex.printStackTrace();
			errorFound = true;
		}
		if(errorFound)
			fail("Should have not thrown exception");
	}
	
	public void testInternalReturnRate() {
		CashFlowAnalysis cashFlow =  new CashFlowAnalysis();
		cashFlow.addCashFlow(2, 60);
		cashFlow.addCashFlow(5, -100);
		double value = cashFlow.computeRateOfReturn();
		// Two flows give a closed form: 60 at time 2 balances -100 at time 5 when (1+r)^3 =
		// 100/60, so r ≈ 0.1857.
		assertTrue("Invalid value",Math.abs(0.1857-value)<0.001);
		cashFlow =  new CashFlowAnalysis();
		cashFlow.addCashFlow(-2, 100);
		cashFlow.addCashFlow(5, -60);
		value = cashFlow.computeRateOfReturn();
		assertTrue("Invalid value",Math.abs(-0.0704-value)<0.001);
		cashFlow =  new CashFlowAnalysis();
		cashFlow.addCashFlow(-10, -40);
		cashFlow.addCashFlow(0, 100);
		cashFlow.addCashFlow(10, -40);
		value = cashFlow.computeRateOfReturn();
		assertTrue("Invalid value",Math.abs(0.0718-value)<0.001);
		cashFlow =  new CashFlowAnalysis();
		cashFlow.addCashFlow(2, 5);
		cashFlow.addCashFlow(3, -50);
		value = cashFlow.computeRateOfReturn();
		// Here 1+r = 50/5, so the rate is 9, checking that large rates are still found.
		assertTrue("Invalid value",Math.abs(9d-value)<0.001);
		cashFlow =  new CashFlowAnalysis();
		cashFlow.addCashFlow(2, 60);
		cashFlow.addCashFlow(5, 100);
		value = cashFlow.computeRateOfReturn();
		// Flows that all have one sign have no rate that brings their value to zero, so NaN is
		// expected.
		assertTrue("Invalid value",Double.isNaN(value));
		boolean errorFound = false;
		try {
			cashFlow = new CashFlowAnalysis();
			cashFlow.addAnnuity(-3,5,10);
			cashFlow.addCashFlow(2,-100);
			value = cashFlow.computeRateOfReturn();
			assertTrue("Invalid value",Math.abs(0.2377-value)<0.001);			
		}catch(Exception ex) {
			ex.printStackTrace();
			errorFound = true;
		}
		if(errorFound)
			fail("Should have not thrown exception");		
	}
	
}
