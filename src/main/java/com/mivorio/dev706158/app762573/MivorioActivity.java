/*
 * Subclasses supply the title, the Up choice, the ad choice and the layout, and call initViews to
 * apply them; onCreate applies the theme before the superclass runs. Every screen inflates the
 * same navigation menu, tints its icons in one colour and hands item selection to NavMenuHelper
 * before the default handling.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, action bar title, Up button and the About menu.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    /**
     * Decides whether a screen shows ads. An ad type of "none" means no ads.
     */
    public static class ActivityHelper
    {
        public boolean shouldShowAds(Context context, String adType)
        {
            // The constant is compared first, so a null ad type counts as showing ads.
            return !"none".equals(adType);
        }
    }

    protected abstract boolean hasBackButton();

    /**
     * Class names relative to the package; NavigationActions takes the first as the index screen,
     * so the array must not be empty.
     */
    public abstract String[] getSubActivityClasses();

    protected abstract String getActivityTitle();

    protected String getTitleText()
    {
        return getActivityTitle();
    }

    protected String getActivityType()
    {
        // An empty type by default.
        return "";
    }

    protected abstract boolean shouldShowAds();

    protected int getThemeStyle()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void loadContentView();

    /**
     * Sets the layout, the title on the action bar and, where the screen has one, the Up button.
     */
    protected void initViews()
    {
        loadContentView();
        // The bar can be null, for instance under a theme without one; both bar settings are then
        // skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before any view is made.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.nav_options_menu, menu);
        int color = ContextCompat.getColor(this, R.color.menu_icon);
        // Only the top-level items are visited, so icons in submenus keep their own colour.
        for (int i = 0; i < menu.size(); i++)
        {
            MenuIcons.tintMenuIcon(menu.getItem(i), color);
        }
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // NavMenuHelper gets the first pick; only an item it does not handle falls through to the
        // framework.
        return NavMenuHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
