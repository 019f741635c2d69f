package br.com.m2m.meuonibuscommons.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * <p>
 * Dados a serem passados para criar um item do menu
 * </p>
 */
public class HHWMenuItem {

    /**
     * Fragment constructors set only isFragment, activity constructors set only isActivity, and
     * the Intent constructor sets neither. The menu starts intent when both flags are false.
     */
    public boolean isActivity = false;
    public boolean isFragment = false;

    /**
     * Must hold a Class, because HHWSlideMenu casts it to Class<?> when the item is opened.
     */
    public Object activityClass;
    /**
     * Holds a Fragment instance, and that same instance is placed into the content frame.
     */
    public Fragment fragmentClass;

    public String itemName; //item name
    public Drawable icon; //item icon, can be null
    public Intent intent; //intent to be launch by the item, can be null

    /**
     * Constructor a HHWMenuItem Object
     *
     * @param name          The name (ie title) of the item
     * @param fragmentClass This is the fragment that will be instantiated
     * @param icon          The icon for the item
     */
    public HHWMenuItem(String name, Fragment fragmentClass, Drawable icon) {
        this.itemName = name;
        this.icon = icon;
        this.activityClass = null;
        this.fragmentClass = fragmentClass;
        this.isFragment = true;
    }

    /**
     * Constructor a HHWMenuItem Object
     *
     * @param name          The name (ie title) of the item
     * @param activityClass The Class of New Activity
     * @param icon          The icon for the item
     */
    public HHWMenuItem(String name, Object activityClass, Drawable icon) {
        this.itemName = name;
        this.icon = icon;
        this.fragmentClass = null;
        this.activityClass = activityClass;
        this.isActivity = true;
    }

    /**
     * Constructor a HHWMenuItem Object
     *
     * @param name   The name (ie title) of the item
     * @param intent The intent to be launch by the item
     * @param icon   The icon for the item
     */
    public HHWMenuItem(String name, Intent intent, Drawable icon) {
        this.itemName = name;
        this.icon = icon;
        this.fragmentClass = null;
        this.activityClass = null;
        this.intent = intent;
    }

    /**
     * Constructor a HHWMenuItem Object
     *
     * @param name          The name (ie title) of the item
     * @param fragmentClass This is the fragment that will be instantiated
     */
    public HHWMenuItem(String name, Fragment fragmentClass) {
        this.itemName = name;
        this.icon = null;
        this.activityClass = null;
        this.fragmentClass = fragmentClass;
        this.isFragment = true;
    }

    /**
     * Constructor a HHWMenuItem Object
     *
     * @param name          The name (ie title) of the item
     * @param activityClass The Class of New Activity
     */
    public HHWMenuItem(String name, Object activityClass) {
        this.itemName = name;
        this.icon = null;
        this.activityClass = activityClass;
        this.fragmentClass = null;
        this.isActivity = true;
    }

}
