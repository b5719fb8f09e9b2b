package com.jalnonix.core.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import app.presenter.FilterPresenter
import ui.DialogUtils
import app.ui.contract.BaseFormView
import base.BaseFragment
import butterknife.BindView
import com.telnenix.jalnonix.alpha.R
import listeners.FilterListener

/**
 * Abstract generic base fragment for fragment with list and filter in right drawer
 */
abstract class BaseRightFilterListFragment<T> : BaseListFragment<T>(), BaseFormView {

    @BindView(R.id.drawerRightFilter)
    lateinit var drawerRightFilter: DrawerLayout

    private var filterMenuItem: MenuItem? = null
    private var filterFragment:BaseFragment? = null

    /**
     * Return layout id of layout with fab and right filter drawer
     */
    override fun getLayoutResId(): Int = R.layout.view_swipetorefresh_recyclerview_fab_right_filter

    /**
     * Create new filter fragment object
     * @return [BaseFragment]
     */
    abstract fun createFilterFragment(): BaseFragment

    /**
     * Return filter fragment tag
     * @return [String]
     */
    abstract fun getFilterFragmentTag(): String

    /**
     * Return populated filter data
     * @return [FilterListener]
     */
    abstract fun createFilterData(): FilterListener

    /**
     * Return filter presenter
     */
    protected abstract fun getFilterPresenter(): FilterPresenter<T>

    private fun attachRightFilterFragment() {

        // After recreation, a fragment under this tag may already exist. It is reused rather than
        // created again, so its filter state survives.
        val tag = this.getFilterFragmentTag()

        val fragment = this.childFragmentManager.findFragmentByTag(tag)

        if (fragment != null) {
            // Matching is on exact class, so a subclass of these three fragments is not bound by
            // any branch.
            when {
                fragment::class == RightFilterInvoiceEstimatesDeliveryNotesListFragment::class -> {
                    bindInvoiceFilter(fragment as RightFilterInvoiceEstimatesDeliveryNotesListFragment)
                }
                fragment::class == RightFilterStockFragment::class -> {
                    bindStockFilter(fragment as RightFilterStockFragment)
                }
                fragment::class == RightFilterExpenseListFragment::class-> {
                    bindExpenseFilter(fragment as RightFilterExpenseListFragment)
                }

            }
        } else if (filterFragment == null) {
            this.filterFragment = this.createFilterFragment()
        }

        // This runs whether the fragment was found or newly created. filterFragment must be set by
        // one of the branches above, or the !! throws.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.rightDrawer, this.filterFragment!!, tag)
                .addToBackStack(tag)
                .commit()
    }

    /**
     * An existing listener is kept, so restored filter data is not overwritten. createFilterData
     * is called only when the fragment has none.
     */
    private fun bindExpenseFilter(fragment: RightFilterExpenseListFragment) {
        //Bind data if it's necessary
        if (fragment.listener == null) {
            fragment.listener = this.createFilterData()
        }
        this.filterFragment = fragment
    }

    private fun bindInvoiceFilter(fragment: RightFilterInvoiceEstimatesDeliveryNotesListFragment) {
        //Bind data if it's necessary
        if (fragment.getListener() == null) {
            fragment.setListener(this.createFilterData())
        }
        this.filterFragment = fragment
    }
    private fun bindStockFilter(fragment: RightFilterStockFragment) {
        //Bind data if it's necessary
        if (fragment.listener == null) {
            fragment.listener = this.createFilterData()
        }
        this.filterFragment = fragment
    }

    private fun setupDrawerListener() {
        // While this callback runs, the parent is kept from intercepting touches, so gestures stay
        // inside the drawer. LOCKED_OPEN stops a swipe from closing it, leaving refresh() to close
        // it.
        drawerRightFilter.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                drawerRightFilter.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
                drawerRightFilter.parent.requestDisallowInterceptTouchEvent(true)
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerRightFilter.parent.requestDisallowInterceptTouchEvent(false)
            }

            override fun onDrawerStateChanged(newState: Int) {
                //Not Implemented
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                //Not Implemented
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Without a presenter, or when not added, no filter menu is added. filterMenuItem then
        // stays null and setEnabledState changes nothing.
        if (presenter == null || !isAdded) return

        inflater.inflate(R.menu.filter, menu)

        filterMenuItem = menu.findItem(R.id.filter)

        // The filter presenter is told about the menu only once list data exists. The same guard
        // applies to filter clicks in onOptionsItemSelected.
        if(items != null) {
            this.getFilterPresenter().refreshFilterView()
        }
    }

    /**
     * drawerRightFilter is lateinit, so setupDrawerListener must run only after it has been set.
     * Otherwise it throws UninitializedPropertyAccessException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        attachRightFilterFragment()
        setupDrawerListener()
        return view
    }

    override fun onResume() {
        super.onResume()

        if (this.getFilterPresenter() != null) {
            this.getFilterPresenter().restoreFilterView()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.filter) {
            if(items != null) {
                this.getFilterPresenter().toggleFilter()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Set enabled state of filter menu
     * @param isEnabled [Boolean]
     */
    override fun setEnabledState(isEnabled: Boolean) {
        // filterMenuItem is null until onCreateOptionsMenu finds it, so earlier calls have no
        // effect.
        filterMenuItem?.run {
            if (isEnabled) {
                //Show menu for delete for remove filter
                this.setIcon(R.drawable.ic_filter_off)
            } else {
                this.setIcon(R.drawable.ic_filter_on)
            }
        }
    }

    /**
     * Return if right hamburger menu is visible
     */
    override fun isChecked(): Boolean {
        return drawerRightFilter.isDrawerOpen(Gravity.RIGHT)
    }

    /**
     * Set fab visibility
     * @param isVisible [Boolean] Boolean
     */
    open fun setFabVisible(isVisible: Boolean) {
        if (isVisible) {
            floatingActionButton.show()
        } else {
            floatingActionButton.hide()
        }
    }

    /**
     * Open the right filter drawer, hide the fab and notify the filter fragment
     */
    override fun showLoading() {
        drawerRightFilter.openDrawer(Gravity.RIGHT)
        setFabVisible(false)
        // If filterFragment is still null, the drawer still opens but the fragment is not
        // notified.
        this.filterFragment?.onFilterOpened()
    }

    /**
     * Close the right filter drawer and show the fab
     */
    override fun refresh() {
        drawerRightFilter.closeDrawer(Gravity.RIGHT)
        // Hides any keyboard left open by filter inputs once the drawer closes.
        DialogUtils.hideKeyboard(drawerRightFilter)
        setFabVisible(true)
    }

    override fun onPause() {
        super.onPause()

        if (this.getFilterPresenter() != null) {
            this.getFilterPresenter().markSkipToggle()
        }
    }
}
