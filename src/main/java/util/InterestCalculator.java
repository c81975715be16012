package util;

/**
 * Compound interest for a fixed deposit.
 */
public class InterestCalculator {

    /**
     * The maturity value of principal at ratePercent a year, compounded every monthsPerPeriod
     * months, after tenureMonths months.
     */
    public static double calculateMaturityValue(double principal, int tenureMonths, double ratePercent, int monthsPerPeriod) {
        double ratePerPeriod = ratePercent / 100 * monthsPerPeriod / 12;
        return principal * Math.pow(1 + ratePerPeriod, (double) tenureMonths / monthsPerPeriod);
    }
}
