/*
 * Turns label and value pairs into a small HTML table under an h3 title. amount formats numbers to
 * two decimals with US grouping, and compounding puts the period into words. format is the
 * recurring-deposit layout and adds Total Investment as monthly times tenure, so 1000 × 12 gives
 * 12,000.00.
 */
package report;

import java.util.Locale;

/**
 * Builds the HTML summaries that DetailsActivity shows and the email attachments carry.
 */
public class DetailsFormatter {

    /**
     * The summary of one recurring deposit calculation.
     */
    public static String format(double monthly, int tenureMonths, double rate, int monthsPerPeriod,
                                double interest, double maturity) {
        return table("Recurring Deposit Details",
                "Monthly Investment", amount(monthly),
                "Tenure (Months)", Integer.toString(tenureMonths),
                "Interest Rate (%)", amount(rate),
                "Compounding", compounding(monthsPerPeriod),
                "Total Investment", amount(monthly * tenureMonths),
                "Total Interest", amount(interest),
                "Maturity Value", amount(maturity));
    }

    /**
     * A titled two-column table, from label and value pairs.
     */
    public static String table(String title, String... labelsAndValues) {
        StringBuilder html = new StringBuilder("<h3>" + title + "</h3><table border=\"1\" cellpadding=\"4\">");
        // Steps two at a time. The i + 1 < length test drops a trailing label that has no value,
        // so ("a", "1", "b") gives one row, a and 1.
        for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
            html.append("<tr><td>").append(labelsAndValues[i]).append("</td><td>")
                    .append(labelsAndValues[i + 1]).append("</td></tr>");
        }
        return html.append("</table>").toString();
    }

    public static String amount(double value) {
        // Locale.US fixes comma grouping and a dot decimal whatever the device locale, so 12462.13
        // prints as "12,462.13".
        return String.format(Locale.US, "%,.2f", value);
    }

    public static String compounding(int monthsPerPeriod) {
        // 1 gives "Every 1 month" and 3 gives "Every 3 months".
        return "Every " + monthsPerPeriod + (monthsPerPeriod == 1 ? " month" : " months");
    }
}
