/*
 * Orders active economical activities by ascending activityOrder, so sorting puts the lowest order
 * first.
 */
package app.presenter

import com.jalnonix.core.api.models.economicalactivity.EconomicalActivityActive

class EconomicalActivityOrderComparator : Comparator<EconomicalActivityActive> {
    override fun compare(lhs: EconomicalActivityActive, rhs: EconomicalActivityActive): Int {
        return compareValues(lhs.activityOrder, rhs.activityOrder)
    }
}
