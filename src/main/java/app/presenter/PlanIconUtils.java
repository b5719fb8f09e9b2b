/*
 * Maps a company plan type to the drawable used as its plan badge.
 */
package app.presenter;

import com.jalnonix.core.api.models.user.Company;
import com.telnenix.jalnonix.alpha.R;

public class PlanIconUtils {

    public static int getPlanIconRes(Company.UserType myPlan)
    {
        // determinar que imagen del plan mostrar
        int planImageRes = R.drawable.ic_launcher;

        if (myPlan == Company.UserType.Basico)
            planImageRes = R.drawable.plan_basic;

        if (myPlan == Company.UserType.Profesional)
            planImageRes = R.drawable.plan_pro;

        if (myPlan == Company.UserType.Ultimate)
            planImageRes = R.drawable.plan_ultimate;

        return planImageRes;
    }
}
