package util;

/**
 * Maturity of a recurring deposit: a fixed amount paid at the start of each month.
 */
public class RecurringCalculator {

    /**
     * The sum over the monthly deposits, the k-th of tenureMonths growing for tenureMonths - k + 1
     * months at the per-period compounding of InterestCalculator.
     */
    public static double calculateMaturity(double monthly, int tenureMonths, double ratePercent, int monthsPerPeriod) {
        double maturity = 0;
        for (int k = 1; k <= tenureMonths; k++) {
            maturity += InterestCalculator.calculateMaturityValue(monthly, tenureMonths - k + 1, ratePercent, monthsPerPeriod);
        }
        return maturity;
    }
}
