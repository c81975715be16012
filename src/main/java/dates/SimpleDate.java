package dates;

/**
 * A plain calendar date. The month is stored as given: the start date keeps Calendar's zero-based
 * month, the maturity date the month plus one.
 */
public class SimpleDate {

    public int year;
    public int month;
    public int day;

    public SimpleDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Day/month/year, as the date button shows it.
     */
    @Override
    public String toString() {
        return day + "/" + month + "/" + year;
    }
}
