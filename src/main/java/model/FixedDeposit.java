package model;

import dates.SimpleDate;
import report.DetailsFormatter;

/**
 * One fixed deposit, as the add form builds it and the database stores it.
 */
public class FixedDeposit {

    // Months per compounding period, by the frequency spinner position.
    static final int[] PERIOD_MONTHS = {1, 3, 6, 12};

    public int id;
    public String name;
    public String bank;
    public String account;
    public double principal;
    public int tenureMonths;
    public int tenureDays;
    public double interestRate;
    // Spinner position, not a period length.
    public int frequency;
    // Month zero-based, as Calendar gives it.
    public SimpleDate startDate;
    // Month one-based.
    public SimpleDate maturityDate;
    public double interest;
    public double maturityValue;

    public FixedDeposit(int id, String name, String bank, String account, double principal,
                        int tenureMonths, int tenureDays, double interestRate, int frequency,
                        SimpleDate startDate, SimpleDate maturityDate, double interest, double maturityValue) {
        this.id = id;
        this.name = name;
        this.bank = bank;
        this.account = account;
        this.principal = principal;
        this.tenureMonths = tenureMonths;
        this.tenureDays = tenureDays;
        this.interestRate = interestRate;
        this.frequency = frequency;
        this.startDate = startDate;
        this.maturityDate = maturityDate;
        this.interest = interest;
        this.maturityValue = maturityValue;
    }

    public int getId() {
        return id;
    }

    /**
     * The HTML summary of this stored deposit: who and where, its dates, then its calculation.
     */
    public String getDetails() {
        SimpleDate shownStart = new SimpleDate(startDate.year, startDate.month + 1, startDate.day);
        return DetailsFormatter.table("Deposit",
                "Name", name,
                "Bank", bank,
                "Account", account,
                "Start Date", shownStart.toString(),
                "Tenure (Days)", Integer.toString(tenureDays),
                "Maturity Date", maturityDate.toString())
                + buildDetails(principal, tenureMonths, interestRate, PERIOD_MONTHS[frequency], interest, maturityValue);
    }

    /**
     * The HTML summary of one fixed deposit calculation.
     */
    public static String buildDetails(double principal, int tenureMonths, double rate, int monthsPerPeriod,
                                      double interest, double maturityValue) {
        return DetailsFormatter.table("Fixed Deposit Details",
                "Principal Amount", DetailsFormatter.amount(principal),
                "Tenure (Months)", Integer.toString(tenureMonths),
                "Interest Rate (%)", DetailsFormatter.amount(rate),
                "Compounding", DetailsFormatter.compounding(monthsPerPeriod),
                "Total Interest", DetailsFormatter.amount(interest),
                "Maturity Value", DetailsFormatter.amount(maturityValue));
    }
}
