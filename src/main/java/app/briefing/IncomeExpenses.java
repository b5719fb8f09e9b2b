/*
 * Holds one income and expenses pair read from JSON, both 0 when a key is absent.
 */
package app.briefing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IncomeExpenses {

    @JsonProperty("Income")
    public double income = 0;

    @JsonProperty("Expenses")
    public double expenses = 0;

    /**
     * Lets Jackson create the object before it fills the fields.
     */
    public IncomeExpenses() {

    }

    public IncomeExpenses(double income, double expenses) {
        this.income = income;
        this.expenses = expenses;
    }

}
