package deposits;

import java.io.Serializable;

/**
 * One downloaded deposit-rate record. InfoListActivity builds it from the JSON object's ID,
 * BankName, InterestRate, Period and Field1 to Field8, and InfoDetailsActivity shows it; every value
 * it shows is text. The ID is not shown.
 */
public class DepositRecord implements Serializable {

    public int period;
    public String bank;
    public String rate;
    public String name;
    public String account;
    public String amount;
    public String maturityDate;
    public String maturityValue;
    public String url;
    public String link;

    /**
     * The fields in order give name, account, amount, maturity date, maturity value, url and link;
     * field8 carries nothing shown.
     */
    public DepositRecord(int id, String bank, float rate, int period, String field1, String field2,
                         String field3, String field4, String field5, String field6, String field7, String field8) {
        this.bank = bank;
        this.rate = Float.toString(rate);
        this.period = period;
        this.name = field1;
        this.account = field2;
        this.amount = field3;
        this.maturityDate = field4;
        this.maturityValue = field5;
        this.url = field6;
        this.link = field7;
    }
}
