package app.briefing;

import b3.p_2;
import b3.w_2;

@p_2(ignoreUnknown = true)
public class IncomeExpenses {

    @w_2("Income")
    public double income = 0;

    @w_2("Expenses")
    public double expenses = 0;

    public IncomeExpenses() {

    }

    /**
     * Both amounts stay 0 when the no-argument constructor is used.
     */
    public IncomeExpenses(double income, double expenses) {
        this.income = income;
        this.expenses = expenses;
    }

}
