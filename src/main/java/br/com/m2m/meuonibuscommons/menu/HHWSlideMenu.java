package br.com.m2m.meuonibuscommons.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.m2m.meuonibuscommons.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Compoment de menu baseado nos Navigation Drawer
 * </p>
 */

public class HHWSlideMenu {

    Activity activity;
    private List<HHWMenuItem> menuItemsObjects;
    ListView mDrawerList;
    public DrawerLayout mDrawerLayout;
    public ActionBarDrawerToggle mDrawerToggle;
    RelativeLayout mDrawerContent;

    /**
     * Index of the start item. Its transaction is not added to the back stack and getStartFragment
     * reads it, so item 0 should be a fragment item.
     */
    public final int STARTPAGE = 0;


    /**
     * Constructor of HHWSlideMenu Object
     * @param activity current activity reference
     * @param menuItemsObjects This must be previous filled with the new objects of HHWMenuItem that you want to run in the menu.
     */
    public HHWSlideMenu(Activity activity, ArrayList<HHWMenuItem> menuItemsObjects){

        this.activity = activity;
        // The activity's layout must already contain these ids, so construct this only after
        // setContentView.
        mDrawerLayout = this.activity.findViewById(R.id.hhw_menu_drawer_layout);
        mDrawerList = this.activity.findViewById(R.id.hhw_menu_left_drawer);
        mDrawerLayout.setDrawerShadow(R.drawable.hhw_drawer_shadow, GravityCompat.START);
        this.mDrawerContent = activity.findViewById(R.id.hhw_menu_drawer_content);

        this.setMenuItemsObjects(menuItemsObjects);
        this.setIconMenu();

    }

    /**
     * Method to set the menu items and bind them to the drawer list
     *
     * @param menuItemsObjects This must be previous filled with the new objects of HHWMenuItem that you want to run in the menu.
     */
    public void setMenuItemsObjects(ArrayList<HHWMenuItem> menuItemsObjects){

        // The caller's list is kept by reference, so the adapter and openItemMenu read the same
        // list.
        this.menuItemsObjects = menuItemsObjects;

        MenuAdapter menuAdapter = new MenuAdapter(activity, this.menuItemsObjects);
        mDrawerList.setAdapter(menuAdapter);

    }

    /**
     * Method to open the item menu
     *
     * @param position the position of element in the menuItemsObjects
     */
    public void openItemMenu(int position){
        // update the main content by replacing fragments
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // If current fragment wasn't start fragment, allow it to return from back stack
        if(position != STARTPAGE){
            fragmentTransaction.addToBackStack(null);
        }

        // position must be a valid index, or get throws.
        HHWMenuItem item = this.menuItemsObjects.get(position);
        if (item.isFragment){

            // Only fragment items close the drawer; activity and intent items leave it as it is.
            mDrawerLayout.closeDrawers();
            fragmentTransaction.replace(R.id.hhw_menu_content_frame, item.fragmentClass);
            fragmentTransaction.commit();

        }
        else if (item.isActivity){
            // Throws ClassCastException if activityClass is not a Class.
            Intent i = new Intent(activity, (Class<?>) item.activityClass);
            activity.startActivity(i);
        }
        else{
            activity.startActivity(item.intent);
        }

    }

    /**
     * Method to set the Icon menu resource
     */
    private void setIconMenu(){

        // The overrides do not call super, so the toggle's own open and close handling never runs.
        this.mDrawerToggle = new ActionBarDrawerToggle(activity, this.mDrawerLayout, R.string.hhw_menu_drawer_open, R.string.hhw_menu_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {}
            @Override
            public void onDrawerOpened(View drawerView) {}
        };

        // Replaces any drawer listener that was set before.
        this.mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    /**
     * Method to return if drawer menu is open
     * @return Boolean
     */
    public boolean isDrawerLayoutOpen(){

        // Checks the content panel, not the list view.
        return this.mDrawerLayout.isDrawerOpen(this.mDrawerContent);

    }

    /**
     * Method to return a fragment of start page
     * @return Fragment
     */
    public Fragment getStartFragment(){

        // Returns null if the first item is not a fragment item.
        HHWMenuItem startItem = menuItemsObjects.get(STARTPAGE);
        return startItem.fragmentClass;

    }

    /**
     * MenuAdapter class
     */
    public class MenuAdapter extends ArrayAdapter<HHWMenuItem> {

        private List<HHWMenuItem> menuItens;

        public MenuAdapter(Context context, List<HHWMenuItem> itens) {

            // ArrayAdapter's own item list stays empty; the count and the rows come only from
            // menuItens.
            super(context, 0);
            this.menuItens = itens;

        }

        @Override
        public int getCount() {
            return menuItens.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CompleteListViewHolder holder;

            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.item_list_hhw_menu, null);
                holder = new CompleteListViewHolder(convertView);

                convertView.setTag(holder);

                // The listener is attached once per inflated view and reads the position from the
                // holder tag. Recycled views therefore open the row they currently show.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CompleteListViewHolder currentHolder = (CompleteListViewHolder)v.getTag();
                        openItemMenu(currentHolder.pos);

                    }
                });
            }else{
                holder = (CompleteListViewHolder) convertView.getTag();
            }

            HHWMenuItem item = menuItens.get(position);
            holder.icon.setImageDrawable(item.icon);
            holder.label.setText(item.itemName);
            // Must be refreshed on every bind, because click handling depends on it.
            holder.pos = position;

            return convertView;
        }

        class CompleteListViewHolder{

            public ImageView icon;
            public TextView label;
            public int pos;

            public CompleteListViewHolder(View view){

                icon = view.findViewById(R.id.item_list_hhwslidemenu_icon);
                label = view.findViewById(R.id.item_list_hhwslidemenu_name);

            }

        }

    }
}
