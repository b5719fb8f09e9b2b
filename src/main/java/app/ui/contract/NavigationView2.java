/*
 * Declares calls to show or hide a menu and to show logout, settings and help.
 */
package app.ui.contract;

public interface NavigationView2 extends BaseView {



    void showMenu();
    void hideMenu();

    void showLogout();

    void showSettings();

    void showHelp();
}
