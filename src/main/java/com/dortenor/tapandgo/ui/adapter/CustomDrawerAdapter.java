/*
 * Renders drawer entries of three kinds from one row layout, showing exactly one of three sections
 * per row. A DrawerItem flagged as a spinner shows a spinner backed by CustomSpinnerAdapter. An
 * item with a non-null title shows a section header, and any other item shows an icon and an item
 * name. Rows are recycled through a tag holder. Because every branch sets the visibility of all
 * three sections, a recycled row never keeps the previous kind's layout. The context must be an
 * Activity, since inflation casts it.
 */
package com.dortenor.tapandgo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.model.DrawerItem;
import com.dortenor.tapandgo.ui.model.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class is the custom adapter of the drawer list.
 *
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {
    /**
     * Used both for inflating rows and for building the spinner adapter; getView casts it to
     * Activity.
     */
    Context context;
    /**
     * Same list that is handed to the superclass; getView indexes it directly by position.
     */
    List<DrawerItem> drawerItemList;
    /**
     * Row layout that must contain every view looked up in getView: txtItem, imgIcon, drawerTitle,
     * drawerSpinner and the three section layouts.
     */
    int layoutResID;

    public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DrawerItemHolder drawerHolder;
        View view = convertView;

        // View lookups happen once per inflated row and are stored in the tag. Later binds of a
        // recycled row read them back instead of searching the view tree.
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            drawerHolder = new DrawerItemHolder();

            view = inflater.inflate(layoutResID, parent, false);
            drawerHolder.ItemName = (TextView) view
                    .findViewById(R.id.txtItem);
            drawerHolder.icon = (ImageView) view.findViewById(R.id.imgIcon);
            drawerHolder.title = (TextView) view.findViewById(R.id.drawerTitle);

            drawerHolder.spinner = (Spinner) view.findViewById(R.id.drawerSpinner);

            drawerHolder.headerLayout = (LinearLayout) view
                    .findViewById(R.id.headerLayout);
            drawerHolder.itemLayout = (RelativeLayout) view
                    .findViewById(R.id.itemLayout);

            drawerHolder.spinnerLayout = (LinearLayout) view
                    .findViewById(R.id.spinnerLayout);
            view.setTag(drawerHolder);

        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();

        }

        DrawerItem dItem = this.drawerItemList.get(position);

        // The spinner flag is checked before the title, so an item that is both flagged and titled
        // renders as a spinner.
        if (dItem.isSpinner()) {
            drawerHolder.headerLayout.setVisibility(View.GONE);
            drawerHolder.itemLayout.setVisibility(View.GONE);
            drawerHolder.spinnerLayout.setVisibility(View.VISIBLE);

            // Each bind builds a new one-entry list with the dialog logo and empty name and email.
            // It also creates a fresh adapter and listener, replacing whatever the recycled row
            // had.
            List<SpinnerItem> spinnerNav = new ArrayList<SpinnerItem>();
            spinnerNav.add(new SpinnerItem(R.drawable.dialog_logo, "", ""));

            CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(context,
                    R.layout.custom_spinner_item, spinnerNav);
            drawerHolder.spinner.setAdapter(spinnerAdapter);
            drawerHolder.spinner
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        // Only shows a short toast; the selected position and view are not used.
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView,
                                                   View selectedView, int selectedPosition, long id) {

                            Toast.makeText(context, "User Changed",
                                    Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }

                    });

        } else if (dItem.getTitle() != null) {
            drawerHolder.headerLayout.setVisibility(View.VISIBLE);
            drawerHolder.itemLayout.setVisibility(View.GONE);
            drawerHolder.spinnerLayout.setVisibility(View.GONE);
            drawerHolder.title.setText(dItem.getTitle());

        } else {
            drawerHolder.headerLayout.setVisibility(View.GONE);
            drawerHolder.spinnerLayout.setVisibility(View.GONE);
            drawerHolder.itemLayout.setVisibility(View.VISIBLE);
            // getImgResID must be a valid drawable id, because it is resolved directly through the
            // row's resources.
            drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(
                    dItem.getImgResID()));
            drawerHolder.ItemName.setText(dItem.getItemName());

        }

        return view;
    }

    /**
     * Caches the looked-up views for one row. All fields are filled for every inflated row
     * whatever its kind, so the row can later be bound as any of the three kinds.
     */
    private static class DrawerItemHolder {
        TextView ItemName, title;
        ImageView icon;

        RelativeLayout itemLayout;
        LinearLayout headerLayout, spinnerLayout;
        Spinner spinner;

    }
}
