package util;

/**
 * Compound interest for a fixed deposit.
 */
public class InterestCalculator {

    /**
     * The maturity value of principal at ratePercent a year, compounded every monthsPerPeriod
     * months, after tenureMonths months, which may include a part of a month.
     */
    public static double calculateMaturityValue(double principal, double tenureMonths, double ratePercent, int monthsPerPeriod) {
        double ratePerPeriod = ratePercent / 100 * monthsPerPeriod / 12;
        return principal * Math.pow(1 + ratePerPeriod, tenureMonths / monthsPerPeriod);
    }
}
